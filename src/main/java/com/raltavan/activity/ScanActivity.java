/*
 * Handles results from the camera scanner it extends. onCreate sets a layout with a title bar and
 * a usage page before the base onCreate runs. onScanResult then routes each decoded text and
 * closes the screen.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.data.RaltavanDeepLinkData;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.RaltavanDeepLinkUtils;
import com.raltavan.views.CommonWebView;
import com.raltavan.views.TitleBarView;
import com.raltavan.zxing.CaptureActivity;

/**
 * QRスキャン: shows how to scan while the camera reads; a decoded app link opens its screen, a web address opens
 * in the in-app browser, any other text is shown.
 */
public class ScanActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title are set up before super.onCreate, so they are in place when the
        // capture base class runs its own setup.
        setContentView(R.layout.scan_activity);
        TitleBarView titleView = (TitleBarView) findViewById(R.id.scan_title);
        titleView.setBackButton();
        titleView.setTitle(getString(R.string.scan_title_qr));
        ((CommonWebView) findViewById(R.id.scan_usage_web)).loadQRUsageMethod();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onScanResult(String text) {
        RaltavanDeepLinkData data = RaltavanDeepLinkUtils.getLinkInfo(Uri.parse(text));
        // App links are tried first. A TYPE_NONE result counts as no link, so an ordinary web
        // address falls through to the browser branch.
        if (data != null && data.getLinkType() != RaltavanDeepLinkUtils.TYPE_NONE) {
            PremiumJumpLoginUtils.deeplinkJump(this, data);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("WebURL", text);
            intent.putExtra("WebURLName", getString(R.string.scan_title_qr));
            startActivity(intent);
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        // Every branch ends the scan screen, including the plain-text toast.
        finish();
    }
}
