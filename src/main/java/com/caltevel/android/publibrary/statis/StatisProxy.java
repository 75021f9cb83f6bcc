/*
 * Static front for the Umeng analytics and online-config agents. Every reporting call first drops
 * input with a null context or an empty page name. It then returns without reporting when
 * AppUtil.allowDebug() and isOpenStatis are both true. As a result, debug builds send nothing,
 * while setDebugMode turns on the SDK's debug logging under that same condition.
 */
package com.caltevel.android.publibrary.statis;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisProxy {

    /**
     * Never reassigned in this class, so each guard reduces to AppUtil.allowDebug().
     */
    private static boolean isOpenStatis = true;

    public static void setSessionContinueMillis(long millis) {
        // Zero or negative values fall back to 30 000 ms, so -1 yields 30 seconds.
        MobclickAgent.setSessionContinueMillis(millis > 0 ? millis : 30 * 1000);
    }

    public static void setDebugMode() {
        // Debug logging turns on in exactly the case where the reporting methods skip their calls.
        MobclickAgent.setDebugMode(AppUtil.allowDebug() && isOpenStatis);
    }

    public static void enableEncrypt() {
        MobclickAgent.enableEncrypt(true);
    }

    public static void closeActivityDurationTrack() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void updateOnlineConfig(Context cxt) {
        if (cxt == null) {
            return;
        }
        if (AppUtil.allowDebug() && isOpenStatis) {
            return;
        }
        OnlineConfigAgent.getInstance().updateOnlineConfig(cxt);
    }

    public static void onResume(Context cxt) {
        if (cxt == null) {
            return;
        }
        if (AppUtil.allowDebug() && isOpenStatis) {
            return;
        }
        MobclickAgent.onResume(cxt);
    }

    public static void onPause(Context cxt) {
        if (cxt == null) {
            return;
        }
        if (AppUtil.allowDebug() && isOpenStatis) {
            return;
        }
        // Reports with the application object from AppMain. The passed context serves only the
        // null check.
        MobclickAgent.onPause(AppMain.getApp());
    }

    public static void onPageStart(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (AppUtil.allowDebug() && isOpenStatis) {
            return;
        }
        // Page names must be non-empty, and calls with empty names are dropped before reaching the
        // agent.
        MobclickAgent.onPageStart(name);
    }

    public static void onPageEnd(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (AppUtil.allowDebug() && isOpenStatis) {
            return;
        }
        MobclickAgent.onPageEnd(name);
    }

    public static void onKillProcess(Context cxt) {
        if (cxt == null) {
            return;
        }
        if (AppUtil.allowDebug() && isOpenStatis) {
            return;
        }
        MobclickAgent.onKillProcess(cxt);
    }

    public static void onEvent(Context cxt, String id) {
        if (cxt == null) {
            return;
        }
        if (AppUtil.allowDebug() && isOpenStatis) {
            return;
        }
        MobclickAgent.onEvent(cxt, id);
    }

    public static void onEvent(Context cxt, String id, String key, String value) {
        if (cxt == null) {
            return;
        }
        if (AppUtil.allowDebug() && isOpenStatis) {
            return;
        }
        // Wraps the single key/value pair in the map form the agent takes. Neither key nor value
        // is checked for null.
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(cxt, id, map);
    }

    public static void reportError(Context cxt, Throwable error) {
        if (cxt == null) {
            return;
        }
        if (AppUtil.allowDebug() && isOpenStatis) {
            return;
        }
        MobclickAgent.reportError(cxt, error);
    }

}
