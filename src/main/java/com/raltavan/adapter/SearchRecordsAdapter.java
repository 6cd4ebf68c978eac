/*
 * Lists past quick-search strings, one TextView per row, reusing inflated rows through a
 * ViewHolder kept in the view tag.
 */
package com.raltavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;

import java.util.List;

/**
 *  クイック検索　→　検索履歴のものでアダプター
 */
public class SearchRecordsAdapter extends BaseAdapter {

    /*
     * データ
     */
    private List<String> searchRecordsList;

    /*
     *  レイアウトビルダー
     */
    private LayoutInflater inflater;

    /**
     * コンストラクタ
     * @param context    コンテキスト
     * @param searchRecordsList 　履歴リスト
     */
    public SearchRecordsAdapter(Context context, List<String> searchRecordsList) {
        // Held by reference; a null list shows zero rows.
        this.searchRecordsList = searchRecordsList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null == searchRecordsList ? 0 : searchRecordsList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for an empty list; otherwise the position indexes the list directly.
        return searchRecordsList.size() == 0 ? null : searchRecordsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder;
        // Inflates only when no recycled view is given; a recycled view brings its holder in its
        // tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.quick_search_lv_item, null);
            viewHolder.recordTv = (TextView) view.findViewById(R.id.search_content_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String searchStr = searchRecordsList.get(i);
        // The stored search string is shown as it is.
        viewHolder.recordTv.setText(searchStr);
        return view;
    }

    class ViewHolder {
        TextView recordTv;
    }

}
