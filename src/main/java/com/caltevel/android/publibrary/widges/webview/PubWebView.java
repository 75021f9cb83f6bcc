/*
 * Wraps WebView with fixed settings and two inner clients that route every page event through this
 * class before the optional outside hooks (PubWebViewClient, PubWebChromeClient) see it. Link
 * loads go first to the app scheme parser, then to the external scheme parser, then to the hook,
 * and resource requests are answered from WebCache when it has a match. Native code hands data to
 * the page by committing a JSON command under an increasing sequence number, which the page then
 * reads once through a prefixed prompt. File inputs open a camera-or-album dialog, and the host
 * activity completes the pick through the public upload callbacks.
 */
package com.caltevel.android.publibrary.widges.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.lib.app.AppActivities;
import com.android.lib.taskflow.TaskFlowUrlScheme;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 公共WebView：应用内协议（TaskFlowUrlScheme）与外部协议（PubExternalScheme）的分发、离线缓存（WebCache）、
 * Cookie同步、基于prompt的Native调JS命令通道、网页文件选择（相册 256 / 拍照 512 / 拍照权限 768，
 * 结果由所在Activity的onActivityResult/onRequestPermissionsResult处理）、整页截图。
 */
public class PubWebView extends WebView {
    /** The page asks for command n with prompt(PROMPT_DOMAIN + n); the answer is the command's JSON text. */
    public static final String PROMPT_DOMAIN = "pubwebview-jscommand:";
    /**
     * These request codes go to startActivityForResult and requestPermissions, so the host
     * activity must check for the same numbers to route the results back.
     */
    private static final int REQUEST_CODE_ALBUM = 256;
    private static final int REQUEST_CODE_CAMERA = 512;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 768;

    /**
     * Set by openFileChooser; cancelUpload answers it with null and clears it so the page is not
     * left waiting.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser, which returns true and so takes on answering it.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Absolute path of the file takePhoto told the camera to write, kept so the result handler can
     * find the picture.
     */
    public String mCurrentPhotoPath;
    /** Set by the activity after a successful shot; that file is deleted before the next shot. */
    public String mLastPhothPath;

    private PubWebViewClient mPubWebViewClient;
    private PubWebChromeClient mPubWebChromeClient;
    private OnScroll mOnScrollListener;
    /**
     * The last sequence number handed out; only commitToJsCommand changes it, and it holds the
     * instance lock while doing so.
     */
    private int mSequence = 0;
    /**
     * Holds committed commands keyed by their sequence number as a string, and each entry is
     * removed when the page reads it. It is a concurrent map because onJsPrompt removes entries
     * without taking the lock that commitToJsCommand holds.
     */
    private final Map<String, String> mCommands = new ConcurrentHashMap<>();

    /**
     * The inner clients are installed here, so hooks must be attached with setPubWebViewClient and
     * setPubWebChromeClient. Calling setWebViewClient or setWebChromeClient would replace the
     * inner clients and drop the scheme routing, the cache and the prompt bridge.
     */
    public PubWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings setting = getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setWebViewClient(new InnerWebViewClient());
        setWebChromeClient(new InnerWebChromeClient());
    }

    public void setPubWebViewClient(PubWebViewClient client) {
        mPubWebViewClient = client;
    }

    public void setPubWebChromeClient(PubWebChromeClient client) {
        mPubWebChromeClient = client;
    }

    public OnScroll getOnScrollListener() {
        return mOnScrollListener;
    }

    public void setOnScrollListener(OnScroll listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    /** Sets each entry as a "key=value" cookie of the url (a null value clears it). */
    public void syncCookies(String url, Map<String, String> cookies) {
        // Cookies are enabled before writing, and each entry becomes one setCookie call. For
        // example, {token=ab, uid=null} sets "token=ab" and "uid=" for the url, and one flush then
        // persists them all.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                cookieManager.setCookie(url, entry.getKey() + "=" + (entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        flushCookies(cookieManager);
    }

    public void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies(null) is the API 21+ form and runs with no completion callback; older
        // releases only have removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        flushCookies(cookieManager);
    }

    /**
     * Writes in-memory cookies to storage, using flush on API 21+ and otherwise a
     * CookieSyncManager, which is created here because it must exist before sync is called.
     */
    private void flushCookies(CookieManager cookieManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getContext()).sync();
        }
    }

    /** Stores the command under a new sequence number, then tells the callback, which makes the page fetch it. */
    public synchronized void commitToJsCommand(JSONObject command, PubJsCommandCallback callback) {
        // Example: after two earlier commits mSequence is 2, so this commit stores the JSON under
        // "3", and the page reading prompt(PROMPT_DOMAIN + "3") receives it.
        mSequence++;
        mCommands.put(String.valueOf(mSequence), command.toString());
        if (callback != null) {
            callback.afterCommand();
        }
    }

    /** The sequence number of the last committed command. */
    public int getSequence() {
        return mSequence;
    }

    public void executeJavaScriptString(String js) {
        // evaluateJavascript exists from API 19, and its result is discarded here; older releases
        // run the code as a javascript: URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(js, null);
        } else {
            loadUrl("javascript:" + js);
        }
    }

    /** The whole page drawn into a bitmap, or null when the view has no size yet. */
    public Bitmap captureWebView() {
        // The height covers the full scrolled content, not only the visible part. A 1080-wide view
        // with a 5000 px scroll range gives a 1080×5000 bitmap, about 10.8 MB at the two bytes per
        // pixel of RGB_565.
        int width = getWidth();
        int height = Math.max(computeVerticalScrollRange(), getHeight());
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    private Activity getActivity() {
        Context context = getContext();
        // A view built with a non-activity context falls back to the activity that AppActivities
        // reports, since dialogs and startActivityForResult need an activity.
        return context instanceof Activity ? (Activity) context : AppActivities.getCurActiity();
    }

    /** Starts the camera (result 512) with the photo written to a new file through the FileProvider. */
    public void takePhoto() {
        Activity activity = getActivity();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A random UUID name puts each shot in a new file inside the app's external pictures
        // folder.
        File outputImage = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), UUID.randomUUID() + "_upload.png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", outputImage));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        }
        // Recorded before the camera starts, because this method chose the file and the result
        // handler needs its path.
        mCurrentPhotoPath = outputImage.getAbsolutePath();
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Answers whichever callback is pending with null, which tells the page the pick ended with no
     * file, then drops it.
     */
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

    /** Asks for camera or album; back or an outside touch answers the page with null. */
    private void uploadPicture() {
        final Activity activity = getActivity();
        new AlertDialog.Builder(activity)
                .setTitle("请选择图片上传方式")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelUpload();
                    }
                })
                .setPositiveButton("相机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The previous shot is cleared from the field first so it is queued for
                        // deletion only once, and it is deleted on a worker thread to keep file
                        // I/O off the UI thread.
                        if (!TextUtils.isEmpty(mLastPhothPath)) {
                            final File lastPhoto = new File(mLastPhothPath);
                            mLastPhothPath = null;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    lastPhoto.delete();
                                }
                            }).start();
                        }
                        // Without the camera permission, the request goes out with code 768, and
                        // takePhoto is left to the permission result handler.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            takePhoto();
                        } else {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
                        }
                    }
                })
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // GET_CONTENT with CATEGORY_OPENABLE limits the pick to images that can be
                        // opened as a stream, and the answer arrives with code 256.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE_ALBUM);
                    }
                })
                .create().show();
    }

    private class InnerWebViewClient extends WebViewClient {
        /**
         * The order matters: app-scheme URIs first, then external schemes the parser claims, then
         * the hook. Returning false lets WebView load the URL itself only when none of them claim
         * it, and when the hook returns true the same URL is loaded in this view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // hyhapp: URIs call the activity's public web(...)/service(...) methods.
            if (TaskFlowUrlScheme.isAppNativeURI(url)) {
                TaskFlowUrlScheme.parserAppNativeURI(getActivity(), url);
                return true;
            }
            if (PubExternalScheme.parserExternalURI(getActivity(), url)) {
                return true;
            }
            if (mPubWebViewClient != null && mPubWebViewClient.shouldOverrideUrlLoading(view, url)) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mPubWebViewClient != null) {
                mPubWebViewClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mPubWebViewClient != null) {
                mPubWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * Runs on a WebView worker thread for each resource request. When WebCache returns null,
         * because caching is off or no file matches, the request falls back to the network.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = WebCache.getInstance().getCacheResponse(url);
            return response != null ? response : super.shouldInterceptRequest(view, url);
        }
    }

    private class InnerWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mPubWebChromeClient != null) {
                mPubWebChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mPubWebChromeClient != null) {
                mPubWebChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A hook that returns true has taken over the alert and must complete result itself;
            // otherwise the default dialog shows.
            if (mPubWebChromeClient != null && mPubWebChromeClient.onJsAlert(view, url, message, result)) {
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The native-to-JS bridge: each command is answered once, then dropped.
            if (message != null && message.startsWith(PROMPT_DOMAIN)) {
                // Bridge prompts are handled before the hook, so the hook never sees them. An
                // unknown or already-read number gets an empty string; for example, a second
                // prompt for "3" is answered with "".
                String command = mCommands.remove(message.substring(PROMPT_DOMAIN.length()));
                result.confirm(command == null ? "" : command);
                return true;
            }
            if (mPubWebChromeClient != null && mPubWebChromeClient.onJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        // Called by name by WebView versions before 5.0 (not public API).
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            uploadPicture();
        }

        /**
         * Same as the two-argument form; the capture hint is ignored.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            uploadPicture();
        }

        /**
         * Returning true commits this view to answer filePathCallback later, either through the
         * host activity or through cancelUpload.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            uploadPicture();
            return true;
        }
    }

    /**
     * Receives the new and previous horizontal and vertical scroll offsets after the WebView has
     * applied them.
     */
    public interface OnScroll {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
