/*
 * On its broadcast, shows an alert with the MD5-mismatch message. When the alert is clicked, a
 * mandatory update exits the app. Otherwise the receiver takes the upgrade listener stored in
 * ObjectSessionStore, under the key carried in the "apk_upgrade_interface" extra, and calls its
 * OnUpgradeAfter.
 */
package com.caltevel.android.publibrary.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.lib.app.AppMain;
import com.android.lib.data.ObjectSessionStore;
import com.android.lib.misc.Tips;
import com.caltevel.android.publibrary.R;

public class AppMD5CheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Defaults to false when the extra is absent, which selects the non-exiting branch.
        final boolean isMustUpdate = intent.getBooleanExtra("is_must_update", false);

        Tips.showAlert(context
                .getString(R.string.version_check_md5_error), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isMustUpdate) {
                    AppMain.appExit();
                } else {
                    // Looked up by the key string from the intent. A null result, meaning nothing
                    // stored or no key, skips the callback.
                    AppVersionCheck.OnUpgradeListener upgradeListener = (AppVersionCheck.OnUpgradeListener) ObjectSessionStore.popObject(intent.getStringExtra("apk_upgrade_interface"));
                    if (upgradeListener != null) {
                        upgradeListener.OnUpgradeAfter();
                    }
                }
            }
        });
    }
}
