/*
 * Public LiveData variant whose setValue hands the value straight to dispatchChanged.
 */
package com.mk.game.lib.core.mvvm.observer;

public class MutableLiveData<T> extends LiveData<T> {

    public void setValue(T value) {
        dispatchChanged(value);
    }
}
