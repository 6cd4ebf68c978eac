/*
 * A menu bar item that shows a label with a pulldown arrow and a second view named driverView, and
 * reports clicks through OnItemClickListener with its index. The constructor inflates the layout
 * first and then reads the XML attributes, which write into the inflated views. A click does not
 * restyle the item: the listener is told the requested state, and the caller applies it with
 * setSelected() or setUnSelect(). setEnable(false) freezes those two styling calls, removes the
 * click listener and greys the label.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltavan.R;

/**
 * <p>
 * Description: Navigation bar component
 */
public class MenuItemView extends FrameLayout implements View.OnClickListener
{
    /**
     * Kept for inflating the layout, reading styled attributes and looking up colours.
     */
    private Context           context;
    private TextView          textView;
    private View              driverView;
    private OnItemClickListener onItemClickListener;
    private int               index;
    /**
     * Tracked in this field rather than in the View's own selected state. onClick reads it to work
     * out the requested state, and the overriding setSelected(boolean) only writes it without
     * restyling.
     */
    private boolean           isSelected;
    /**
     * Comes from the menuShowDriver attribute, default true. When false, setDriverVisibility does
     * nothing, so driverView stays invisible for the item's whole life.
     */
    private boolean           isShowDriver;
    private String            name;
    private boolean           enable = true;
    
    public MenuItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
        // Must come after initView, because it sets text and visibility on views that initView
        // finds.
        initAttrs(attrs);
    }
    
    @SuppressLint("InflateParams")
    private void initView()
    {
        // Inflated with no parent, so the layout root's own layout params are dropped, and then
        // added as the only child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_menu_item, null);
        addView(view);
        textView = (TextView) view.findViewById(R.id.textView);
        driverView = view.findViewById(R.id.driverView);
        setOnClickListener(this);
    }
    
    private void initAttrs(AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);
        // menuText is read as the label. A missing or empty value keeps whatever text the
        // layout already has.
        String text = typedArray.getString(R.styleable.MenuItemView_menuText);
        if(!TextUtils.isEmpty(text))
        {
            textView.setText(text);
        }
        isShowDriver = typedArray.getBoolean(R.styleable.MenuItemView_menuShowDriver, true);
        // INVISIBLE rather than GONE, so the item keeps the same width whether or not driverView
        // shows.
        driverView.setVisibility(!isShowDriver ? View.INVISIBLE : View.VISIBLE);
        typedArray.recycle();
    }
    
    @SuppressLint("InlinedApi")
    public void setSelected()
    {
        // A disabled item keeps its current selection flag and look.
        if(!enable) return;
        isSelected = true;
        Drawable drawableRight = getResources().getDrawable(R.drawable.ic_pulldown_arrow_white);
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the
        // arrow would have zero size.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        textView.setTextColor(getResources().getColor(android.R.color.white));
        textView.setCompoundDrawables(null, null, drawableRight, null);
        setBackgroundResource(R.color.color_bg_map_menu_bar_selected);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
    }
    
    public void setUnSelect()
    {
        if(!enable) return;
        isSelected = false;
        Drawable drawableRight = getResources().getDrawable(R.drawable.ic_pulldown_arrow_red);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        textView.setTextColor(getResources().getColor(R.color.color_text_map_menu));
        textView.setCompoundDrawables(null, null, drawableRight, null);
        setBackgroundResource(R.color.color_bg_map_menu_bar_unSelect);
        textView.setTextColor(context.getResources().getColor(R.color.color_text_map_menu));
    }
    
    public void setDriverVisibility(boolean isVisibility)
    {
        // Only honoured when the attribute allowed driverView to show.
        if(!isShowDriver)
        {
            return;
        }
        driverView.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }
    
    @Override
    public void onClick(View v)
    {
        if(onItemClickListener != null)
        {
            // Reports the opposite of the current flag, for example true for an unselected item,
            // as the state being asked for.
            onItemClickListener.onClicked(index, !isSelected);
        }
    }
    
    public void setIndex(int index)
    {
        this.index = index;
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
    
    @Override
    public boolean isSelected()
    {
        return isSelected;
    }
    
    @Override
    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }
    
    public void setName(String name)
    {
        this.name = name;
        // An empty name is stored, but the label keeps its previous text.
        if(!TextUtils.isEmpty(name))
        {
            textView.setText(name);
        }
    }
    
    public String getName()
    {
        // A null name is replaced by "" and stored, so callers never get null.
        if(TextUtils.isEmpty(name))
        {
            name = "";
        }
        return name;
    }
    
    public void setEnable(boolean enable)
    {
        this.enable = enable;
        // With a null listener, clicks no longer reach onClick. The label turns black or dark
        // gray, not the colour that setUnSelect uses.
        setOnClickListener(enable ? this : null);
        textView.setTextColor(context.getResources().getColor(
                enable ? android.R.color.black : android.R.color.darker_gray));
    }
}
