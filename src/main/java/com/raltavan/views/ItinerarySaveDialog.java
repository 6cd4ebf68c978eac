/*
 * Both constructors run the same setup: no title bar, the save layout, and a cached message
 * TextView that setContentMessage writes to.
 */
package com.raltavan.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.raltavan.R;

/**
 * Spinner dialog shown while an itinerary is saved or uploaded.
 */
public class ItinerarySaveDialog extends Dialog {

    private TextView messageView;

    public ItinerarySaveDialog(Context context) {
        super(context);
        init();
    }

    public ItinerarySaveDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * requestWindowFeature has to come before setContentView, so this order is required.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_itinerary_save);
        messageView = (TextView) findViewById(R.id.itSaveMessage);
    }

    public void setContentMessage(String message) {
        messageView.setText(message);
    }
}
