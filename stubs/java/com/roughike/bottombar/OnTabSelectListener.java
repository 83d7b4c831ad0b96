/*
 * Stand-in for com.roughike.bottombar.OnTabSelectListener: the BottomBar library is not served.
 * Told the id of the tab that became selected.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
