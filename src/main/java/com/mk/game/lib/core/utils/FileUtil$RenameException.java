package com.mk.game.lib.core.utils;

import java.io.IOException;

/**
 * Rename failure; the second constructor attaches the cause via initCause.
 */
public class FileUtil$RenameException extends IOException {
    public FileUtil$RenameException(String message) {
        super(message);
    }

    public FileUtil$RenameException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
