/*
 * Groups named IOException subtypes for directory creation, file deletion, a missing parent
 * directory and rename failures, so callers can catch each case on its own.
 */
package com.mk.game.lib.core.utils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtil {

    public static class CreateDirectoryException extends IOException {
        public CreateDirectoryException(String message) {
            super(message);
        }

        /**
         * The cause is attached through initCause after the message-only super call, so getCause
         * returns it.
         */
        public CreateDirectoryException(String message, Throwable cause) {
            super(message);
            initCause(cause);
        }
    }

    public static class FileDeleteException extends IOException {
        public FileDeleteException(String message) {
            super(message);
        }
    }

    /**
     * Extends FileNotFoundException, so a catch of that type also catches this one.
     */
    public static class ParentDirNotFoundException extends FileNotFoundException {
        public ParentDirNotFoundException(String message) {
            super(message);
        }
    }

    public static class RenameException extends IOException {
        public RenameException(String message) {
            super(message);
        }

        public RenameException(String message, Throwable cause) {
            super(message);
            initCause(cause);
        }
    }
}
