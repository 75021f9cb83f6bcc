/*
 * Checks for a newer version and drives the upgrade flow. checkVersion fetches version data
 * through the listener on a new thread, then decides on the UI thread whether the app is current,
 * in error, or due for an upgrade. If an upgrade is due, showUpgradeDialog offers a forced or
 * optional dialog, and updateVersion starts AppUpgradeDownloadService with the download details
 * and the listener stored in ObjectSessionStore. installApk later launches the package installer,
 * first sending the user to settings on Android O and above when unknown sources are not allowed.
 * The string keys and actions here are shared with the service and the receiver.
 */
package com.caltevel.android.publibrary.upgrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.lib.app.AppActivities;
import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.data.ObjectSessionStore;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.SDKUtil;
import com.android.lib.misc.Tips;
import com.android.lib.misc.VersionsCompatibleUtil;
import com.android.lib.misc.helper.SharedPreferencesHelper;
import com.caltedex.api.common.CheckVersionResponseBean;
import com.caltedex.api.common.CheckVersionResponseEntity;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.statis.StatisProxy;

import java.io.File;

/**
 * 版本更新
 */
public class AppVersionCheck {

    /** 下载完成，校验通过后安装的action*/
    public static final String APP_UPGRADE_APK_INSTALL_ACTION = "com.android.lib.upgrade.apkInstallAction";
    /**
     * Broadcast by the service when the file's MD5 is missing or does not match the expected
     * value.
     */
    public static final String APP_UPGRADE_APK_MD5_CHECK_ERROR_ACTION = "com.android.lib.upgrade.apkMD5CheckErrorAction";

    /**
     * These extra keys tie together the intent that starts the service and the broadcast sent to
     * the receiver.
     */
    public static final String KEY_APK_DOWNLOAD_URL = "apk_download_url";
    public static final String KEY_APK_MD5_STR = "apk_md5_str";
    public static final String KEY_APK_VERSION_NAME = "apk_version_name";
    public static final String KEY_APK_IS_MUST_UPDATE = "is_must_update";
    public static final String KEY_APK_UPGRADE_INTERFACE = "apk_upgrade_interface";
    public static final String KEY_APK_IS_LOCAL_APK = "is_local_apk";

    // 强制更新
    public static final int APP_UPGRADE_TYPE_MUST = 1;

    /**
     * 版本更新检测
     *
     * @param noTips   是否不显示提示
     * @param activity activity
     * @param listener 监听回调
     */
    public static void checkVersion(final boolean noTips, final BasicActivity activity, final OnUpgradeListener listener) {
        // The waiting tip is shown before the thread starts. Each branch below either hides it
        // before returning or falls through to the final hide.
        if (!noTips) {
            Tips.showWattingTips();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //接口
                CheckVersionResponseEntity finalEntity = null;
                if (listener != null) {
                    // The network call runs on this background thread. A null listener leaves the
                    // entity null, which the UI thread treats as "current".
                    finalEntity = listener.getUpgradeApi();
                }
                // A copy in a final local is needed so the inner Runnable can capture it.
                final CheckVersionResponseEntity finalEntity1 = finalEntity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalEntity1 == null) {
                            if (listener != null) {
                                listener.onSuccess(null);
                            }
                            if (!noTips) {
                                Tips.hiddenWaittingTips();
                            }
                            return;
                        }
                        if (finalEntity1 != null && finalEntity1.isOk()) {
                            CheckVersionResponseBean data = finalEntity1.getData();
                            if (data == null) {
                                if (!noTips) {
                                    Tips.hiddenWaittingTips();
                                    Tips.showTips(R.string.version_check_version_cur_is_new);
                                }
                                if (listener != null) {
                                    listener.onSuccess(data);
                                }
                                return;
                            }

                            // The local numeric version code is compared with the server's version
                            // name with its dots removed.
                            int locVersionCode = AppUtil.appVersionCode();

                            String latestVersion = data.getLatestVersion();

                            if (TextUtils.isEmpty(latestVersion)) {
                                if (listener != null) {
                                    listener.onSuccess(data);
                                }
                                if (!noTips) {
                                    Tips.hiddenWaittingTips();
                                    Tips.showTips(R.string.version_check_version_cur_is_new);
                                }
                                return;
                            }

                            // For example, "1.2.3" becomes "123". With a local version code of
                            // 122, 122 < 123 triggers an upgrade. The comparison only holds if the
                            // app's version codes follow that digit pattern.
                            String newVersion = latestVersion.replaceAll("\\.", "");

                            try {
                                // A name that does not parse, such as one with letters, lands in
                                // the catch block below and is reported as current.
                                int newVersionCode = Integer.parseInt(newVersion);
                                //下载更新
                                if (locVersionCode < newVersionCode) {
                                    String dwonLoadUrl = data.getDownload();
                                    // If the download URL is empty, no dialog appears and no
                                    // listener method is called. Execution falls through to hiding
                                    // the tip.
                                    if (!TextUtils.isEmpty(dwonLoadUrl)) {
                                        //更新
                                        showUpgradeDialog(activity, data, listener);
                                    }
                                } else {
                                    if (!noTips) {
                                        Tips.hiddenWaittingTips();
                                        Tips.showTips(R.string.version_check_version_cur_is_new);
                                    }
                                    if (listener != null) {
                                        listener.onSuccess(data);
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                if (!noTips) {
                                    Tips.hiddenWaittingTips();
                                    Tips.showTips(R.string.version_check_version_cur_is_new);
                                }
                                if (listener != null) {
                                    listener.onSuccess(data);
                                }
                                return;
                            }

                        } else {
                            String strTips = activity.getString(R.string.version_check_version_error);
                            // Even when the check failed, data whose force value equals
                            // APP_UPGRADE_TYPE_MUST leads to an alert whose only action exits the
                            // app.
                            if (finalEntity1 != null && finalEntity1.getData() != null && APP_UPGRADE_TYPE_MUST == finalEntity1.getData().getForce()) {
                                if (!noTips) {
                                    Tips.hiddenWaittingTips();
                                }
                                //升级APP强制退出
                                Tips.showAlert(activity.getString(R.string.version_check_version_md5_error),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AppActivities.getCurActiity().finish();

                                                StatisProxy.onKillProcess(AppMain.getApp());
                                                // The running download is stopped before the app
                                                // exits.
                                                if (AppUpgradeDownloadService.mIsRunning) {
                                                    AppMain.getApp().stopService(new Intent(AppMain.getApp(),
                                                            AppUpgradeDownloadService.class));
                                                }
                                                //退出应用
                                                AppMain.appExit();
                                            }
                                        });
                                return;
                            }
                            Tips.showTips(strTips);
                            if (listener != null) {
                                listener.onError(finalEntity1);
                            }
                        }

                        if (!noTips) {
                            Tips.hiddenWaittingTips();
                        }

                    }

                });

            }
        }).start();

    }

    /**
     * 显示更新对话框
     *
     * @param activity 上下文
     * @param data     版本信息
     * @param listener 回调监听
     */
    private static void showUpgradeDialog(final BasicActivity activity,
                                          final CheckVersionResponseBean data, final OnUpgradeListener listener) {
        // A finishing activity cannot host a dialog, so the upgrade prompt is skipped.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        String version = AppUtil.appVersionName();
        int updatetype = data.getForce();
        String title = data.getUpdateTitle();
        String content = data.getUpdateContent();
        // A second guard compares the version name strings exactly and skips the dialog when they
        // are equal, even if the numeric check said to upgrade.
        if (version.equals(data.getLatestVersion())) {
            return;
        }
        // The forced dialog has only the upgrade button, and its key listener swallows Back, so it
        // cannot be dismissed without upgrading.
        if (updatetype == APP_UPGRADE_TYPE_MUST) {
            Tips.showAlert(
                    title,
                    content,
                    activity.getString(R.string.version_check_button_force_upgrade),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            updateVersion(activity, data, listener);
                        }

                    }, new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface arg0,
                                             int arg1, KeyEvent arg2) {
                            // Returning true consumes the Back key.
                            if (arg1 == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return false;
                        }

                    });
        } else {
            Tips.showConfirm(title, content, activity
                            .getString(R.string.version_check_button_confirm_upgrad),
                    activity
                            .getString(R.string.version_check_button_cancel_upgrade),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    updateVersion(activity, data, listener);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    //不需要再做版本更新检查了
                                    AppVersionCheckProxy.setNeedVersionCheck(false);
                                    if (null != listener) {
                                        listener.OnUpgradeAfter();
                                    }
                                    break;

                            }

                        }

                    }, new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            // Back is swallowed here too, so the optional dialog ends only through
                            // one of its two buttons.
                            if (KeyEvent.KEYCODE_BACK == keyCode) {
                                return true;
                            }
                            return false;
                        }

                    });
        }
    }

    /**
     * 启动下载服务
     *
     * @param data     版本信息
     * @param listener 回调监听
     */
    private static void updateVersion(final BasicActivity activity,
                                      final CheckVersionResponseBean data, final OnUpgradeListener listener) {
        // The force type is read here to set the must-update extra.
        int mustDoType = data.getForce();
        //需要版本更新检查了
        AppVersionCheckProxy.setNeedVersionCheck(true);

        Intent intent = new Intent(activity, AppUpgradeDownloadService.class);
        intent.putExtra(KEY_APK_DOWNLOAD_URL, data.getDownload());
        intent.putExtra(KEY_APK_IS_MUST_UPDATE, APP_UPGRADE_TYPE_MUST == mustDoType);
        intent.putExtra(KEY_APK_VERSION_NAME, data.getLatestVersion());
        // The listener cannot go into an intent directly, so only its session-store key travels.
        // The service pops it in onStartCommand.
        intent.putExtra(KEY_APK_UPGRADE_INTERFACE, ObjectSessionStore.insertObject(listener));
        intent.putExtra(KEY_APK_MD5_STR, data.getMd5());
        activity.startService(intent);
    }

    /**
     * @param file 安装包文件
     */
    public static void installApk(final File file) {
        // From Android O, installing an APK needs the unknown-sources permission for this app.
        // Older versions install directly.
        if (SDKUtil.hasO()) {
            if (AppMain.getApp().getPackageManager().canRequestPackageInstalls()) {
                install(file);
            }else {
                String strTips = String.format(AppUtil.getString(R.string.version_check_unknow_source_tips), AppUtil.appName());
                // The package: URI opens the settings page for this app only.
                final Uri uri = Uri.parse("package:" + AppUtil.packageName());
                final String apkFilePath = file.toString();
                Tips.showAlert(strTips, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intentInstall = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,uri);
                        // The APK path is saved under "apkFilePath" before settings opens. The
                        // result comes back to the current activity with request code 2.
                        SharedPreferencesHelper.getInstance().putString("apkFilePath",apkFilePath);
                        AppActivities.getCurActiity().startActivityForResult(intentInstall, 2);
                    }
                });
            }
        }else {
            install(file);
        }
    }

    private static void install(File file) {
        // The file-to-URI conversion is done by VersionsCompatibleUtil. The data URI is kept and
        // only the APK MIME type is added.
        Intent intent = VersionsCompatibleUtil.getFileUriIntent(Intent.ACTION_VIEW, file);
        // The app context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(intent.getData(), "application/vnd.android.package-archive");
        // The same intent is also broadcast before the installer activity starts.
        AppMain.getApp().sendBroadcast(intent);
        AppMain.getApp().startActivity(intent);
    }

    /**
     * 更新回调接口
     */
    public interface OnUpgradeListener {

        /**
         * 获取版本信息
         */
        public CheckVersionResponseEntity getUpgradeApi();

        /**
         * 版本检查成功
         *
         * @param data 返回数据
         */
        public void onSuccess(CheckVersionResponseBean data);

        /**
         * 版本更新出现异常
         *
         * @param entity
         */
        public void onError(CheckVersionResponseEntity entity);

        /**
         * 对话框用户选择确认，开始下载时，触发该方法
         */
        public void onUpgradeStart();

        /**
         * 对话框用户选择取消，触发该方法
         */
        public void OnUpgradeAfter();

    }

}
