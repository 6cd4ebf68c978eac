/*
 * A popup window that shows a MenuView from the popupwindow_menu layout and passes menu data and
 * listeners through to it. The superclass supplies rootView and onDismissListener, and it uses
 * setContentView() to get the layout resource. A tap on bottomView asks the owner to dismiss the
 * popup.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;

import com.raltavan.R;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.callback.OnMenuItemSelectListener;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.List;

/**
 * <p>
 * Description: MenuPopupWindow
 */
public class MenuPopupWindow extends ConvenientPopupWindow
{
    private MenuView menuView;
    private View     bottomView;
    
    public MenuPopupWindow(Activity context, View attachedView,
                           OnMenuItemSelectListener onMenuItemSelectListener)
    {
        super(context, attachedView);
        // Finds menuView, so it must run before the selection listener is attached below.
        initView();
        if(menuView != null)
        {
            // Item selections go straight from MenuView to this listener, and the popup does not
            // handle them.
            menuView.setOnMenuItemSelectListener(onMenuItemSelectListener);
        }
    }
    
    @Override
    protected int setContentView()
    {
        return R.layout.popupwindow_menu;
    }
    
    @Override
    protected void initView()
    {
        menuView = (MenuView) rootView.findViewById(R.id.menuView);
        bottomView = rootView.findViewById(R.id.bottomView);
        // bottomView does not close the window itself: it only notifies onDismissListener, if one
        // has been set.
        bottomView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(onDismissListener != null)
                {
                    onDismissListener.onDismiss();
                }
            }
        });
    }
    
    /**
     * Method: Set the menu menu data Only model data needs to be set, all choices of
     * front and rear ids must be set through the model data
     *
     * @param <T>
     * @param dataList
     */
    public <T extends MenuItemModel> void add(List<T> dataList)
    {
        // Does nothing if the layout had no view with the menuView id.
        if(menuView != null)
        {
            menuView.setData(dataList);
        }
    }
    
    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener)
    {
        if(menuView != null)
        {
            menuView.setOnMenuGAListener(onMenuGAListener);
        }
    }
}
