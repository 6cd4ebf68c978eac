/*
 * Wraps two comment requests that report to the optional delegate. exeLoadData reads one page of
 * comments on a target and passes the list with command type 0. exeSetZan sends a like flag and
 * echoes it back with command type 8. Failures, including a null response or a non-success code,
 * go through error with a command type attached.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Comment;
import com.raltavan.api.model.User;
import com.raltavan.api.request.CommentLikeRequest;
import com.raltavan.api.request.CommentListRequest;
import com.raltavan.api.response.CommentLikeResponse;
import com.raltavan.api.response.CommentListResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

/**
 * Reads a page of comments on a shop or product (command type 0) and likes a comment (command
 * type 8).
 */
public class CommentListLogic extends RaltavanBaseLogic {

	public static final int COMMAND_LOAD = 0;
	public static final int COMMAND_LIKE = 8;

	private IDataLaunch delegate;

	public CommentListLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * sortType may be null for the server's order (newest first).
	 */
	public void exeLoadData(User user, Comment comment, String token, String pageNo, String pageLen, String sortType) {
		CommentListRequest req = new CommentListRequest();
		Map<String, String> params = req.GetParameters();
		params.put("token", token);
		// A null user sends a null userId, so loading comments works without signing in. comment
		// must not be null, because its target id and type are read next.
		params.put("userId", user == null ? null : user.getUserID());
		params.put("targetId", comment.getTargetId());
		params.put("targetType", comment.getTargetType());
		params.put("pageNo", pageNo);
		params.put("pageLen", pageLen);
		params.put("sortType", sortType);
		try {
			CommentListResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
				throw new SocketException();
			}
			if (delegate != null) {
				ResponseInfo info = new ResponseInfo();
				info.setCommandType(COMMAND_LOAD);
				// The list is passed as the response returns it, and may be null.
				info.setData(response.getComments());
				delegate.launchData(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The error is tagged with ACTION.GET_COMMENT rather than COMMAND_LOAD, so a caller
			// telling errors apart must compare against that enum value.
			error(e, ACTION.GET_COMMENT);
		}
	}

	public void exeSetZan(String token, String commentId, String userId, String likeFlg) {
		CommentLikeRequest req = new CommentLikeRequest();
		Map<String, String> params = req.GetParameters();
		params.put("token", token);
		params.put("commentId", commentId);
		params.put("userId", userId);
		params.put("likeFlg", likeFlg);
		try {
			CommentLikeResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
				throw new SocketException();
			}
			if (delegate != null) {
				ResponseInfo info = new ResponseInfo();
				info.setCommandType(COMMAND_LIKE);
				// The flag that was sent is returned as data, so the caller can update the view
				// without a second request.
				info.setData(likeFlg);
				delegate.launchData(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			error(e, COMMAND_LIKE);
		}
	}

	/**
	 * commandType is an Object so it can take both the int constant and the ACTION enum.
	 */
	private void error(Exception e, Object commandType) {
		if (delegate != null) {
			ErrorInfo info = new ErrorInfo();
			info.setThrowable(e);
			info.setCommandType(commandType);
			delegate.launchDataError(info);
		}
	}
}
