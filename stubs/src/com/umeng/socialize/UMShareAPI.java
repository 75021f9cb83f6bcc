/* Stand-in for the umeng share SDK (com.umeng.socialize), which is not served: only the members this project calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares go through Android's share intent, which keeps no authorization and returns no result,
 * so there is nothing to authorize, hand on or release here.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform) {
    }

    public void release() {
    }
}
