package com.raltavan.callback;

import android.app.AlertDialog;

/**
 * Hears the positive button of an alert.
 */
public interface OnAlertClickListener {
    void onClick(AlertDialog.Builder builder);
}
