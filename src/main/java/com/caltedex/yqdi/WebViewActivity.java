/*
 * Hosts one WebView that loads a fixed login page: a test address when the app is debuggable,
 * otherwise the production address. The activity also serves the page's image-upload requests.
 * When the page asks for a file, the WebChromeClient stores the callback and opens a dialog
 * offering camera or gallery. The camera path may first delete the previous photo on a worker
 * thread, then checks the camera permission and launches a capture intent that writes to a fresh
 * file. The gallery path opens a content chooser. onActivityResult hands the resulting Uri to
 * whichever stored callback exists and clears it, while cancelling the dialog, a non-OK result or
 * a denied camera permission answers with null. The back key walks the WebView history and, at its
 * start, exits on a second press.
 */
package com.caltedex.yqdi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

public class WebViewActivity extends AppCompatActivity{

    private WebView mWebView;

    private final String PRODUCE_URL = "https://m.invest.example/html/login/invest";
    private final String TEST_URL = "http://10.12.8.67:8084/html/login/invest";
    /**
     * Time of the back press that last showed the exit toast. Because it is static, every instance
     * shares it, and it starts at 0.
     */
    private static long mFirstTimeOfClickBackKey;
    /**
     * Set only after a successful camera result. A non-empty value makes the next camera choice
     * delete that file before a new photo is taken.
     */
    private String mLastPhothPath;//上次拍照图片路径
    /**
     * Pending callback from onShowFileChooser, which takes a Uri array. The uploadMessage field
     * below holds the single-Uri callback from the openFileChooser overloads. Each must be
     * answered once and then set to null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private ValueCallback<Uri> uploadMessage;
    private Context mContext;
    private final static int REQUEST_CODE_ALBUM = 1;
    private final static int REQUEST_CODE_CAMERA = 2;
    /**
     * These request codes route results in both onActivityResult and onRequestPermissionsResult.
     */
    private final static int REQUEST_CODE_PERMISSION_CAMERA = 3;
    /**
     * File the camera was told to write to. It is set in takePhoto before the capture intent
     * starts and read when the camera result arrives.
     */
    private String mCurrentPhotoPath;
    private Thread mThread;
    /**
     * Created on the main thread, so handleMessage runs there. The deletion thread posts any
     * message to it to start takePhoto after the old file is removed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            takePhoto();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_webview);
        mContext = this;
        mWebView = findViewById(R.id.webview);
        initWebView();
        String url = isDebug() ? TEST_URL : PRODUCE_URL;
        mWebView.loadUrl(url);
    }

    /**
     * Returns the package name as reported by PackageManager, or null if the lookup throws. It is
     * used to build the user agent suffix.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initWebView() {
        WebSettings setting = mWebView.getSettings();
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // This second call replaces the cache mode set above, so the WebView runs with
        // LOAD_DEFAULT.
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        String defaultUserAgent = setting.getUserAgentString();
        // For example, Android 9 gives "<default agent>; yqd-Android-9-com.caltedex.yqdi".
        final String myUserAgent = "yqd" + "-Android-" + Build.VERSION.RELEASE + "-" + getPackageName(this);
        // The WebView's default agent is kept, and the app tag is appended after "; ".
        setting.setUserAgentString(defaultUserAgent + "; " + myUserAgent);
        mWebView.clearHistory();
        // Every link is loaded in this same WebView and true is returned, so navigation stays in
        // the activity and builds the history that the back key walks.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // These overloads carry no @Override. Older WebViews call them by signature, while
            // onShowFileChooser serves newer ones.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                uploadPicture();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                uploadPicture();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                uploadPicture();
                // Returning true commits to answering filePathCallback later, which happens in
                // onActivityResult or cancelUpload.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
            case REQUEST_CODE_CAMERA:
                // With no pending callback there is nothing to answer, so the result is dropped.
                if (uploadMessage == null && uploadMessageAboveL == null) {
                    return;
                }
                if (resultCode != RESULT_OK) {
                    cancelUpload();
                }
                if (resultCode == RESULT_OK) {
                    Uri results = null;
                    switch (requestCode) {
                        case REQUEST_CODE_ALBUM:
                            // A gallery result returns its Uri in the intent. If data is null,
                            // results stays null and the callbacks receive null or a one-element
                            // array holding null.
                            if (data != null) {
                                results = data.getData();
                            }
                            break;
                        case REQUEST_CODE_CAMERA:
                            // The capture intent writes to the EXTRA_OUTPUT file rather than
                            // returning data, so the Uri is rebuilt from mCurrentPhotoPath. The
                            // media scan broadcast announces the new file, and the path is kept
                            // for deletion on the next camera choice.
                            if (!TextUtils.isEmpty(mCurrentPhotoPath)){
                                File file = new File(mCurrentPhotoPath);
                                Uri localUri = Uri.fromFile(file);
                                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                                sendBroadcast(localIntent);
                                results = Uri.fromFile(file);
                                mLastPhothPath = mCurrentPhotoPath;
                            }
                            break;
                    }
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(results);
                        uploadMessage = null;
                    }
                    if (uploadMessageAboveL != null) {
                        // The newer callback expects an array, so the single result is wrapped.
                        uploadMessageAboveL.onReceiveValue(new Uri[]{results});
                        uploadMessageAboveL = null;
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history. Only at its start does it go to appExit, and
        // it consumes the key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                appExit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Works from the gap since the stored press time. Under 50 ms the press is ignored; from 50 to
     * 2000 ms it ends the process. Any longer gap, including the first press, stores the time and
     * shows the exit hint. For example, a press at 10000 ms toasts, and another at 11500 ms (a
     * 1500 ms gap) exits, while one at 13000 ms (3000 ms) toasts again.
     */
    private void appExit() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - mFirstTimeOfClickBackKey < 50) {
            return;
        } else if (secondTime - mFirstTimeOfClickBackKey >= 50
                && secondTime - mFirstTimeOfClickBackKey <= 2000) {
            System.exit(0);
        } else {
            mFirstTimeOfClickBackKey = secondTime;
            Toast.makeText(this, R.string.common_text_app_exit_tips, Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android gives an empty results array when the permission request is interrupted. In that
        // case the method returns without acting.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_CAMERA:
                // Only CAMERA was requested, so only the first result is checked.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    cancelUpload();
                    new AlertDialog.Builder(mContext)
                            .setTitle("无法拍照")
                            .setMessage("您未授予拍照权限")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Here getPackageName() is the activity's own instance method,
                                    // not the static overload that takes a Context.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .create().show();
                }
                break;
        }
    }


    /** Answers a pending file request with null, so the page can ask again. */
    private void cancelUpload() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    // 选择图片框
    public void uploadPicture() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择图片上传方式");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelUpload();
            }
        });
        //点击拍照 调起系统相机
        builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When an earlier photo exists, the file is deleted off the main thread, and
                // mHandler then starts takePhoto on the main thread. Otherwise the camera
                // permission decides between taking the photo now and requesting the permission.
                if (!TextUtils.isEmpty(mLastPhothPath)) {
                    mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File lastPhotoFile = new File(mLastPhothPath);
                            if (lastPhotoFile != null) {
                                lastPhotoFile.delete();
                            }
                            mHandler.sendEmptyMessage(1);
                        }
                    });
                    mThread.start();
                } else {
                    boolean has = ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED;
                    if (has) {
                        takePhoto();
                    } else {
                        // The request continues in onRequestPermissionsResult under
                        // REQUEST_CODE_PERMISSION_CAMERA.
                        ActivityCompat.requestPermissions(WebViewActivity.this,
                                new String[]{android.Manifest.permission.CAMERA},
                                REQUEST_CODE_PERMISSION_CAMERA);
                    }
                }
            }
        });
        //点击相册，调起系统文件管理器
        builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseAlbumPic();
            }
        });
        builder.create().show();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A random UUID name gives each capture a new file in the app-specific pictures directory.
        String filename = String.valueOf(UUID.randomUUID());
        File outputImage = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename + "_upload.png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri imageUri = FileProvider.getUriForFile(mContext, "com.caltedex.yqdi.fileProvider", outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        }
        mCurrentPhotoPath = outputImage.getAbsolutePath();
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void chooseAlbumPic() {
        // Asks for any openable image. The chooser lets the user pick which app supplies it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE_ALBUM);
    }


    public boolean isDebug() {
        try {
            ApplicationInfo info = getApplicationInfo();
            // True only when the application's FLAG_DEBUGGABLE bit is set. Any exception falls
            // through to false, which selects the production URL.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
}
