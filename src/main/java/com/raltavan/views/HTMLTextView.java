/*
 * TextView whose setContent shows a plain String or a Spanned. Any other object, including null,
 * leaves the current text unchanged.
 */
package com.raltavan.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTMLTextView extends TextView{

    public HTMLTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(Object desc){
        if (desc instanceof String){
            super.setText((String)desc);
            return;
        }
        if (desc instanceof Spanned){
            super.setText((Spanned) desc);
            return;
        }
    }
}
