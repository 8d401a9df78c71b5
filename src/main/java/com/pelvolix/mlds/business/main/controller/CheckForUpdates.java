package com.pelvolix.mlds.business.main.controller;

public class CheckForUpdates {

    public boolean checkApkVersion(String versionName, String currentVersion) {
        int remoteVersion = getVersion(versionName);
        if (remoteVersion == -1) {
            return false;
        }

        int currentV = getVersion(currentVersion);
        if (currentV == -1) {
            return false;
        }

        return remoteVersion > currentV;
    }

    /**
     * 抽取版本中的数字作比较
     */
    private int getVersion(String s) {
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
