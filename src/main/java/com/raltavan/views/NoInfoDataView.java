/*
 * A placeholder message view built in code. A white vertical LinearLayout stacks a message
 * TextView over an empty transparent lowerView, each with height 0 and weight 1. While lowerView
 * is GONE, the text takes the full height and is centred in it. Making lowerView visible splits
 * the height in two, so the text is centred in the upper half. Setters show or hide the text,
 * replace the message and choose between these two positions.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;

public class NoInfoDataView extends FrameLayout
{
    private Context context;
    
    private TextView text;
    private FrameLayout lowerView;
    private LinearLayout view  = null;
    
    /**
     * Values for setTextPosition; any other value behaves as TEXT_POSITION_CENTER.
     */
    public static final int TEXT_POSITION_CENTER = 0;
    public static final int TEXT_POSITION_UPPER = 1;
    
    public NoInfoDataView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }
    
    public NoInfoDataView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    private void init()
    {
        
        view = new LinearLayout(context);
        view.setBackgroundColor(Color.WHITE);
        view.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams1 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParams1);
        addView(view);
        
        text = new TextView(context);
        text.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        // The default message comes from the AE0005 string resource until setNoDataMessage
        // replaces it.
        text.setText(context.getResources().getString(R.string.AE0005));
        text.setTextColor(getResources().getColor(R.color.text_dark_gray));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Centres the text within its own share of the height.
        text.setGravity(Gravity.CENTER);
        view.addView(text);

        // Height 0 with weight 1 lets the text share the height equally with lowerView. When
        // lowerView is gone, the text gets all of it.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams2.weight = 1;
        text.setLayoutParams(layoutParams2);

        lowerView = new FrameLayout(context);
        lowerView.setBackgroundColor(Color.TRANSPARENT);
        view.addView(lowerView);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams3.weight = 1;
        lowerView.setLayoutParams(layoutParams3);

        // Starts hidden, so the text is centred in the whole view by default.
        lowerView.setVisibility(View.GONE);
    }
    
    public void setNoDataView(boolean showView){
    	if(showView){
    		text.setVisibility(View.VISIBLE);
    	} else {
    		// GONE leaves lowerView as the only child with weight, so a visible lowerView then
    		// fills the layout.
    		text.setVisibility(View.GONE);
    	}
    }

    public void setNoDataMessage(String str){
    	// A null message clears the text rather than keeping the previous one.
    	if(str != null){
    		text.setText(str);
    	} else {
    		text.setText("");
    	}
    }

    public void setTextPosition(int position){

    	switch(position){

    	case TEXT_POSITION_CENTER:
    	// Unknown positions fall through to the centred layout.
    	default:
    		lowerView.setVisibility(View.GONE);
    		break;
    	case TEXT_POSITION_UPPER:
    		lowerView.setVisibility(View.VISIBLE);
    		break;
    	}
    }
    
}
