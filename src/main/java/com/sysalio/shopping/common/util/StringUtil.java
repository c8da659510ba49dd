/*
 * Static string helpers that check input, mask ID card and phone numbers, and format prices,
 * weights and integers with fixed decimals.
 */
package com.sysalio.shopping.common.util;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 判断是否有特殊字符
     *
     * @param strSrc
     * @return
     */
    public static boolean isConSpeCharacters(String strSrc) {
        // Scans the whole string and returns true if any character is one of the listed symbols;
        // break leaves only the switch, not the loop. Empty input returns false, and null throws.
        boolean bRet = false;
        StringBuilder destChar = new StringBuilder();
        char currentChar;
        for (int i = 0; i < strSrc.length(); i++) {
            currentChar = strSrc.charAt(i);
            switch (currentChar) {
                case '\\':
                case '+':
                case '-':
                case '!':
                case '(':
                case ')':
                case ':':
                case '^':
                case '[':
                case ']':
                case '"':
                case '{':
                case '}':
                case '~':
                case '*':
                case '?':
                case '|':
                case '&':
                case '/':
                    bRet = true;
                    break;
                default:
                    break;
            }
        }
        return bRet;
    }

    /**
     * 判断字符串是否为空或只含空白
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only input such as "  " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * The whole string must match a listed three-digit prefix followed by exactly eight digits, 11
     * digits in all. So 13812345678 matches, while 12812345678 or a 12-digit string does not.
     */
    public static boolean isMobileNO(String mobiles) {

        Pattern p = Pattern
                .compile("(13[0-9]|15[012356789]|17[0678]|18[0-9]|14[57])[0-9]{8}");

        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    public static boolean isNumeric(String str) {
        // Empty input returns false. A sign or a decimal point fails, but Character.isDigit also
        // accepts non-ASCII digits.
        if (str.length() > 0) {
            for (int i = str.length(); --i >= 0; ) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * 身份证星号显示
     *
     * @param source
     * @return
     */
    public static String replaceIdCardChar(String source) {
        // Needs at least 14 chars. Keeps the first 3 and everything from index 14 on.
        return source.substring(0, 3) + "***********" + source.substring(14);
    }

    /**
     * 电话星号显示
     *
     * @param source
     * @return
     */
    public static String replacePhoneChar(String source) {
        // Needs at least 7 characters; indexes 3 to 6 become asterisks, so 13812345678 becomes
        // 138****5678.
        return source.substring(0, 3) + "****" + source.substring(7);
    }

    /**
     * 保留2位小数
     *
     * @param d
     * @return
     */
    public static String toPrice(Double d) {
        if (d != null) {
            // DecimalFormat rounds half-even and uses the default locale's symbols, so 3.14159
            // gives 3.14, 0.5 gives 0.50 and 0.125 gives 0.12.
            return new DecimalFormat("######0.00").format(d);
        } else {
            return "0.00";
        }
    }

    public static String toWeight(Double d) {
        if (d != null) {
            // Three decimals, padded with zeros, so 1.5 gives 1.500.
            return new DecimalFormat("######0.000").format(d);
        } else {
            return "0.000";
        }
    }


    /**
     * 保留整数
     *
     * @param d
     * @return
     */
    public static String toInteger(Double d) {
        if (d != null) {
            // Half-even rounding sends 2.5 to 2 and 3.5 to 4.
            return new DecimalFormat("######0").format(d);
        } else {
            return "0";
        }
    }
}
