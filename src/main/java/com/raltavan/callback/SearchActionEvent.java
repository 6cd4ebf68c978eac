/*
 * Editor-action listener that turns a text field's search action, or an Enter key press, into a
 * launch of SearchResultActivity with the trimmed text as the free keyword. A searchClick flag
 * blocks repeat launches. The host must reset it with setSearchClick(false), or later searches
 * from the field do nothing.
 */
package com.raltavan.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.raltavan.activity.SearchResultActivity;
import com.raltavan.utils.Constants;

/**
 * Starts a free keyword search from a text field's search key (search type 1 shops, 2 products).
 */
public class SearchActionEvent implements TextView.OnEditorActionListener {
    private Activity activity;
    /**
     * Defaults to the shop search type when the one-argument constructor is used.
     */
    private int searchType = Constants.SEARCH_TYPE_SHOP;
    /**
     * Stays 0 if setPageFrom is never called.
     */
    private int pageFrom;
    private boolean searchClick;

    public SearchActionEvent(Activity activity) {
        this.activity = activity;
    }

    public SearchActionEvent(Activity activity, int searchType) {
        this.activity = activity;
        this.searchType = searchType;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSearchClick(boolean searchClick) {
        this.searchClick = searchClick;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Proceeds on either the IME search action or a hardware Enter key-down. For example, an
        // Enter key-up returns false, so other handlers still see it.
        if (actionId != EditorInfo.IME_ACTION_SEARCH
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }
        // Trimmed, so a field holding only spaces counts as empty.
        String keyword = v.getText().toString().trim();
        // An empty keyword or a search already started is ignored until setSearchClick(false).
        if (keyword.length() == 0 || searchClick) {
            // Returning true consumes the action even when nothing is launched, so the keyboard's
            // default handling does not run.
            return true;
        }
        // Set before startActivity, so a second event arriving before the new screen appears is
        // dropped.
        searchClick = true;
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("FreeSearchKey", keyword);
        intent.putExtra("IsSaveSearchKey", true);
        intent.putExtra("SearchTypeKey", searchType);
        intent.putExtra("PageFromKey", pageFrom);
        intent.putExtra("HotKeyword", "");
        intent.putExtra("KeywordId", "");
        activity.startActivity(intent);
        return true;
    }
}
