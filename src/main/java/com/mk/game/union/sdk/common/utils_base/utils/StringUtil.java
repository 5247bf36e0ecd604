package com.mk.game.union.sdk.common.utils_base.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * @return true if any value is null or ""
     */
    public static boolean isAnyEmpty(String... values) {
        // A null array counts as empty. Calling with no arguments at all gives false.
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (value == null || value.length() == 0) {
                return true;
            }
        }
        return false;
    }
}
