package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 * Answer of AddFeatureLogRequest.
 */
public class AddFeatureLogResponse extends HttpApiPageReponse {
}
