package com.zenvora.android.framework.convenient.database.listener;

/**
 * Called when DatabaseUtil.init opens a database of an older version.
 */
public interface DatabaseVersionUpdateListener {
    void update(int before, int after);
}
