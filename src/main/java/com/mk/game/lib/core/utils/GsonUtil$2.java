package com.mk.game.lib.core.utils;

import com.google.gson.reflect.TypeToken;

/**
 * Package-private TypeToken subclass, with no fields or methods of its own.
 */
class GsonUtil$2 extends TypeToken {
}
