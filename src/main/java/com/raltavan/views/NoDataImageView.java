/*
 * A "no data" placeholder built in code, with no layout file. A white RelativeLayout fills the
 * view. Inside it sits a centered RelativeLayout whose background is the list_no_data drawable,
 * and that holds the no-data text. Only constructors are exposed, and both run the same init().
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;

public class NoDataImageView extends FrameLayout
{
    private Context context;
    
    private TextView text;
    private RelativeLayout   image;
    private RelativeLayout imageView  = null;
    
    public NoDataImageView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }
    
    public NoDataImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    private void init()
    {
        
        // A full-size white layer, so whatever lies behind this view is covered.
        imageView = new RelativeLayout(context);
        imageView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams1 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams1);
        addView(imageView);

        image = new RelativeLayout(context);
        // With wrap_content and no other content size, the drawable background sets the image's
        // minimum size.
        image.setBackgroundResource(R.drawable.list_no_data);
        imageView.addView(image);
        text = new TextView(context);
        text.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        text.setText(context.getResources().getString(R.string.text_no_data));
        text.setTextColor(getResources().getColor(R.color.text_dark_gray));
        // Given in sp, so the text follows the user's font scale.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        image.addView(text);
        RelativeLayout.LayoutParams layoutParams2 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Margins in layout params are pixels, so this 200 offset does not scale with screen
        // density.
        layoutParams2.topMargin = 200;
        image.setLayoutParams(layoutParams2);
        // Set text position in image
        RelativeLayout.LayoutParams layoutParams3 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only horizontal centering is set, so the text sits at the top edge of the image, centred
        // across it.
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams3.bottomMargin = 30;
        text.setLayoutParams(layoutParams3);
    }
    
}
