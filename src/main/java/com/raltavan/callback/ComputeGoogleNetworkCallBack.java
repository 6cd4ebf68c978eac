package com.raltavan.callback;

/**
 * Tells whether the Google servers can be reached.
 */
public interface ComputeGoogleNetworkCallBack {
    void getResult(boolean islive);
}
