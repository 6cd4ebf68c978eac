/*
 * Describes one HTTP API call that sends only a token: it supplies the endpoint path, the response
 * class to parse into, and a lazily built parameter map.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetCLoakModifyListResponse;

import java.util.HashMap;
import java.util.Map;

public class CancelAppointmentRequest implements HttpApiRequest<GetCLoakModifyListResponse> {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, String> parameters;

    @Override
    public Map<String, String> GetParameters() {
        // The map is built once and then reused, so a setToken call after the first GetParameters
        // call does not change what is sent.
        if (this.parameters == null) {
            this.parameters = new HashMap<String, String>() {{

                put("token", token);
            }};
        }
        return this.parameters;

    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public Class<GetCLoakModifyListResponse> getResponseClass() {
        return GetCLoakModifyListResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "/api/appointment/cancelAppointment.do";
    }
}
