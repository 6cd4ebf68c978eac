package com.raltavan.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Base of the QR scanner screen. The camera is a device: whatever feeds it delivers the decoded
 * text through an intent extra (EXTRA_SCAN_RESULT) or a call to handleDecode, and the screen
 * subclass acts on onScanResult.
 */
public class CaptureActivity extends Activity {

	/** Boolean extra: show the screen's texts in simplified Chinese. */
	public static final String INTENT_IS_SIMPLIFIED_KEY = "INTENT_IS_SIMPLIFIED_KEY";
	/** Text decoded by the camera. */
	public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

	protected boolean isSimplified;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSimplified = getIntent().getBooleanExtra(INTENT_IS_SIMPLIFIED_KEY, false);
		deliver(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		deliver(intent);
	}

	private void deliver(Intent intent) {
		String text = intent.getStringExtra(EXTRA_SCAN_RESULT);
		if (!TextUtils.isEmpty(text)) {
			handleDecode(text);
		}
	}

	/**
	 * A frame of the camera was decoded to text.
	 */
	public void handleDecode(String text) {
		onScanResult(text);
	}

	/**
	 * Returns the text to the caller by default.
	 */
	protected void onScanResult(String text) {
		Intent data = new Intent();
		data.putExtra(EXTRA_SCAN_RESULT, text);
		setResult(RESULT_OK, data);
		finish();
	}
}
