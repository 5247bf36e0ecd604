/*
 * Marks a method with the integer event types it accepts, and runtime retention lets reflection
 * read event.
 */
package com.mk.game.sdk.open.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件接受方法注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MKGameSDKEventSubscribe {

    int[] event();
}
