package com.mk.game.union.sdk.common.utils_base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 对象工具
 */
public class ObjectUtil {

    /**
     * Each declared instance field of the object's class becomes an entry: field name → value
     * (primitives boxed, null kept). A null object gives an empty map.
     */
    public static HashMap<String, Object> objectToMap(Object object) {
        HashMap<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        // Only this class's own fields are read. Fields inherited from superclasses are left out.
        for (Field field : object.getClass().getDeclaredFields()) {
            // Skips static constants and compiler-made fields, such as an inner class's reference
            // to its outer object.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                // Needed to read private fields.
                field.setAccessible(true);
                map.put(field.getName(), field.get(object));
            } catch (IllegalAccessException e) {
                MKULogUtil.e("objectToMap " + field.getName() + " " + e);
            }
        }
        return map;
    }
}
