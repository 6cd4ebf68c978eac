package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 * Answer of CheckCouponRequest.
 */
public class CheckCouponResponse extends HttpApiPageReponse {
}
