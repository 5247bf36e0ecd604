// Stand-in for the union SDK's repackaged copy of NoHttp (yanzhenjie), which no public Maven
// repository serves: bytes to text.
package com.mk.game.union.sdk.common.utils_base.network.core.tools;

import java.nio.charset.Charset;

public class IOUtils {

    /**
     * An empty or unknown charset name decodes as UTF-8.
     */
    public static String toString(byte[] data, String charset) {
        Charset cs = Charset.forName("UTF-8");
        if (charset != null && charset.length() > 0) {
            try {
                cs = Charset.forName(charset);
            } catch (Exception ignored) {
            }
        }
        return new String(data, cs);
    }
}
