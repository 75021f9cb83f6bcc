/*
 * Callback that reports a tab position for two events, one on selection and one on reselection.
 */
package com.caltevel.android.publibrary.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);
    void onTabReselect(int position);
}
