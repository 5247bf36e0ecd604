package com.mk.game.lib.core.utils;

import java.io.IOException;

/**
 * IOException for a failed file deletion; carries only a message.
 */
public class FileUtil$FileDeleteException extends IOException {
    public FileUtil$FileDeleteException(String message) {
        super(message);
    }
}
