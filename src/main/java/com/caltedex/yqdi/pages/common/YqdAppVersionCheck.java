/*
 * Asks the server for the latest Android version and tells the caller, through OnUpgradeListener,
 * whether to carry on. checkVersion runs CheckVersionTask and, in its callback, compares the local
 * versionCode with a number built from the server's version name. Only when the server is newer
 * and supplies an update URL does it call showUpgradeDialog. Otherwise it calls onSuccess, or
 * onError when no entity arrives. showUpgradeDialog offers a forced or optional upgrade, and
 * choosing to upgrade passes the URL to updateVersion, which opens it with an ACTION_VIEW intent
 * without notifying the listener.
 */
package com.caltedex.yqdi.pages.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.StrUtil;
import com.android.lib.misc.Tips;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.entity.checkVersion.CheckVersionEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.pages.common.tasks.CheckVersionTask;

/**
 * 版本检测
 */
public class YqdAppVersionCheck {

    /**
     * The listener is called without a null check, so it must be non-null.
     */
    public static void checkVersion(final BasicActivity activity,
                                    final OnUpgradeListener listener) {
        new CheckVersionTask(activity, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity data) {
                // The callback expects a CheckVersionEntity, and a null result takes the onError
                // branch below.
                CheckVersionEntity responseEntity = (CheckVersionEntity) data;
                if (responseEntity != null) {
                    int appVersionCode = AppUtil.appVersionCode();
                    String serverVersionName = responseEntity.getSign_androidVersion();
                    // Dots are stripped and the rest is compared with the local versionCode, so
                    // "1.2.3" becomes 123, and "1.10.0" becomes 1100. An empty name counts as the
                    // current version. A suffix is dropped ("1.02.01-rc1" gives 10201), and a
                    // name that starts with no number counts as 0.
                    int serverVersionCode = TextUtils.isEmpty(serverVersionName)?appVersionCode  :StrUtil
                            .toInt(serverVersionName.replaceAll("\\.", ""));

                    // For example, a local code of 122 against a server name of "1.2.3" (123)
                    // counts as an update, while an equal or larger local code goes straight to
                    // onSuccess.
                    if (appVersionCode < serverVersionCode) {
                        //有新版升级地址的话,就显示升级对话框
                        if (!TextUtils.isEmpty(responseEntity.getSign_updateAndroidURL())) {
                            showUpgradeDialog(activity, responseEntity, listener);
                        } else {
                            // A newer version with no update URL is handled exactly like no
                            // update.
                            listener.onSuccess();
                        }
                    } else {
                        listener.onSuccess();
                    }
                } else {
                    listener.onError();
                }
            }
        }).execute();
    }

    private static void showUpgradeDialog(final BasicActivity activity, final CheckVersionEntity data,
                                          final OnUpgradeListener listener) {
        // When the activity is gone or finishing, neither listener method is called, and the
        // caller gets no answer at all.
        if(activity == null || activity.isFinishing()) {
            return;
        }
        String currAppVersion = AppUtil.appVersionName();
        // An empty update text falls back to the default content string.
        String serverUpdateContent = TextUtils.isEmpty(data.getSign_updateText()) ? AppUtil
                .getString(R.string.version_check_content):data.getSign_updateText();
        String serverVersionName = data.getSign_androidVersion();
        // The server's force flag chooses between a single-button alert and a two-button confirm.
        boolean isForceUpgrade = data.getSign_forceUpdate();

        // A matching versionName shows no dialog and lets the caller continue through onSuccess,
        // even when the code comparison reported an older app.
        if (!currAppVersion.equals(serverVersionName)) {
            if (isForceUpgrade) {
                // The only button here starts the update, so a forced upgrade never reaches
                // onSuccess.
                Tips.showAlert(
                        AppUtil.getString(R.string.version_check_tips),
                        serverUpdateContent,
                        AppUtil.getString(R.string.version_check_button_force_upgrade),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                updateVersion(activity, data);
                            }
                        }, new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                // Returning true consumes BACK, so the forced dialog cannot be
                                // dismissed with the back key.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
            } else {
                // The positive button opens the update URL and the negative button lets the caller
                // continue through onSuccess.
                Tips.showConfirm(
                        AppUtil.getString(R.string.version_check_tips),
                        serverUpdateContent,
                        AppUtil.getString(R.string.version_check_button_force_upgrade),
                        activity.getString(R.string.version_check_button_cancel_upgrade),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Any button other than positive or negative does nothing, and the
                                // listener is not called.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    updateVersion(activity, data);
                                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    listener.onSuccess();
                                }
                            }

                        }, new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                // BACK is consumed here too, so the user must pick one of the two
                                // buttons.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
            }
        } else {
            listener.onSuccess();
        }
    }

    private static void updateVersion(BasicActivity activity, CheckVersionEntity entity){
        // checkVersion has already checked that the URL is non-empty; if no app can handle the
        // URI, startActivity throws ActivityNotFoundException, which is not caught here.
        Uri uri = Uri.parse(entity.getSign_updateAndroidURL());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }


    /**
     * onSuccess is reported when no upgrade is shown or the optional upgrade is declined, and
     * onError only when the check returns no entity.
     */
    public interface OnUpgradeListener {
        void onSuccess();
        void onError();
    }
}
