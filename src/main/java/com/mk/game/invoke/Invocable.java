/*
 * Declares a callable that takes any arguments and returns a boolean result.
 */
package com.mk.game.invoke;

/**
 * 可执行函数
 */
public interface Invocable {
    boolean invoke(Object... params);
}
