package com.mk.game.lib.core.utils;

import com.google.gson.reflect.TypeToken;

/**
 * Package-private TypeToken subclass that adds no members of its own.
 */
class GsonUtil$1 extends TypeToken {
}
