// Stand-in for the union SDK's repackaged copy of NoHttp (yanzhenjie), which no public Maven
// repository serves: reads one parameter out of a header value.
package com.mk.game.union.sdk.common.utils_base.network.core.tools;

public class HeaderUtils {

    /**
     * parseHeadValue("application/json; charset=utf-8", "charset", "") gives "utf-8".
     */
    public static String parseHeadValue(String content, String key, String defaultValue) {
        if (content == null || key == null) {
            return defaultValue;
        }
        for (String part : content.split(";")) {
            int index = part.indexOf('=');
            if (index > 0 && key.equalsIgnoreCase(part.substring(0, index).trim())) {
                String value = part.substring(index + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return defaultValue;
    }
}
