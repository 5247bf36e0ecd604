package com.mk.game.lib.core.utils;

import com.google.gson.reflect.TypeToken;

/**
 * Another package-private TypeToken subclass; it declares no members of its own.
 */
class GsonUtil$3 extends TypeToken {
}
