package com.android.snslibrary.config;

import com.android.snslibrary.R;

/**
 * Keys and defaults of the share platforms.
 */
public class OpenKey {

    /**
     * The WeChat keys are not in the code: these are placeholders, to be replaced by the app id and
     * secret registered with WeChat (release pair, and the _TEXT pair for debug builds).
     */
    public static final String OPENKEY_WEIXIN_APP_ID = "PLACEHOLDER_WEIXIN_APP_ID";
    public static final String OPENKEY_WEIXIN_APP_SECRET = "PLACEHOLDER_WEIXIN_APP_SECRET";
    public static final String OPENKEY_WEIXIN_APP_ID_TEXT = "PLACEHOLDER_WEIXIN_APP_ID_TEST";
    public static final String OPENKEY_WEIXIN_APP_SECRET_TEXT = "PLACEHOLDER_WEIXIN_APP_SECRET_TEST";

    /**
     * Link shared when the page gives none: the app's online H5 home.
     */
    public static final String SHARE_DEFAULT_URL = "https://m.lender.example/";

    /**
     * Image shared when the page gives none: the app icon.
     */
    public static final int SHARE_DEFAULT_ICON = R.mipmap.ic_launcher;
}
