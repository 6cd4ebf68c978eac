/*
 * Shows a full-screen popup whose content view must contain a NavigationItemView with id
 * navigationItemView; the constructor finds that view, fills it with the given models and sends
 * taps on the bare content view to the close listener. The item setters pass their listeners
 * straight to the NavigationItemView. show places the window and close dismisses it.
 */
package com.raltavan.view.navigation.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raltavan.common.R;
import com.raltavan.view.navigation.NavigationItemView;
import com.raltavan.view.navigation.listener.OnNavigationItemListener;
import com.raltavan.view.navigation.listener.OnNavigationPopupWindowListener;
import com.raltavan.view.navigation.model.NavigationItemModel;

import java.util.List;

/**
 * Full-screen popup over the current screen holding the navigation rows (R.id.navigationItemView
 * in the content view). A tap beside the rows asks the listener to close it.
 */
public class NavigationPopupWindow extends PopupWindow {

    private NavigationItemView navigationItemView;
    private OnNavigationPopupWindowListener onNavigationPopupWindowListener;

    public NavigationPopupWindow(Context context, View contentView, List<NavigationItemModel> navigationItemModels) {
        // The final true makes the window focusable, so it takes key and touch input while it is
        // open.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // If the layout has no view with this id, this is null and the later calls on it throw a
        // NullPointerException.
        navigationItemView = (NavigationItemView) contentView.findViewById(R.id.navigationItemView);
        // A null list leaves the rows as the layout made them.
        if (navigationItemModels != null) {
            navigationItemView.setNavigationItemModels(navigationItemModels);
        }
        // Only taps that the rows don't consume reach the content view. A set listener decides how
        // to close; otherwise the popup dismisses itself.
        contentView.setOnClickListener(v -> {
            if (onNavigationPopupWindowListener != null) {
                onNavigationPopupWindowListener.onClose();
            } else {
                close();
            }
        });
    }

    public void show(View anchor) {
        // The anchor supplies only the window token; with NO_GRAVITY and offsets 0, 0 the
        // full-size popup starts at the window origin.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    public void close() {
        // Checking isShowing first makes repeated close calls do nothing.
        if (isShowing()) dismiss();
    }

    public void setOnNavigationPopupWindowListener(OnNavigationPopupWindowListener onNavigationPopupWindowListener) {
        this.onNavigationPopupWindowListener = onNavigationPopupWindowListener;
    }

    public void setOnNavigationItemListener(OnNavigationItemListener onNavigationItemListener) {
        navigationItemView.setOnNavigationItemListener(onNavigationItemListener);
    }

    public void setOnSpecialItemClickListener(NavigationItemView.OnSpecialItemClickListener onSpecialItemClickListener) {
        navigationItemView.setOnSpecialItemClickListener(onSpecialItemClickListener);
    }

    public void setOnNavigationItemClickListener(NavigationItemView.OnNavigationItemClickListener onNavigationItemClickListener) {
        navigationItemView.setOnNavigationItemClickListener(onNavigationItemClickListener);
    }
}
