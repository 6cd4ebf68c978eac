/*
 * Response to a profile update. It holds a nested Serializable UserInfo with the nickname, age,
 * sex and icon URL, with country and area as int codes.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

import java.io.Serializable;

public class UpdateMyDetailResponse extends HttpApiPageReponse {

	private UserInfo userInfo;

	/**
	 * The profile after the update; country and area are master codes.
	 */
	public static class UserInfo implements Serializable {
		private String nickName;
		private int age;
		private int sex;
		private String iconUrl;
		/**
		 * Country and area are ints here, unlike LoginResponse.userInfo, where both are strings.
		 */
		private int country;
		private int area;

		public String getNickName() {
			return nickName;
		}

		public int getAge() {
			return age;
		}

		public int getSex() {
			return sex;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public int getCountry() {
			return country;
		}

		public int getArea() {
			return area;
		}
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
