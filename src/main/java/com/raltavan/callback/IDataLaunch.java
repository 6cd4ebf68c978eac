package com.raltavan.callback;

/**
 * Receives the outcome of a logic call: data, an error or no data.
 */
public interface IDataLaunch {
    void launchData(ResponseInfo responseInfo);

    void launchDataError(ErrorInfo errorInfo);

    default void launchNoData() {
    }
}
