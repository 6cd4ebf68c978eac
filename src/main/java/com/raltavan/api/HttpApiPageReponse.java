package com.raltavan.api;

/**
 * Base of the API answers that carry a page of results.
 */
public class HttpApiPageReponse extends HttpApiResponse {
    private static final long serialVersionUID = 1L;
}
