/*
 * Builds the request for the appointment-price endpoint from five string fields set through the
 * setters. GetParameters turns them into a cached map: token, space_id and jwt are always
 * included, while the small and regular locker counts are added only when non-empty. Every setter
 * must be called before the first GetParameters call, because the map is not rebuilt afterwards.
 */
package com.raltavan.api.request;

import android.text.TextUtils;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetCLoakModifyListResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCloakModifyMoneyRequest implements HttpApiRequest<GetCLoakModifyListResponse> {
	private String token;
	private String smallLockerNum;
    private String spaceId;
    private String jwt;
    private String regularLkerNum;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

    public String getSmallLockerNum() {
        return smallLockerNum;
    }

    public void setSmallLockerNum(String smallLockerNum) {
        this.smallLockerNum = smallLockerNum;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public String getRegularLkerNum() {
        return regularLkerNum;
    }

    public void setRegularLkerNum(String regularLkerNum) {
        this.regularLkerNum = regularLkerNum;
    }

    /**
     * Unlike the other requests here this field is private, so outside code can change it only
     * through setParameters.
     */
    private Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{

					put("token", token);
                    // TextUtils.isEmpty is true for null or a zero-length string, so for example
                    // smallLockerNum "" leaves the small_locker_num key out entirely.
                    if (!TextUtils.isEmpty(smallLockerNum)) {
                        put("small_locker_num", smallLockerNum);
                    }
                    put("space_id", spaceId);
                    put("jwt", jwt);
                    if (!TextUtils.isEmpty(regularLkerNum)) {
                        put("regular_locker_num", regularLkerNum);
                    }
				}
			};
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
		return "/api/appointment/getAppointmentPrice.do";
	}
}
