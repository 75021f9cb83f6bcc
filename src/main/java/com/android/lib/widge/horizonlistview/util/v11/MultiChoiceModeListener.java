package com.android.lib.widge.horizonlistview.util.v11;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;

/**
 * Callback class for choice mode related to the Action Mode. This class's methods will be called
 * when the Action Mode is created and destroyed, as well as when it is invalidated and when actions
 * in the Action Mode are clicked.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public interface MultiChoiceModeListener extends ActionMode.Callback {
    /**
     * Called when an item is checked or unchecked during selection mode.
     *
     * @param mode     The {@link ActionMode} providing the selection mode
     * @param position Adapter position of the item that was checked or unchecked
     * @param id       Adapter ID of the item that was checked or unchecked
     * @param checked  <code>true</code> if the item is now checked, <code>false</code>
     *                 if the item is now unchecked.
     */
    void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                   boolean checked);
}
