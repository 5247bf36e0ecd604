package com.mk.game.lib.core.helper;

import java.lang.reflect.Field;

/**
 * Reads static fields by name.
 */
public class ReflectHelper {

    /**
     * Null when the field does not exist or cannot be read.
     */
    public static Object getStaticValue(Class<?> clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            // setAccessible lets private fields be read. get(null) works only on static fields, so
            // an instance field throws and null is returned.
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
