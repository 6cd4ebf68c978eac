/*
 * Sets up the whole dialog in its constructor: no title, the loading layout, a transparent window
 * background so only the layout's content shows, and no closing on outside taps.
 */
package com.raltavan.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.raltavan.R;

/**
 * Modal spinner with a message ("Loading..." unless set) shown while a request runs.
 */
public class LoadingView extends Dialog {

    private TextView messageView;

    public LoadingView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_loading);
        // getWindow may return null, so the background is set only when a window exists.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside touches are disabled; the dialog stays cancelable otherwise.
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.loadingMessage);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
