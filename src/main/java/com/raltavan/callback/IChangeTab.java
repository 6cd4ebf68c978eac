/*
 * Single-method callback that passes a ChangeTabInfo to whoever implements it.
 */
package com.raltavan.callback;

public interface IChangeTab {
    void onTabChange(ChangeTabInfo info);
}
