/*
 * Decides whether a remote version string is newer than the installed one. checkApkVersion uses
 * getVersion only as a gate that rejects any string with no nonzero digit. compareVersions then
 * orders the two strings number segment by number segment, and a positive result means an update.
 */
package com.pelvolix.mlds.business.main.controller;

public class CheckForUpdates {

    public boolean checkApkVersion(String versionName, String currentVersion) {
        // A string such as "0.0" yields -1 here, so the check returns false without comparing
        // anything.
        int remoteVersion = getVersion(versionName);
        if (remoteVersion == -1) {
            return false;
        }

        int currentV = getVersion(currentVersion);
        if (currentV == -1) {
            return false;
        }

        return compareVersions(versionName, currentVersion) > 0;
    }

    /**
     * 逐段比较版本中的数字
     */
    private int compareVersions(String a, String b) {
        // The leading non-digits are stripped first, so "v1.2" splits into "1" and "2". Without
        // this step, split would produce an empty first segment.
        String[] x = a.replaceAll("^\\D+", "").split("\\D+");
        String[] y = b.replaceAll("^\\D+", "").split("\\D+");
        // Segments are compared as numbers without parsing them. Leading zeros are dropped, then a
        // longer digit run wins, then runs of equal length compare by character. For example,
        // "1.10" against "1.9" differs at index 1 with lengths 2 and 1, so the result is 1. "1.2"
        // against "1.2.0" is 0, because "0" strips to the same empty string that a missing segment
        // uses.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceFirst("^0+", "") : "";
            String q = i < y.length ? y[i].replaceFirst("^0+", "") : "";
            if (p.length() != q.length()) {
                return p.length() - q.length();
            }
            int c = p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 抽取版本中的数字，没有数字（或全为0）时返回-1
     */
    private int getVersion(String s) {
        // Every digit is appended and all other characters are skipped, so "v1.2" gives 12.
        // Callers only test the result against -1.
        int length = s.length();
        int result = 0;
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            int temp = c - '0';
            if (temp <= 9 && temp >= 0) {
                result = result * 10 + temp;
            }
        }

        if (result == 0) {
            result = -1;
        }

        return result;
    }

}
