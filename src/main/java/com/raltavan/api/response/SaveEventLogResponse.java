/*
 * Response type with no fields of its own beyond HttpApiPageReponse's.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

public class SaveEventLogResponse extends HttpApiPageReponse {
}
