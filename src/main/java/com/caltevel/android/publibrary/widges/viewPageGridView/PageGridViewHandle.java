/*
 * Callback that receives the clicked cell, its "jumpUrl" and its absolute list index.
 */
package com.caltevel.android.publibrary.widges.viewPageGridView;

import android.view.View;

public interface PageGridViewHandle {
    void onPageClick(View view, String url, int index);
}
