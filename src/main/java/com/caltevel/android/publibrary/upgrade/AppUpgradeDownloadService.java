/*
 * Downloads the upgrade APK on a background thread, reports progress through a notification, and
 * hands the finished file on by broadcast. onStartCommand reads the download details from the
 * intent and starts at most one download while the static running flag is set. The worker thread
 * reuses an existing file whose MD5 matches, or downloads the file again. It posts progress
 * percentages and a final install code to the handler. On the main side, the handler updates or
 * removes the notification, broadcasts either the install action or the MD5-error action, and
 * stops the service. The static file path lets the receiver find the APK after the service has
 * gone.
 */
package com.caltevel.android.publibrary.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lib.data.ObjectSessionStore;
import com.android.lib.data.digest.Md5;
import com.android.lib.misc.FileUtil;
import com.android.lib.misc.Tips;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.settings.LocalSettings;
import com.caltevel.android.publibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载更新服务
 */
public class AppUpgradeDownloadService extends Service {

    /**
     * A single static thread serves every instance of the service, so download tasks run one after
     * another and never overlap.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    /**
     * The last path built by getDownloadFile(String). It is static so that the receiver can read
     * it through getDownloadFile() after the service has stopped.
     */
    private static File mDownloadFile;

    private UpgradeMessageHandler mMessageHandler;
    private AppUpgradeDownloadNotifitation mDownloadNotification;

    /**
     * The value sits outside the 0..100 range used for progress message codes, so the handler can
     * tell the install signal apart from a percentage.
     */
    private static final int APP_UPGRADE_INSTALL = 1000;

    private boolean mIsMustUpdate = false;

    /**
     * Set true before a download is queued and false in the worker's finally block.
     * AppVersionCheck reads it to decide whether to stop the service.
     */
    public static boolean mIsRunning;
    private AppVersionCheck.OnUpgradeListener mUpGradeListener;
    private String mApkMD5Str;
    private String mApkVersionName;

    /**
     * Written on the worker thread before the install message is posted, then read by the handler.
     * True means the file already on disk passed the MD5 check and no download took place.
     */
    private static boolean mIsLocalApk;

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化下载通知
        mDownloadNotification = new AppUpgradeDownloadNotifitation(this);
        mMessageHandler = new UpgradeMessageHandler();
        // onCreate runs once for each new service instance, so a service recreated after stopSelf
        // starts without a running download.
        mIsRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 添加标识， 防止有多个下载线程
        if (null != intent) {
            // These fields are overwritten on every start, even while a download is running. The
            // final broadcast reads whatever values were set last.
            String downloadUrl = intent.getStringExtra(AppVersionCheck.KEY_APK_DOWNLOAD_URL);
            mApkMD5Str = intent.getStringExtra(AppVersionCheck.KEY_APK_MD5_STR);
            mApkVersionName = intent.getStringExtra(AppVersionCheck.KEY_APK_VERSION_NAME);
            mIsMustUpdate = intent.getBooleanExtra(AppVersionCheck.KEY_APK_IS_MUST_UPDATE, false);
            // Popping removes the listener from the session store. sendDownloadCompleteBroadcast
            // inserts it again later so the receiver can pop it in turn.
            mUpGradeListener = (AppVersionCheck.OnUpgradeListener) ObjectSessionStore.popObject(intent.getStringExtra(AppVersionCheck.KEY_APK_UPGRADE_INTERFACE));
            // A second start while a download is in progress only refreshes the fields above and
            // queues nothing.
            if (!mIsRunning) {
                mIsRunning = true;
                downLoadFile(downloadUrl, mApkMD5Str,mApkVersionName);
            }
        }

        // A sticky restart can deliver a null intent, which the null check above handles by doing
        // nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification() {
        mDownloadNotification.show();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载完成后相应的处理
     */
    class UpgradeMessageHandler extends MessageHandler {

        /**
         * Message codes 0..100 carry the download percentage. The code 1000 means the file is
         * ready to be checked.
         */
        public void handleMessage(Message msg) {
            int mMsgWhat = msg.what;
            switch (mMsgWhat) {
                case APP_UPGRADE_INSTALL:
                    //如果不是本地的,则隐藏通知
                    if (!mIsLocalApk) {
                        // For a local APK, showNotification was never called because the worker
                        // returned early, so only a downloaded file has a notification to remove.
                        sendDownloadCompleteBroadcast();//发送广播
                        mDownloadNotification.remove();
                    }else {
                        sendDownloadCompleteBroadcast();//发送广播
                    }

                    // The service stops after either broadcast. The receiver then reads the file
                    // through the static getter, not through this instance.
                    stopSelf();
                    break;
                default:
                    //更新通知
                    mDownloadNotification.refreshProgress(mMsgWhat);
                    break;
            }
        }

    }

    /**
     * 开启一个下载线程
     *
     * @param dwonLoadUrl 下载地址
     */
    protected void downLoadFile(final String dwonLoadUrl, final String mApkMD5Str, final String versionName) {
        // The task runs on the single pool thread. It must not touch mDownloadNotification except
        // through showNotification, and it reports back only by posting handler messages.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // 获取文件名
                File downloadFile = getDownloadFile(versionName);
                // An existing file is reused only when an expected MD5 was given and matches.
                // Otherwise the file is deleted so the download starts from an empty file.
                if (downloadFile.exists()) {
                    if (!TextUtils.isEmpty(mApkMD5Str) && mApkMD5Str.equals(Md5.md5File(downloadFile))) {
                        // 直接发送通知
                        mIsLocalApk = true;
                        mMessageHandler.sendEmptyMessage(APP_UPGRADE_INSTALL);
                        return;
                    } else {
                        // 删除文件重新下载
                        downloadFile.delete();
                    }
                }

                // A forced update does not call onUpgradeStart.
                if (!mIsMustUpdate && mUpGradeListener != null) {
                    mUpGradeListener.onUpgradeStart();
                }

                showNotification();

                Tips.showTips(getString(R.string.version_check_new_ver_loading));
                URL url = null;
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                FileOutputStream out = null;
                try {
                    url = new URL(dwonLoadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length, and the
                    // progress code below allows for that.
                    long length = conn.getContentLength();
                    inputStream = conn.getInputStream();
                    if (inputStream != null) {
                        downloadFile.createNewFile();
                        out = new FileOutputStream(downloadFile);
                        byte[] bytes = new byte[8192];
                        int len = 0;
                        long readed = 0;
                        // Starting at -1 makes the first chunk always post a message, even when
                        // the progress is 0.
                        int progressTmp = -1;
                        int progress = 0;
                        while ((len = inputStream.read(bytes)) != -1) {
                            out.write(bytes, 0, len);
                            readed += len;
                            // For example, with length 2,000,000 and 1,000,000 bytes read,
                            // progress is 100,000,000 / 2,000,000 = 50. The long arithmetic keeps
                            // readed * 100 from overflowing. When the length is unknown, progress
                            // stays 0.
                            if (length > 0) {
                                progress = (int) (readed * 100 / length);
                            }
                            // A message is posted only when the whole percent changes, so at most
                            // 101 progress messages are sent however many chunks arrive.
                            if (progress != progressTmp) {
                                //进度--通知
                                mMessageHandler.sendEmptyMessage(progress);
                            }
                            progressTmp = progress;
                        }
                        out.flush();
                        //下载完成后发送安装消息
                        if (-1 == length || 100 == progress) {
                            mIsLocalApk = false;
                            //安装
                            mMessageHandler.sendEmptyMessage(APP_UPGRADE_INSTALL);
                        }
                    }
                } catch (IOException e) {
                    // A bad address or a failed download goes the way of a mismatched one: the
                    // check of the missing or partial file fails, the user is told and the
                    // service stops.
                    mIsLocalApk = false;
                    mMessageHandler.sendEmptyMessage(APP_UPGRADE_INSTALL);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    // The flag is cleared on every path, including failures, so a later start can
                    // queue a new download.
                    mIsRunning = false;
                }
            }
        });
    }

    /**
     * Only getName() of the assembled name is kept, so a separator inside versionName cannot move
     * the file out of the apk directory. For example, version "1.2.0" gives "<product>-1.2.0.apk".
     */
    private static File getDownloadFile(String versionName) {
        // 获取文件名
        String name = new File(LocalSettings.APP_PRODUCT_NAME + "-" + versionName + ".apk").getName();
        String downloadFileAddress = FileUtil.getAppClientDir("apk").getPath() + File.separator;
        // This overwrites the shared static path that the no-argument getter returns.
        mDownloadFile = new File(downloadFileAddress + name);
        return mDownloadFile;
    }

    public static File getDownloadFile() {
        return mDownloadFile;
    }

    /**
     * 发送下载成功的广播
     */
    private void sendDownloadCompleteBroadcast() {
        // The MD5 is computed again here, whether the file was reused or just downloaded.
        String downloadMD5Str = Md5.md5File(mDownloadFile);
        // An empty expected MD5 always leads to the error action, so a file is never offered for
        // install without a checksum.
        if (!TextUtils.isEmpty(mApkMD5Str) && mApkMD5Str.equals(downloadMD5Str)) {
            Intent intent = new Intent(AppVersionCheck.APP_UPGRADE_APK_INSTALL_ACTION);
            intent.putExtra(AppVersionCheck.KEY_APK_IS_MUST_UPDATE, mIsMustUpdate);
            intent.putExtra(AppVersionCheck.KEY_APK_IS_LOCAL_APK, mIsLocalApk);
            // Both actions carry the same extras. The listener goes back into the session store
            // under a new key for the receiver to pop.
            intent.putExtra(AppVersionCheck.KEY_APK_UPGRADE_INTERFACE, ObjectSessionStore.insertObject(mUpGradeListener));
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent(AppVersionCheck.APP_UPGRADE_APK_MD5_CHECK_ERROR_ACTION);
            intent.putExtra(AppVersionCheck.KEY_APK_IS_MUST_UPDATE, mIsMustUpdate);
            intent.putExtra(AppVersionCheck.KEY_APK_IS_LOCAL_APK, mIsLocalApk);
            intent.putExtra(AppVersionCheck.KEY_APK_UPGRADE_INTERFACE, ObjectSessionStore.insertObject(mUpGradeListener));
            sendBroadcast(intent);
        }
    }

}
