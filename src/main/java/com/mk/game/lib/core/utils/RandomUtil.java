package com.mk.game.lib.core.utils;

import java.security.SecureRandom;

/**
 * Random text, for example a generated account and password.
 */
public class RandomUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * Lower-case letters and digits, of the given length.
     */
    public static String randomString(int length) {
        // A zero length returns an empty string. A negative length makes this constructor throw.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from 36 symbols, so a length of 8 gives 36^8
            // possible strings.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
