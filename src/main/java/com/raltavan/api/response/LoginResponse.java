/*
 * Response of a sign-in. It carries two token strings and a nested Serializable profile type whose
 * fields are all read-only. Because the profile type is Serializable, a profile can be stored or
 * passed on apart from the response.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

import java.io.Serializable;

public class LoginResponse extends HttpApiPageReponse {

	private String token;
	private String loginToken;
	/**
	 * The field and the nested class share the name userInfo. The type is LoginResponse.userInfo,
	 * and UploadImageResponse reuses it.
	 */
	private userInfo userInfo;

	/**
	 * The profile of the signed-in user.
	 */
	public static class userInfo implements Serializable {
		private String userId;
		private String nickName;
		private String mail;
		private int age;
		/**
		 * Age and sex are ints here, while the register request sends gender and age as strings.
		 */
		private int sex;
		/**
		 * Country and area are strings here, whereas UpdateMyDetailResponse.UserInfo holds them as
		 * ints.
		 */
		private String country;
		private String area;
		private String iconUrl;
		private String iconUrlSmall;
		private String mediaId;
		/**
		 * Kept as text, matching the mail_magazine_allow string that the register request sends.
		 */
		private String mailMagazineAllow;

		public String getUserId() {
			return userId;
		}

		public String getNickName() {
			return nickName;
		}

		public String getMail() {
			return mail;
		}

		public int getAge() {
			return age;
		}

		public int getSex() {
			return sex;
		}

		public String getCountry() {
			return country;
		}

		public String getArea() {
			return area;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getIconUrlSmall() {
			return iconUrlSmall;
		}

		public String getMediaId() {
			return mediaId;
		}

		public String getMailMagazineAllow() {
			return mailMagazineAllow;
		}
	}

	public String getToken() {
		return token;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public userInfo getUserInfo() {
		return userInfo;
	}
}
