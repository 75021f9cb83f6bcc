/* Stand-in for the umeng share SDK (com.umeng.socialize), which is not served: only the members this project calls. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat's callback screen; without the SDK there is nothing to handle, so it closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
