package com.raltavan.apithread;

import android.content.Context;

import com.raltavan.callback.IDataLaunch;
import com.raltavan.logic.CommentListLogic;

/**
 * Likes or unlikes a comment off the UI thread; the result reaches the delegate with command
 * type 8.
 */
public class API_ClickPraiseThread extends Thread {

	private Context context;
	private String token;
	private String commentId;
	private String userId;
	private String likeFlg;
	private IDataLaunch delegate;

	public API_ClickPraiseThread(Context context, String token, String commentId, String userId, String likeFlg) {
		this.context = context;
		this.token = token;
		this.commentId = commentId;
		this.userId = userId;
		this.likeFlg = likeFlg;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	@Override
	public void run() {
		new CommentListLogic(delegate).exeSetZan(token, commentId, userId, likeFlg);
	}
}
