/*
 * Handles the broadcast sent when a download ends, using only its extras and not its action. A
 * forced update installs at once. Otherwise the user confirms through a dialog whose text depends
 * on whether the APK was already on disk. In every handled path, the listener stored in the
 * session store is popped.
 */
package com.caltevel.android.publibrary.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.lib.data.ObjectSessionStore;
import com.android.lib.misc.Tips;
import com.caltevel.android.publibrary.R;

public class AppUpgradeInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        boolean isMustUpdate = intent.getBooleanExtra(AppVersionCheck.KEY_APK_IS_MUST_UPDATE, false);
        if (isMustUpdate) {
            // The pop only releases the stored listener. Nothing is called on it for a forced
            // install.
            ObjectSessionStore.popObject(intent.getStringExtra(AppVersionCheck.KEY_APK_UPGRADE_INTERFACE));
            // The path comes from the service's static field, set by the last call to
            // getDownloadFile(String).
            AppVersionCheck.installApk(AppUpgradeDownloadService.getDownloadFile());
        } else {
            boolean isLocalApk = intent.getBooleanExtra(AppVersionCheck.KEY_APK_IS_LOCAL_APK, false);
            // The local-APK message appears when the file on disk passed its MD5 check without a
            // download.
            int tipsId = isLocalApk ? R.string.version_check_has_local_apk : R.string.version_check_tips_download_success_install;
            Tips.showConfirm("", context.getString(tipsId),
                    context.getString(R.string.version_check_button_confirm_install), context.getString(R.string.version_check_button_cancel_install), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ObjectSessionStore.popObject(intent.getStringExtra(AppVersionCheck.KEY_APK_UPGRADE_INTERFACE));
                                    AppVersionCheck.installApk(AppUpgradeDownloadService.getDownloadFile());
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancelling hands control back to the caller through
                                    // OnUpgradeAfter, as the cancel button in the upgrade dialog
                                    // does.
                                    AppVersionCheck.OnUpgradeListener mUpGradeListener = (AppVersionCheck.OnUpgradeListener) ObjectSessionStore.popObject(intent.getStringExtra(AppVersionCheck.KEY_APK_UPGRADE_INTERFACE));
                                    if (null != mUpGradeListener) {
                                        mUpGradeListener.OnUpgradeAfter();
                                    }
                                    break;
                            }
                        }

                    }, null);
        }
    }

}
