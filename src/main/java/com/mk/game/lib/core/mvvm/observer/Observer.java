/*
 * Receives each value that a LiveData delivers to this observer.
 */
package com.mk.game.lib.core.mvvm.observer;

public interface Observer<T> {
    void onChanged(T value);
}
