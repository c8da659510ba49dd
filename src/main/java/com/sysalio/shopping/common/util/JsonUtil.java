/*
 * Classifies a string as a JSON object, a JSON array or neither by looking only at its first
 * character; the rest of the string is never parsed or checked.
 */
package com.sysalio.shopping.common.util;

import android.text.TextUtils;

public class JsonUtil {

    // 定义一个JSON_TYPE枚举类型
    public enum JSON_TYPE {
        JSON_TYPE_OBJECT,
        JSON_TYPE_ARRAY,
        JSON_TYPE_ERROR
    }

    // 根据首字符判断JSON字符串的类型
    public static JSON_TYPE getJSONType(String str) {
        // Null and empty strings both give JSON_TYPE_ERROR, so charAt(0) is only reached when
        // there is a character. A string that starts with a space, such as " {}", also gives
        // JSON_TYPE_ERROR.
        if (TextUtils.isEmpty(str)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        final char firstChar = str.charAt(0);
        if (firstChar == '{') {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        } else {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
    }
}
