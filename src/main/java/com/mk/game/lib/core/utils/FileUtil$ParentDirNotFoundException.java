package com.mk.game.lib.core.utils;

import java.io.FileNotFoundException;

/**
 * Extends FileNotFoundException, so existing FileNotFoundException handlers also catch it.
 */
public class FileUtil$ParentDirNotFoundException extends FileNotFoundException {
    public FileUtil$ParentDirNotFoundException(String message) {
        super(message);
    }
}
