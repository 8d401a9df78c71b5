/*
 * Converts chat text that holds emoji codes bracketed by 【 and 】 into HTML. Both methods scan the
 * characters once: a bracketed run is collected in charBuffer and every other character is copied
 * to the result. changeImageUrl wraps each run, brackets included, in an img tag whose src is the
 * code itself. changeRichText looks each run up in the expression map, writes an IMG tag naming
 * its image, drops unknown codes, and wraps the result in a SPAN with fixed style.
 */
package com.pelvolix.mlds.business.live.controller;

import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.common.emoji.EmojiResUtils;
import com.pelvolix.mlds.common.utils.MapUtils;

import java.util.Map;

/**
 * emoji 转换工具类
 *
 */
public class EmojiStrChangeUtils {


    /**
     * msg must be non-null for toCharArray. A second 【 inside an open run is appended rather than
     * starting over, so "【a【b】" yields src '【a【b】'.
     */
    public static String changeImageUrl(String msg) {

        char[] charMsg = msg.toCharArray();

        StringBuffer charBuffer = new StringBuffer("");
        StringBuffer resultBuffer = new StringBuffer("");
        for (int i = 0; i < charMsg.length; i++) {

            if (String.valueOf(charMsg[i]).equals("【")) {
                if (charBuffer.indexOf("【") == -1) {
                    charBuffer = new StringBuffer("【");
                } else {
                    charBuffer.append(String.valueOf(charMsg[i]));
                }
            } else {
                if (charBuffer.indexOf("【") != -1) {
                    charBuffer.append(String.valueOf(charMsg[i]));
                    if (String.valueOf(charMsg[i]).equals("】")) {
                        // For example, "a【x】b" becomes "a<img src='【x】'/>b".
                        resultBuffer.append("<img src='" + charBuffer + "'/>");
                        charBuffer = new StringBuffer("");
                    } else if (i == charMsg.length - 1) {
                        resultBuffer.append("<img src='" + charBuffer + "'/>");
                        charBuffer = new StringBuffer("");
                    }
                } else {
                    resultBuffer.append(String.valueOf(charMsg[i]));
                }
            }
        }


        return "" + resultBuffer.toString();
    }

    /**
     * 文字自定义表情转化为 HTML标签
     */
    public static String changeRichText(String msg) {

        // Lookups below use the whole run, both brackets included, so the map's keys must carry
        // both brackets.
        Map<String, ExpressionBean> expression = EmojiResUtils.initMmojiResBeanMap2();
        char[] charMsg = msg.toCharArray();

        StringBuffer charBuffer = new StringBuffer("");
        StringBuffer resultBuffer = new StringBuffer("<SPAN style ='FONT-STYLE: normal; COLOR: #000000; FONT-SIZE: 10pt; FONT-WEIGHT: normal'>");
        for (int i = 0; i < charMsg.length; i++) {

            if (String.valueOf(charMsg[i]).equals("【")) {
                if (charBuffer.indexOf("【") == -1) {
                    charBuffer = new StringBuffer("【");
                } else {
                    charBuffer.append(String.valueOf(charMsg[i]));
                }
            } else {
                if (charBuffer.indexOf("【") != -1) {
                    charBuffer.append(String.valueOf(charMsg[i]));
                    if (String.valueOf(charMsg[i]).equals("】")) {
                        // A closed code missing from the map is dropped entirely rather than kept
                        // as text.
                        if (expression.containsKey(charBuffer.toString())) {
                            // The src is "emotion", a backslash, then the image's PC name.
                            resultBuffer.append("<IMG src='emotion\\" + expression.get(charBuffer.toString()).getPcImgName() + "' custom='false' />");
                        }
                        charBuffer = new StringBuffer("");
                    } else if (i == charMsg.length - 1) {
                        if (!MapUtils.isEmpty(expression) && expression.containsKey(charBuffer.toString())) {
                            resultBuffer.append("<IMG src='emotion\\" + expression.get(charBuffer.toString()).getPcImgName() + "' custom='false' />");
                        }
                        charBuffer = new StringBuffer("");
                    }
                } else {
                    resultBuffer.append(String.valueOf(charMsg[i]));
                }
            }
        }

        resultBuffer.append("</SPAN>");
        return "" + resultBuffer.toString();
    }
}
