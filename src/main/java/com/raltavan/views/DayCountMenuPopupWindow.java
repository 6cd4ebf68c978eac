/*
 * Popup listing the day counts 1 to 60. Tapping a row closes the popup and passes the chosen
 * number to the caller's listener. Each close of the popup also reports onDismiss to that
 * listener. The list is filled in initView and read by the adapter by position.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DayCountMenuPopupWindow extends ConvenientPopupWindow implements PopupWindow.OnDismissListener {
    private ListView listView;
    private OnDayCountSelectListener onDayCountSelectListener;
    private DayCountAdapter dayCountAdapter;
    private List<Integer> dayCountData;

    public DayCountMenuPopupWindow(Activity activity, View popWindowAnchorView, OnDayCountSelectListener onDayCountSelectListener) {
        super(activity, popWindowAnchorView);
        // The listener field is set after initView, which works because the item click handler
        // reads it only when a row is tapped.
        initView();
        this.onDayCountSelectListener = onDayCountSelectListener;
        this.setOnDismissListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.popup_window_day_count_menu;
    }

    @Override
    protected void initView() {
        listView = rootView.findViewById(R.id.listView);
        dayCountData = new ArrayList<>();
        // Position p holds p + 1, e.g. row 0 is 1 day and row 59 is 60 days.
        for (int i=1;i<=60;i++){
            dayCountData.add(i);
        }

        dayCountAdapter = new DayCountAdapter();
        listView.setAdapter(dayCountAdapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The popup is closed before the selection is reported, so the listener receives
            // onDismiss from the window as well as the chosen count.
            dismiss();
            if (onDayCountSelectListener != null && dayCountData != null && dayCountData.size() > 0) {
                //回调外部选择的天数
                onDayCountSelectListener.onDayCountSelected(dayCountData.get(position));
            }
        });
    }

    @Override
    public void onDismiss() {
        // Registered in the constructor as the dismiss listener, so this runs on each close of the
        // popup.
        if (this.onDayCountSelectListener != null) {
            onDayCountSelectListener.onDismiss();
        }
    }

    public interface OnDayCountSelectListener {
        /**
         * Receives the day count (1 to 60).
         */
        void onDayCountSelected(int dayCount);

        void onDismiss();
    }

    public class DayCountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dayCountData == null ? 0 : dayCountData.size();
        }

        @Override
        public Object getItem(int position) {
            return dayCountData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"InflateParams", "SetTextI18n"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row
            // is inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_day_count, null);
                viewHolder.textView = convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);
            }

            // The label is the number followed by 天, e.g. "7天".
            viewHolder.textView.setText(dayCountData.get(position) + "天");
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }
}
