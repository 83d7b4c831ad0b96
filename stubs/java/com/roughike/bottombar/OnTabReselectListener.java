/*
 * Stand-in for com.roughike.bottombar.OnTabReselectListener: the BottomBar library is not served.
 * Told the id of the selected tab when it is selected again.
 */
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
