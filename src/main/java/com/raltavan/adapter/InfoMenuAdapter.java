/*
 * Binds the info menu's text rows through ArrayAdapter and gives each row a click that opens
 * either a native screen or the web viewer. The row position alone picks the destination, so the
 * items list and WEB_URLS must stay in the same order.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.raltavan.R;
import com.raltavan.activity.AnnouncementActivity;
import com.raltavan.activity.AttributeEditActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.FAQActivity;
import com.raltavan.utils.Constants;

import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;

/**
 * Rows of the info menu, in InfoFragment's order: how to use, FAQ, terms, privacy policy, news,
 * attribute input, delete account. A tap opens the row's screen or web page.
 */
public class InfoMenuAdapter extends ArrayAdapter<String> {

    /**
     * String resource for each row opened in the web viewer, indexed by position. Entries 1, 4 and
     * 5 are 0, matching the FAQ, news and attribute rows in the menu order.
     */
    private static final int[] WEB_URLS = {R.string.info_use_url, 0, R.string.info_rule_url,
            R.string.info_privacy_policy_url, 0, 0, R.string.info_del_account_url};

    private Activity activity;

    public InfoMenuAdapter(Activity activity, List<String> items) {
        super(activity, R.layout.info_menu_item, R.id.tv_info_menu, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and sets its text. The click listener is
        // replaced on each bind, so the position it captures stays current.
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(v -> {
            Intent intent;
            if (position == Constants.ITEM_INFO_FAQ) {
                intent = new Intent(activity, FAQActivity.class);
            } else if (position == Constants.ITEM_INFO_ANNOUNCEMNT) {
                intent = new Intent(activity, AnnouncementActivity.class);
            } else if (position == Constants.ITEM_INFO_ATTRIBUTE) {
                intent = new Intent(activity, AttributeEditActivity.class);
            } else {
                intent = new Intent(activity, CommonWebViewActivity.class);
                // Rows not matched above read WEB_URLS by position, so a position beyond its seven
                // entries throws.
                intent.putExtra("WebURL", activity.getString(WEB_URLS[position]));
                intent.putExtra("WebURLName", getItem(position));
            }
            ActivityUtils.skipActivity(activity, intent);
        });
        return view;
    }
}
