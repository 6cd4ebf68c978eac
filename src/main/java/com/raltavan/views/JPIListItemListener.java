package com.raltavan.views;

import com.raltavan.utils.Constants;

/**
 * Told when a list row removed its item, so the list can reload.
 */
public interface JPIListItemListener {
    void onListItemDelete(Constants.LIST_ITEM_TYPE type, String itemId, Object selectData);
}
