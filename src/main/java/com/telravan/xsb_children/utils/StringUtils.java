/*
 * Validates phone numbers and passwords with precompiled regular expressions, and scans text for
 * emoji code point by code point.
 */
package com.telravan.xsb_children.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtils {

    /**
     * 大陆手机号：1开头，第二位3-9，共11位数字
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 密码：6到11位字母或数字
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,11}$");

    /**
     * null或长度为0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isPhoneNumber(String str) {
        // matches() must cover the whole string, e.g. "13812345678" passes and "12812345678" fails
        // on the second digit; null gives false instead of throwing.
        return str != null && PHONE_NUMBER.matcher(str).matches();
    }

    public static boolean checkPassword(String str) {
        // Examples: "abc123" passes, "abc12" is too short and "abc_123" fails on the underscore.
        return str != null && PASSWORD.matcher(str).matches();
    }

    /**
     * 是否含有表情符号
     */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        int i = 0;
        // Walking by code point keeps surrogate pairs together; e.g. U+1F600 takes two chars, so
        // the index advances by 2 and the low half is never tested alone.
        while (i < str.length()) {
            int codePoint = str.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // 表情、图形符号、国旗等
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 杂项技术符号（⌚⏰等）
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 杂项符号和箭头（⭐⬛等）
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // 变体选择符
                || codePoint == 0x200D                          // 零宽连接符
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F); // 标签字符
    }
}
