/* Stand-in for the umeng online config SDK (com.umeng.onlineconfig), which is not served and whose service has ended. */
package com.umeng.onlineconfig;

import android.content.Context;

/**
 * There is no online config service to update from, so an update leaves the local config as is.
 */
public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
    }
}
