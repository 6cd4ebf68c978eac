/*
 * Records what an IDataLaunch receives, so a test can read the response, the error or the no-data
 * signal after a call. Each field keeps only the latest value.
 */
package com.raltavan.test;

import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

/**
 * An IDataLaunch that keeps what it was given.
 */
public class RecordingDelegate implements IDataLaunch {
    public ResponseInfo data;
    public ErrorInfo error;
    public boolean noData;

    @Override
    public void launchData(ResponseInfo responseInfo) {
        data = responseInfo;
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        error = errorInfo;
    }

    @Override
    public void launchNoData() {
        noData = true;
    }
}
