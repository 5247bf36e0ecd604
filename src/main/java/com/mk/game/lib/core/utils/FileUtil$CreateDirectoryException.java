package com.mk.game.lib.core.utils;

import java.io.IOException;

/**
 * Directory creation failure; the two-argument form keeps the underlying cause.
 */
public class FileUtil$CreateDirectoryException extends IOException {
    public FileUtil$CreateDirectoryException(String message) {
        super(message);
    }

    public FileUtil$CreateDirectoryException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
