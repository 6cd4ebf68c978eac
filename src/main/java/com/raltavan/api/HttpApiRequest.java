package com.raltavan.api;

import java.util.Map;

/**
 * A call to one API path: its form parameters and the class its JSON answer maps onto.
 */
public interface HttpApiRequest<T extends HttpApiResponse> {
    Map<String, String> GetParameters();

    String GetApiPath();

    Class<T> getResponseClass();
}
