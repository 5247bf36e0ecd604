/*
 * Hook that H5GameService invokes once the web engine is ready.
 */
package com.h5.micro.game.monkey.service;

public interface X5InitCallback {

    void x5initSuccess();
}
