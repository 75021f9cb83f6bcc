/*
 * Supplies a tab's title plus drawable resource ids for its selected and unselected states.
 */
package com.caltevel.android.publibrary.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
