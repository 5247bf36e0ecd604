/*
 * Subclasses FileProvider with no added behaviour; onCreate only delegates to the parent class.
 */
package com.mk.game.sdk.provider;

import androidx.core.content.FileProvider;

/**
 * 说明：SDK自身的FileProvider，用于在应用之间以content://的Uri共享文件。
 */
public class MKFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
