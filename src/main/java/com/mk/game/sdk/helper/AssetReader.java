/*
 * Reads a text asset packaged with the app into one string, or returns null when the asset cannot
 * be opened or read. The asset is opened twice: the first open only tests that it exists, and the
 * second reads it line by line.
 */
package com.mk.game.sdk.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    /**
     * Returns the asset's lines joined with their line breaks removed, so a file holding "a", a
     * newline and "b" comes back as "ab"; an empty asset gives an empty string, not null.
     */
    public static String getConfigure(final Context context, final String fileName) {
        boolean isFileExist = false;
        // Probes for existence by opening and closing the asset. An IOException is taken to mean
        // the asset is absent.
        try (InputStream probe = context.getAssets().open(fileName)) {
            isFileExist = probe != null;
        } catch (IOException e) {
        }
        if (isFileExist) {
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;
            try {
                inputStreamReader = new InputStreamReader(context.getAssets().open(fileName));
                bufferedReader = new BufferedReader(inputStreamReader);

                final StringBuilder buffer = new StringBuilder();
                String row;
                while ((row = bufferedReader.readLine()) != null) {
                    buffer.append(row);
                }
                return buffer.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Each reader is closed in its own try, so a failure closing one does not stop the
                // other; the string being returned is already built before this runs.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                try {
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }
}
