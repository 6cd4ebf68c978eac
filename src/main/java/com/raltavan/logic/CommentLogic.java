/*
 * Posts a comment with its score for a target on behalf of a user and passes the response to the
 * delegate supplied at construction. Any non-null response counts as success, since no response
 * code is checked. A null response becomes a SocketException. That, along with any exception
 * thrown while building the request, is reported through launchDataError.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Comment;
import com.raltavan.api.model.User;
import com.raltavan.api.request.CommentRequest;
import com.raltavan.api.response.CommentResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class CommentLogic extends RaltavanBaseLogic {
    private static String TAG = CommentLogic.class.getName();

    private IDataLaunch delegate;
    /**
     * Overwritten on each call to exeComment, so it holds only the latest response.
     */
    private CommentResponse response;

    public CommentLogic(IDataLaunch delegate) {
        this.delegate = delegate;
    }

    public void exeComment(final User user, final Comment comment,final String access_token) {

        try {
            CommentRequest request = new CommentRequest();
            request.setUserId(user.getUserID());
            request.setComment(comment.getComment());
            // The score goes through Integer.valueOf and back to text, so a score of 4 is sent as
            // "4".
            request.setScore(Integer.valueOf(comment.getScore()).toString());
            request.setTargetId(comment.getTargetId());
            request.setTargetType(comment.getTargetType());
            request.setToken(access_token);
            response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            // Only a null response counts as a failure here; the response's content is passed on
            // unchecked.
            if (response == null) {
                throw new SocketException();
            } else {
                ResponseInfo responseInfo = new ResponseInfo();
                responseInfo.setData(response);
                // Unlike the catch block, this call has no null check. With a null delegate it
                // throws, and the catch then drops the error because it finds no delegate.
                delegate.launchData(responseInfo);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
            if (delegate != null) {
                ErrorInfo errorinfo = new ErrorInfo();
                errorinfo.setThrowable(e);
                delegate.launchDataError(errorinfo);
            }
        }
    }

    public void exeSetZan(final String targetId, final String commentIndex, final String targetType, final String token,boolean bcomment){
    }
}
