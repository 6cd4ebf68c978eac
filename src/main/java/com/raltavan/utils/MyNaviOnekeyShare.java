package com.raltavan.utils;

import android.content.Context;
import android.content.Intent;

/**
 * One-tap share: offers the mail and SNS texts to the apps that take a shared text.
 */
public class MyNaviOnekeyShare {

	private String mShareMailTitle;
	private String mShareMailText;
	private String mShareSnsTitle;
	private String mShareSnsText;
	private String targetID;

	public void setmShareMailTitle(String mShareMailTitle) {
		this.mShareMailTitle = mShareMailTitle;
	}

	public void setmShareMailText(String mShareMailText) {
		this.mShareMailText = mShareMailText;
	}

	public void setmShareSnsTitle(String mShareSnsTitle) {
		this.mShareSnsTitle = mShareSnsTitle;
	}

	public void setmShareSnsText(String mShareSnsText) {
		this.mShareSnsText = mShareSnsText;
	}

	public void setTargetID(String targetID) {
		this.targetID = targetID;
	}

	/**
	 * The mail title goes in the subject, the SNS text (or the mail text) in the body.
	 */
	public void showShare(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, mShareMailTitle != null ? mShareMailTitle : mShareSnsTitle);
		send.putExtra(Intent.EXTRA_TEXT, mShareSnsText != null ? mShareSnsText : mShareMailText);
		Logger.d(MyNaviOnekeyShare.class.getSimpleName(), "share target " + targetID);
		Intent chooser = Intent.createChooser(send, mShareSnsTitle);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
