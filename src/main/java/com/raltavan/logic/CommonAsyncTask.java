/*
 * Runs one HTTP API request off the main thread while a cancelable spinner dialog is shown over
 * the calling activity. The request comes from the constructor or setReq before execute.
 * doInBackground sends req through the shared client and stores the reply in resp. onPostExecute
 * passes it to the subclass's onDataConversion, calls onSuccess for a non-null result, then
 * dismisses the dialog.
 */
package com.raltavan.logic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.HttpApiResponse;
import com.raltavan.common.R;
import com.raltavan.utils.Logger;

public abstract class CommonAsyncTask<T> extends AsyncTask<Object, Object, HttpApiResponse>{

	private HttpApiRequest<HttpApiResponse> req;
	private HttpApiResponse resp;
	private T data=null;

	public HttpApiRequest<HttpApiResponse> getReq() {
		return req;
	}

	public void setReq(HttpApiRequest<HttpApiResponse> req) {
		this.req = req;
	}

	public HttpApiResponse getResp() {
		return resp;
	}

	public void setResp(HttpApiResponse resp) {
		this.resp = resp;
	}

	protected Context context;
	protected Activity aty;
	private ProgressDialog progress;
	public CommonAsyncTask(Context context) {
		this.context = context;
		// The context must be an Activity; any other Context fails this cast at construction.
		aty = (Activity) context;
		initProgress();
	}
	public CommonAsyncTask(Context context,
			HttpApiRequest<HttpApiResponse> req,
			HttpApiResponse resp) {
		this.context = context;
		this.req = req;
		this.resp = resp;
		this.aty=(Activity) context;
		initProgress();
	}

	private void initProgress() {
		progress = new ProgressDialog(context);
		progress.setMessage(context.getString(R.string.loading));
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface di) {
				// Backing out of the dialog cancels the task, so AsyncTask calls onCancelled
				// instead of onPostExecute.
				cancel(true);
			}
		});
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!aty.isFinishing()) {
			progress.show();
		}

	}

	@Override
	protected HttpApiResponse doInBackground(Object... arg0) {
		try {
			resp = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
		} catch (Exception e) {
			// On any failure the result becomes null and onError runs here on the background
			// thread, so overrides must not touch views.
			e.printStackTrace();
			resp = null;
			onError(e);
		}
		return resp;
	}

	@Override
	protected void onPostExecute(HttpApiResponse result) {
		super.onPostExecute(result);
		try {
			// Exceptions from conversion or onSuccess are dropped so the dialog is still
			// dismissed; a null conversion result skips onSuccess without notice.
			data = onDataConversion(result);
			if (data != null) {
				onSuccess(data);
			}
		} catch (Exception e) {
		}
		if (progress != null) {
			progress.dismiss();
		}
	}


	public abstract void onSuccess(T data);

	public abstract T onDataConversion(HttpApiResponse result);



	public void onError(Exception throwable) {
		Logger.e(throwable.getMessage());
	}

}
