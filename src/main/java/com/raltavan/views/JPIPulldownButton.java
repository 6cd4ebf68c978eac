/*
 * Builds a horizontal button in code from a title TextView and an arrow image; a tap calls
 * showPulldownView. The popup is built lazily from itemDatas on first show and reused until
 * setPulldownItemData replaces the data. Picking a row closes the popup and reports its index and
 * text, but does not change the title; callers that want it updated call setTitle.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.model.PulldownItemData;

import java.util.List;

/**
 * Button showing the chosen search type; a tap drops down the choices (icon and text) below it.
 */
public class JPIPulldownButton extends LinearLayout {

    public interface OnJPIPulldownViewListener {
        void onPulldownShow(JPIPulldownButton pulldownButton);

        void onPulldownItemClick(JPIPulldownButton pulldownButton, int index, String title);
    }

    private TextView titleView;
    /**
     * Held by reference, so editing the list without calling setPulldownItemData leaves an already
     * built popup showing the old rows.
     */
    private List<PulldownItemData> itemDatas;
    /**
     * Null until first shown, and reset to null whenever the data changes so the next show
     * rebuilds it.
     */
    private PopupWindow pulldownWindow;
    private OnJPIPulldownViewListener onPulldownViewListener;

    public JPIPulldownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
        ImageView arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.ic_pulldown_arrow_red);
        addView(arrowView);
        setOnClickListener(v -> showPulldownView());
    }

    public void setButtonResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The first item's text becomes the title while none is set.
     */
    public void setPulldownItemData(List<PulldownItemData> itemDatas) {
        this.itemDatas = itemDatas;
        // Drops the cached popup so that it is rebuilt from the new list.
        pulldownWindow = null;
        // length() counts the title's characters, so a title set earlier, even by a previous list,
        // is kept.
        if (titleView.length() == 0 && itemDatas != null && !itemDatas.isEmpty()) {
            setTitle(itemDatas.get(0).getText());
        }
    }

    public void setOnPulldownViewListener(OnJPIPulldownViewListener onPulldownViewListener) {
        this.onPulldownViewListener = onPulldownViewListener;
    }

    private void showPulldownView() {
        // With no items, a tap does nothing and no show callback fires.
        if (itemDatas == null || itemDatas.isEmpty()) return;
        if (pulldownWindow == null) {
            LinearLayout listLayout = new LinearLayout(getContext());
            listLayout.setOrientation(VERTICAL);
            listLayout.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < itemDatas.size(); i++) {
                final PulldownItemData itemData = itemDatas.get(i);
                // index and itemData are copied to finals for the row's click lambda.
                final int index = i;
                View row = LayoutInflater.from(getContext()).inflate(R.layout.view_pulldown_item, listLayout, false);
                ((ImageView) row.findViewById(R.id.pulldownIcon)).setImageResource(itemData.getIconRes());
                ((TextView) row.findViewById(R.id.pulldownText)).setText(itemData.getText());
                row.setOnClickListener(v -> {
                    // The popup is hidden before the listener runs.
                    hidePulldownView();
                    if (onPulldownViewListener != null) {
                        onPulldownViewListener.onPulldownItemClick(this, index, itemData.getText());
                    }
                });
                listLayout.addView(row);
            }
            // Focusable popup. A background drawable together with outside touch lets a tap
            // outside close it.
            pulldownWindow = new PopupWindow(listLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pulldownWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pulldownWindow.setOutsideTouchable(true);
        }
        // Each show anchors the popup below this button.
        pulldownWindow.showAsDropDown(this);
        // The listener is told after the popup is on screen.
        if (onPulldownViewListener != null) onPulldownViewListener.onPulldownShow(this);
    }

    public void hidePulldownView() {
        if (pulldownWindow != null && pulldownWindow.isShowing()) pulldownWindow.dismiss();
    }
}
