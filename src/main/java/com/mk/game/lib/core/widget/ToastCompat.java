package com.mk.game.lib.core.widget;

import android.content.Context;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toast whose hidden fields can be written directly (ToastUtil sets mDuration this way).
 */
public class ToastCompat extends Toast {

    public ToastCompat(Context context) {
        super(context);
    }

    /**
     * Writes the named field, looked up in the object's class and its superclasses; a failure is
     * only logged.
     */
    public static void setField(Object object, String fieldName, Object value) {
        Class<?> clazz = object.getClass();
        // The walk goes up the superclasses because hidden fields such as mDuration are declared
        // in Toast, not in this class.
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                // Other failures, such as a value of the wrong type, stop the search after the
                // stack trace is printed. A field missing everywhere ends silently.
                e.printStackTrace();
                return;
            }
        }
    }
}
