// Stand-in for the union SDK's repackaged copy of NoHttp (yanzhenjie), which no public Maven
// repository serves: the HTTP method of a request.
package com.mk.game.union.sdk.common.utils_base.network.core;

public enum RequestMethod {
    /**
     * NoHttp's own enum also has GET, PUT, DELETE and other methods.
     */
    POST
}
