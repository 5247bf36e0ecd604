// Stand-in for VasDolly's com.tencent.vasdolly.helper.ChannelReaderUtil: reads the channel that
// VasDolly writes into the APK Signing Block (id 0x881155ff, UTF-8 text) of the installed APK.
package com.tencent.vasdolly.helper;

import android.content.Context;

import com.meituan.android.walle.ApkSigningBlockReader;

import java.io.File;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;

    private ChannelReaderUtil() {
    }

    /**
     * @return the channel, or null when the APK has no VasDolly block or it cannot be read.
     */
    public static String getChannel(Context context) {
        // Unlike VasDolly, this never falls back to a V1 channel in the ZIP comment.
        byte[] value = ApkSigningBlockReader.readValue(new File(context.getPackageCodePath()), CHANNEL_BLOCK_ID);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }
}
