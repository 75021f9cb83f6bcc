/*
 * Shows a web page inside an activity with a native title bar. The static launchers either hand
 * app-native URIs to TaskFlowUrlScheme or put the title, URL, optional title-bar JSON and a
 * session-store key for request data into the intent extras. onInitParams reads those extras back,
 * and setupViews binds the views and then runs initView, which sets the title, applies the bar
 * elements, wires the web callbacks and loads the page. The web and chrome callbacks push each
 * visited URL and title onto a WebViewUrlStack, and back navigation unwinds that stack while
 * skipping redirect pages. The service and web methods answer bridge commands from page script,
 * and the result callbacks complete file-chooser, photo, capture and phone-call requests.
 */
package com.caltedex.yqdi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.android.lib.app.AppActivities;
import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.data.ObjectSessionStore;
import com.android.lib.data.encoding.UrlEncode;
import com.android.lib.imageloader.glide.GlideHelper;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.BitmapUtil;
import com.android.lib.misc.JsonUtil;
import com.android.lib.misc.MiscUtil;
import com.android.lib.misc.SDKUtil;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.permission.AppPermission;
import com.android.lib.permission.PermissionGrant;
import com.android.lib.permission.PermissionUtil;
import com.android.lib.taskflow.ProcessFlow;
import com.android.lib.taskflow.TaskFlowUrlScheme;
import com.android.lib.widge.LibImageButton;
import com.android.snslibrary.entity.ShareBean;
import com.android.snslibrary.util.SnsShareUtil;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.constant.WebViewRedirectUrl;
import com.caltevel.android.publibrary.widges.webview.PubNativeToJSBridge;
import com.caltevel.android.publibrary.widges.webview.PubWebChromeClient;
import com.caltevel.android.publibrary.widges.webview.PubWebView;
import com.caltevel.android.publibrary.widges.webview.PubWebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class ShowWebPageActivity extends YqdBasicActivity {
    protected LibImageButton mPageLeftButton;
    protected LibImageButton mPageCenterButton;
    protected LibImageButton mPageRightButton;
    protected PubWebView mWebView;
    /**
     * Set by onReceivedError and cleared at the start of every refreshPage; when progress reaches
     * 100, pageLoadFinishState reads it to decide whether the web view stays hidden.
     */
    private boolean mHasError = false;
    /**
     * Holds the error description, or the localized unknown-error string when the description is
     * empty.
     */
    private String mErrorMessage;
    /**
     * Message code that setTitleByWebExtern posts so the web title is applied from messageHandler
     * rather than inside the web callback itself.
     */
    private final int HANDLER_MSG_SET_TITLE = 0x0001;
    /**
     * Created in initWebView after resolveElements has already installed click listeners; those
     * listeners only dereference it when clicked, so the order in initView is enough.
     */
    protected PubNativeToJSBridge mNativeToJSBridge = null;
    protected String mUrl;
    private String mTitle;
    /**
     * Read from the "reqCode" extra. Bundle.getInt gives 0 when the key is absent, so launches
     * other than showPage(activity, title, url, reqCode) carry 0 into Payment commands.
     */
    private int mRequestCode;
    /**
     * Set only from the "ispost" extra, which is put only by the postPage launchers; refreshPage
     * sends a POST only when this is true.
     */
    private boolean mIsPost = false;
    private DataItemDetail postData;
    /**
     * Records URL and title pairs in the order pages report titles; backToParentActivity and
     * goback pop it in step with each WebView goBack.
     */
    private WebViewUrlStack webViewUrlStack = new WebViewUrlStack();
    private String functionType = "";
    /**
     * JSON text describing the title bar; it comes from the "elements" extra at launch or from a
     * "titlebar" web command at run time.
     */
    private String mElements;
    private TitleBarElements mTitleBarElements;
    /**
     * When it carries a non-empty event, a back press calls that JavaScript function instead of
     * navigating.
     */
    private ElementBean mBackElementBean;

    private String function;
    private String webTitle;

    /**
     * Clears any activities above an existing instance in the task, which can then receive the
     * intent through onNewIntent; the result request code is always 0.
     */
    public static void showSinglePage(BasicActivity activity, String title, String url) {
        // App-native URIs are dispatched against the current activity from AppActivities, not the
        // passed one, and no web page opens.
        if (TaskFlowUrlScheme.isAppNativeURI(url)) {
            TaskFlowUrlScheme.parserAppNativeURI(AppActivities.getCurActiity(), url);
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);

        intent.setClass(activity, ShowWebPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * reqCode travels in the extras for later Payment commands; the launch itself still uses
     * request code 0.
     */
    public static void showPage(Activity activity, String title, String url, int reqCode) {
        if (TaskFlowUrlScheme.isAppNativeURI(url)) {
            TaskFlowUrlScheme.parserAppNativeURI(AppActivities.getCurActiity(), url);
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putInt("reqCode", reqCode);

        intent.setClass(activity, ShowWebPageActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Uses startActivity, so the caller gets no result back.
     */
    public static void showPage(Activity activity, String title, String url) {
        if (TaskFlowUrlScheme.isAppNativeURI(url)) {
            TaskFlowUrlScheme.parserAppNativeURI(AppActivities.getCurActiity(), url);
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);

        intent.setClass(activity, ShowWebPageActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Posts an empty detail, so after user info is merged the body holds only the user info
     * fields.
     */
    public static void postPage(Activity activity, String title, String url) {
        postPage(activity, title, url, new DataItemDetail());
    }

    /**
     * Passes null post data; the five-argument postPage replaces it with an empty detail.
     */
    public static void postPage(Activity activity, String title, String url, String elements) {
        postPage(activity, title, url, null, elements);
    }

    /**
     * Passes null post data to the five-argument showPage, which still stores the user info detail
     * under "postdata".
     */
    public static void showPage(Activity activity, String title, String url, String elements) {
        showPage(activity, title, url, null, elements);
    }

    /**
     * Same launch as the other postPage overloads, with the title-bar JSON added under "elements".
     */
    public static void postPage(Activity activity, String title, String url, DataItemDetail postData, String elements) {
        if (TaskFlowUrlScheme.isAppNativeURI(url)) {
            TaskFlowUrlScheme.parserAppNativeURI(AppActivities.getCurActiity(), url);
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("ispost", true);
        bundle.putString("elements", elements);

        DataItemDetail item = postData;
        if (item == null) {
            item = new DataItemDetail();
        }
        // Merges the current user info fields into the given or new detail before it is stored.
        item.append(UserCoreInfo.getUserInfoPostItemDetail());
        if (item != null && item.getCount() > 0) {
            // The detail is kept in ObjectSessionStore and only its key goes into the Bundle;
            // onInitParams pops it by that key. The key is added only when the merged detail has
            // at least one field.
            String key = ObjectSessionStore.insertObject(item);
            bundle.putString("postdata", key);
        }

        intent.setClass(activity, ShowWebPageActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * No "ispost" flag is put, so mIsPost stays false and refreshPage loads with GET even though
     * the detail is stored.
     */
    public static void showPage(Activity activity, String title, String url, DataItemDetail postData, String elements) {
        if (TaskFlowUrlScheme.isAppNativeURI(url)) {
            TaskFlowUrlScheme.parserAppNativeURI(AppActivities.getCurActiity(), url);
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("elements", elements);

        DataItemDetail item = postData;
        if (item == null) {
            item = new DataItemDetail();
        }
        item.append(UserCoreInfo.getUserInfoPostItemDetail());
        if (item != null && item.getCount() > 0) {
            String key = ObjectSessionStore.insertObject(item);
            bundle.putString("postdata", key);
        }

        intent.setClass(activity, ShowWebPageActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Same as the five-argument postPage without title-bar elements.
     */
    public static void postPage(Activity activity, String title, String url, DataItemDetail postData) {
        if (TaskFlowUrlScheme.isAppNativeURI(url)) {
            TaskFlowUrlScheme.parserAppNativeURI(AppActivities.getCurActiity(), url);
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("ispost", true);

        DataItemDetail item = postData;
        if (item == null) {
            item = new DataItemDetail();
        }
        item.append(UserCoreInfo.getUserInfoPostItemDetail());
        if (item != null && item.getCount() > 0) {
            String key = ObjectSessionStore.insertObject(item);
            bundle.putString("postdata", key);
        }

        intent.setClass(activity, ShowWebPageActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Falls back to the parent color until elements are parsed, or when they give no bgcolor.
     */
    @Override
    protected int statusBarColor() {
        int defaultColor = super.statusBarColor();
        if (mTitleBarElements == null) return defaultColor;
        String bgcolor = mTitleBarElements.getBgcolor();
        if (TextUtils.isEmpty(bgcolor)) return defaultColor;
        return AppUtil.parseColor(bgcolor);
    }

    /**
     * Always tints with the white resource, whatever statusBarColor returns.
     */
    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    /**
     * Runs when an existing instance is reused, for example after a CLEAR_TOP launch. It replaces
     * the intent and re-reads the fields; nothing in this method reloads the web view or reapplies
     * the title bar.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Pops the task-flow callback stored under the TASKFLOW_START_TAG key into the
            // inherited mTaskHandler field.
            mTaskHandler = (ProcessFlow.ProcessFlowCallBack) ObjectSessionStore.popObject(bundle.getString("TASKFLOW_START_TAG"));
            onInitParams(bundle);
        }
    }

    /**
     * Receives the extras bundle. Missing keys give null strings, 0 and false, so a bare launch
     * ends up with no URL, no POST and no elements.
     */
    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        mUrl = savedInstanceState.getString("url");
        mTitle = savedInstanceState.getString("title");
        mRequestCode = savedInstanceState.getInt("reqCode");
        mIsPost = savedInstanceState.getBoolean("ispost");
        mElements = savedInstanceState.getString("elements");
        // Retrieves the post detail stored by the launcher, using the key from "postdata".
        postData = (DataItemDetail) ObjectSessionStore.popObject(savedInstanceState.getString("postdata"));
    }

    /**
     * Reloading also re-syncs the userId and token cookies, so the page sees the new login state.
     */
    @Override
    public void onUserStatusChanged() {
        refreshPage();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // This Android API must be called before any WebView is created, which is why it precedes
        // setContentView. It makes the WebView render the whole document rather than only the
        // visible area.
        if (SDKUtil.hasLolliPop()) {
            WebView.enableSlowWholeDocumentDraw();
        }

        // The layout comes from getContentView, so a subclass can swap it as long as it keeps the
        // same view ids.
        setContentView(getContentView());

        mPageLeftButton = (LibImageButton) findViewById(R.id.common_page_left_text);
        mPageCenterButton = (LibImageButton) findViewById(R.id.common_page_title);
        mPageRightButton = (LibImageButton) findViewById(R.id.common_page_right_title);

        mWebView = (PubWebView) findViewById(R.id.web_page_webview);

        initView();
    }

    /**
     * Parses mElements into TitleBarElements. Empty or unparsable JSON returns early and leaves
     * the previous bar, back element and colors as they were. It can run again later through the
     * "titlebar" web command.
     */
    private void resolveElements() {
        if (TextUtils.isEmpty(mElements)) return;
        mTitleBarElements = JsonUtil.parseObject(mElements, TitleBarElements.class);
        if (mTitleBarElements == null) return;

        String bgcolor = mTitleBarElements.getBgcolor();
        if (!TextUtils.isEmpty(bgcolor)) {
            int bgcolorWhite = AppUtil.parseColor(bgcolor);
            // The same parsed color tints the status bar and fills the title view background.
            setStatusBarTintColor(bgcolorWhite);
            View title = findFontViewById(R.id.common_activity_title);
            title.setBackgroundColor(bgcolorWhite);
        }


        mBackElementBean = mTitleBarElements.getBack();
        ArrayList<ElementBean> left = mTitleBarElements.getLeft();
        ArrayList<ElementBean> center = mTitleBarElements.getCenter();
        ArrayList<ElementBean> right = mTitleBarElements.getRight();

        // A missing left list hides the left page text. Center and right always go through
        // setTitleView, which hides the button itself when the list is null.
        if (left == null) {
            hiddenLeftPageText();
        } else {
            displayLeftPageText();
            setTitleView(mPageLeftButton, left);
        }
        setTitleView(mPageCenterButton, center);
        setTitleView(mPageRightButton, right);
    }

    /**
     * Uses only the first element of the list. The button is hidden when the list is null or
     * empty, its first item is null, or both img and title are empty; for example
     * {"title":"","img":""} hides it.
     */
    private void setTitleView(LibImageButton imageButton, ArrayList<ElementBean> elements) {
        if (imageButton == null) return;
        if (elements == null) {
            imageButton.setVisibility(View.GONE);
            return;
        }

        imageButton.setVisibility(View.VISIBLE);
        if (elements.size() <= 0) {
            imageButton.setVisibility(View.GONE);
            return;
        }

        ElementBean elementBean = elements.get(0);
        if (elementBean == null) {
            imageButton.setVisibility(View.GONE);
            return;
        }

        final String title = elementBean.getTitle();
        final String img = elementBean.getImg();
        final String event = elementBean.getEvent();
        final String fontcolor = elementBean.getFontcolor();

        if (TextUtils.isEmpty(img) && TextUtils.isEmpty(title)) {
            imageButton.setVisibility(View.GONE);
            return;
        }

        // Loads the image with Glide, sets the text alongside it, and binds the click to the
        // element's JavaScript event when there is one.
        if (!TextUtils.isEmpty(img)) {
            GlideHelper.load(imageButton.getImageView(), img);
            imageButton.getTextView().setText(title);
            if (!TextUtils.isEmpty(event)) {
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject param = new JSONObject();
                        mNativeToJSBridge.callJsFunction(event, param);
                    }
                });
            }
        }
        // Runs after the image branch when both are set. It sets the same text again, applies
        // fontcolor, and installs a listener that replaces the earlier one with the same event
        // call.
        if (!TextUtils.isEmpty(title)) {
            imageButton.getTextView().setText(title);
            if (!TextUtils.isEmpty(fontcolor)) {
                imageButton.getTextView().setTextColor(ColorStateList.valueOf(AppUtil.parseColor(fontcolor)));
            }
            if (!TextUtils.isEmpty(event)) {
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject param = new JSONObject();
                        mNativeToJSBridge.callJsFunction(event, param);
                    }
                });
            }
        }
    }

    /**
     * Trims the URL, syncs the userId and token cookies for it, and then picks one of three loads.
     * A valid URL is loaded by POST or GET; any other text, such as "<p>hi</p>", is rendered as
     * HTML with a null base URL.
     */
    public void refreshPage() {
        mHasError = false;
        if (!TextUtils.isEmpty(mUrl))
            mUrl = mUrl.trim();

        AppUtil.print(this, mUrl);

        mWebView.syncCookies(mUrl, getCusCookies().getAllData());

        if (URLUtil.isValidUrl(mUrl)) {
            // POSTs only for postPage launches with stored data. The body is the query-string form
            // from getUrlPostParam, turned into bytes with String.getBytes, which uses the
            // platform default charset, UTF-8 on Android.
            if (mIsPost && postData != null) {
                String param = getUrlPostParam();
                mWebView.postUrl(mUrl, param.getBytes());
            } else {
                mWebView.loadUrl(mUrl);
            }
        } else {
            mWebView.loadDataWithBaseURL(null, mUrl, "text/html", "UTF-8", null);
        }
    }

    /**
     * Back handling works in order of priority: a JavaScript back event from the title bar first,
     * then the web view history, and otherwise the parent implementation leaves the activity.
     */
    @Override
    protected void backToParentActivity() {
        if (mBackElementBean != null && !TextUtils.isEmpty(mBackElementBean.getEvent())) {
            String methodName = mBackElementBean.getEvent();
            JSONObject param = new JSONObject();
            mNativeToJSBridge.callJsFunction(methodName, param);
            return;
        }

        if (mWebView.canGoBack()) {
            mWebView.goBack();

            // The stack pop matches the goBack step, and goback tests the popped entry against the
            // redirect patterns.
            String schema = webViewUrlStack.urlPop();

            AppUtil.print("stack_remove_pagerul" + mWebView.getUrl());

            goback(schema);

        } else {
            super.backToParentActivity();
        }
    }

    /**
     * Checks whether url contains any configured redirect pattern as a substring. On a match it
     * steps the history back again and recurses, so a chain of redirect pages is passed in one
     * back press. With no history left, it clears the cookies and leaves the activity.
     */
    private void goback(String url) {
        int j = WebViewRedirectUrl.getRedirectUrls().size();
        for (int i = 0; i < j; i++) {
            if (!TextUtils.isEmpty(url) && url.contains(WebViewRedirectUrl.getRedirectUrls().get(i))) {

                if (mWebView.canGoBack()) {
                    mWebView.goBack();

                    String schema = webViewUrlStack.urlPop();
                    AppUtil.print("stack_remove_pagerul" + mWebView.getUrl());

                    goback(schema);
                } else {
                    // Cookies are cleared only on this path, when backing out through a redirect
                    // page that has no history behind it.
                    clearCookies();
                    super.backToParentActivity();
                }

            }
        }
    }

    /**
     * 清除WebView的Cookies。
     */
    private void clearCookies() {
        if (mWebView == null) return;
        mWebView.clearCookies();
    }

    /**
     * The left button bypasses both the JavaScript back event and the web history, and leaves
     * through the parent implementation directly.
     */
    @Override
    protected void onLeftPageTextOnClick(LibImageButton view) {
        super.backToParentActivity();
    }

    /**
     * Title and elements are applied first. The bridge and the web callbacks are then installed
     * before the first load so that its callbacks reach this activity.
     */
    private void initView() {
        setTitle(mTitle);
        resolveElements();
        initWebView();
        refreshPage();
    }

    private void pageLoadingState() {
        String loadingText = getString(R.string.common_text_loading);
    }

    /**
     * Reads the user id and token at call time, so a refreshPage after a login or logout sends the
     * current values.
     */
    private DataItemDetail getCusCookies() {
        DataItemDetail item = new DataItemDetail();
        item.setStringValue("userId", UserCoreInfo.getCurUserId());
        item.setStringValue("token", UserCoreInfo.getCurUserToken());
        return item;
    }

    /**
     * Called when progress reaches 100. An error keeps the web view hidden; otherwise it is shown
     * and the left text may be hidden.
     */
    private void pageLoadFinishState(String url) {
        if (mHasError) {
            mWebView.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.VISIBLE);

            hiddenBackOrFinish(url);
        }
    }

    /**
     * Every title report pushes the current URL and title; backToParentActivity and goback later
     * pop these entries.
     */
    private void receivedTitle(String url, String webtTitle) {
        AppUtil.print("stack_put_pagerul" + mWebView.getUrl());
        webViewUrlStack.push(url, webtTitle);

        setTitleByWebExtern(webtTitle);

        hiddenBackOrFinish(url);
    }

    /**
     * Hides the left page text only when there is no web history and the left button has no text;
     * nothing here shows it again.
     */
    private void hiddenBackOrFinish(String url) {
        if (!mWebView.canGoBack() && TextUtils.isEmpty(mPageLeftButton.getTextView().getText().toString())) {
            hiddenLeftPageText();
        }
    }

    /**
     * A web page title is used only when no title was passed at launch.
     */
    private void setTitleByWebExtern(String webTitle) {
        if (TextUtils.isEmpty(mTitle)) {
            if (!TextUtils.isEmpty(webTitle)) {
                this.webTitle = webTitle;
                messageHandler.sendEmptyMessage(HANDLER_MSG_SET_TITLE);
            }
        }
    }

    /**
     * Applies the stored webTitle when HANDLER_MSG_SET_TITLE arrives and ignores all other codes.
     */
    private MessageHandler messageHandler = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (Thread.currentThread().isInterrupted())
                return;
            switch (msg.what) {
                case HANDLER_MSG_SET_TITLE:
                    setTitle(webTitle);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns an empty body for an empty URL; otherwise it returns the query-string form of
     * postData.
     */
    private String getUrlPostParam() {
        if (TextUtils.isEmpty(mUrl))
            return "";

        if (postData == null && postData.getCount() < 1) {
            return "";
        }

        return postData.toQueryParamString();
    }

    /**
     * Creates the bridge on mWebView, then installs the page and chrome callbacks that drive the
     * error state, the titles and the URL stack.
     */
    private void initWebView() {
        mNativeToJSBridge = new PubNativeToJSBridge(mWebView);
        mWebView.setPubWebViewClient(new PubWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mWebView.setVisibility(View.GONE);
                mHasError = true;
                mErrorMessage = TextUtils.isEmpty(description) ? getString(R.string.common_text_unknow_error) : description;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppUtil.print(this, "Cookies = " + CookieManager.getInstance().getCookie(url));
                // Looks up a schema recorded for this URL and falls back to the stored title, so
                // the bar shows the stack entry for the page that finished loading.
                String schema = webViewUrlStack.getSchema(url);
                if (TextUtils.isEmpty(schema)) {
                    schema = webViewUrlStack.getTitle(url);
                }
                if (schema != null) {
                    setTitleByWebExtern(schema);
                    hiddenBackOrFinish(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        mWebView.setPubWebChromeClient(new PubWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a progress of exactly 100 counts as the end of a load.
                if (newProgress == 100) {
                    pageLoadFinishState(view.getUrl());
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                receivedTitle(view.getUrl(), title);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result goes to the sharing library first so it can complete social login
        // callbacks.
        SnsShareUtil.anthorizeCallBack(requestCode, resultCode, intent);

        // 256: 选择文件，512: 拍照
        if (requestCode == 256
                || requestCode == 512) {
            // The older single-Uri callback and the array callback are answered at most once each
            // and then cleared.
            if (mWebView.uploadMessage == null && mWebView.uploadMessageAboveL == null) {
                return;
            }
            // A cancel still answers the pending callbacks with null; a WebView file chooser that
            // is never answered does not open again.
            if (resultCode != RESULT_OK) {
                if (mWebView.uploadMessage != null) {
                    mWebView.uploadMessage.onReceiveValue(null);
                    mWebView.uploadMessage = null;
                }

                if (mWebView.uploadMessageAboveL != null) {
                    mWebView.uploadMessageAboveL.onReceiveValue(null);
                    mWebView.uploadMessageAboveL = null;
                }
                return;
            }

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 256) {
                    // A null intent or null data still reaches the page, as null or as a
                    // one-element array holding null.
                    final Uri result = (intent == null ? null : intent.getData());
                    if (mWebView.uploadMessage != null) {
                        mWebView.uploadMessage.onReceiveValue(result);
                        mWebView.uploadMessage = null;
                    }

                    if (mWebView.uploadMessageAboveL != null) {
                        mWebView.uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                        mWebView.uploadMessageAboveL = null;
                    }

                } else if (requestCode == 512) {
                    // The photo path set by the web view is announced to the media scanner so it
                    // appears in the gallery, and it is recorded as the last photo path before
                    // being returned.
                    Uri imageFileUri = null;
                    if (!TextUtils.isEmpty(mWebView.mCurrentPhotoPath)) {
                        File f = new File(mWebView.mCurrentPhotoPath);
                        Uri contentUri = Uri.fromFile(f);
                        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                contentUri);
                        sendBroadcast(mediaScanIntent);

                        imageFileUri = Uri.fromFile(f);
                        mWebView.mLastPhothPath = mWebView.mCurrentPhotoPath;
                    }

                    if (mWebView.uploadMessage != null) {
                        mWebView.uploadMessage.onReceiveValue(imageFileUri);
                        mWebView.uploadMessage = null;
                    }

                    if (mWebView.uploadMessageAboveL != null) {
                        mWebView.uploadMessageAboveL.onReceiveValue(new Uri[]{imageFileUri});
                        mWebView.uploadMessageAboveL = null;
                    }
                }
            }
        }

    }

    /**
     * Only the first grant result is checked, and empty results are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        // 768: 拍照权限
        if (requestCode == 768) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mWebView.takePhoto();
            } else {
                // On denial, a dialog offers to open the app's system details page, where the
                // permission can be granted.
                new AlertDialog.Builder(ShowWebPageActivity.this).setTitle("无法拍照")
                        .setMessage("您未授予拍照权限")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).create().show();
            }
        }
    }

    /**
     * Returns true only for "share" and "phoneCall", which are handled here. The other known paths
     * add a session-store key for the bridge or for this activity to the command data and return
     * false, and unknown paths return false as well.
     */
    public boolean service(String path, DataItemResult data) {
        if (path.equals("share")) {
            DataItemDetail info = data.detailInfo;
            ShareBean shareBean = new ShareBean();
            // Each share field arrives URL-encoded and is decoded before the share call.
            shareBean.setShareTitle(UrlEncode.decode(info.getString("title")));
            shareBean.setShareContent(UrlEncode.decode(info.getString("content")));
            shareBean.setShareImg(UrlEncode.decode(info.getString("image")));
            shareBean.setShareUrl(UrlEncode.decode(info.getString("url")));
            SnsShareUtil.doShareAction(this, shareBean);
            return true;
        } else if (path.equals("Payment")) {
            data.detailInfo.setIntValue("requestCode", mRequestCode);
        } else if (path.equals("webview_login_and_callback")) {
            data.detailInfo.setStringValue("externCallObj", ObjectSessionStore.insertObject(mNativeToJSBridge));
        } else if (path.equals("webview_fetch_user_info")) {
            data.detailInfo.setStringValue("externCallObj", ObjectSessionStore.insertObject(mNativeToJSBridge));
        } else if (path.equals("webview_exit_and_runcmd") || path.equals("closeweb")) {
            data.detailInfo.setStringValue("webPageContext", ObjectSessionStore.insertObject(this));
        } else if (path.equals("userInfo") || path.equals("addAddress") || path.equals("addBankCard") || path.equals("editAddress") || path.equals("usrlogin")) {
            data.detailInfo.setStringValue("externCallObj", ObjectSessionStore.insertObject(mNativeToJSBridge));
        } else if (path.equals("phoneCall")) {
            phoneCall(data);
            return true;
        } else {
            return false;
        }
        return false;
    }

    /**
     * "titlebar" re-parses the bar and "captureWebView" saves a screenshot, and these two return
     * true. "goBack" runs the normal back handling and then calls the optional callback,
     * "closeweb" stores this activity's key, and "onScroll" forwards four coordinates to the web
     * view's scroll listener; these return false.
     */
    public boolean web(String path, DataItemResult data) {
        if (path.equals("titlebar")) {
            mElements = UrlEncode.decode(data.detailInfo.getString("elements"));
            resolveElements();
            return true;
        } else if (path.equals("goBack")) {
            // The callback still runs after back handling, even when that handling has left the
            // activity.
            backToParentActivity();
            DataItemDetail item = data.detailInfo;
            if (item.hasKey("callback")) {
                String callback = item.getString("callback");
                JSONObject param = new JSONObject();
                mNativeToJSBridge.callJsFunction(callback, param);
            }
        } else if (path.equals("captureWebView")) {
            captureWebView(data);
            return true;
        } else if (path.equals("closeweb")) {
            data.detailInfo.setStringValue("webPageContext", ObjectSessionStore.insertObject(this));
        } else if (path.equals("onScroll")) {
            DataItemDetail item = data.detailInfo;
            int lastl = item.getInt("lastl");
            int lastt = item.getInt("lastt");
            int oldl = item.getInt("oldl");
            int oldt = item.getInt("oldt");

            PubWebView.OnScroll listener = mWebView.getOnScrollListener();
            if (listener != null) {
                listener.onScroll(lastl, lastt, oldl, oldt);
            }
        }
        return false;
    }

    /**
     * Holds the last command's data so the no-argument overloads can rerun that command once the
     * permission is granted.
     */
    private DataItemResult mPermissionData;// 等待权限授予的命令参数

    /**
     * Its request code 1000 matches the storage permission request in captureWebView, and it
     * replays the saved command.
     */
    @PermissionGrant(requestCode = 1000)
    private void captureWebView() {
        captureWebView(mPermissionData);
    }

    /**
     * Without the storage permission it requests it and returns, and the grant handler repeats the
     * call.
     */
    private void captureWebView(DataItemResult data) {
        mPermissionData = data;
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            AppPermission.requestPermissions(this, 1000, "android.permission.WRITE_EXTERNAL_STORAGE");
            return;
        }

        if (ActivityCompat.checkSelfPermission(AppActivities.getCurActiity(), "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Bitmap bitmap = mWebView.captureWebView();
        if (bitmap != null) {
            // A random UUID file name keeps each capture from overwriting an earlier one. The
            // JavaScript callback runs even when no bitmap was captured.
            String file = UUID.randomUUID() + "_temp.png";
            BitmapUtil.saveBitmapToSD(bitmap, file, true);
        }

        DataItemDetail item = data.detailInfo;
        if (item.hasKey("callback")) {
            String callback = item.getString("callback");
            JSONObject param = new JSONObject();
            mNativeToJSBridge.callJsFunction(callback, param);
        }
    }

    /**
     * Its request code 11 matches the CALL_PHONE request in phoneCall, and it replays the saved
     * command.
     */
    @PermissionGrant(requestCode = 11)
    private void phoneCall() {
        phoneCall(mPermissionData);
    }

    /**
     * Dials the "phone" value right away if the permission is already granted; otherwise it asks
     * for the permission, and the grant handler repeats the call.
     */
    private void phoneCall(DataItemResult data) {
        mPermissionData = data;
        DataItemDetail detailInfo = data.detailInfo;
        String phone = detailInfo.getString("phone");
        if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE")
                == PackageManager.PERMISSION_GRANTED) {
            MiscUtil.tel(phone);
        } else {
            PermissionUtil.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 11);
        }
    }

    /**
     * Subclasses can override this to change the layout; the layout must keep the title-bar and
     * web view ids used in setupViews.
     */
    protected int getContentView() {
        return R.layout.activity_page_ui_web_page;
    }

}
