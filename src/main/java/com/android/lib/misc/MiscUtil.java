/*
 * Opens the phone dialer pre-filled with a cleaned number, launched from the activity that
 * AppActivities reports as current.
 */
package com.android.lib.misc;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.app.AppActivities;

public class MiscUtil {
    /**
     * 拨打电话
     */
    public static void tel(String tel) {
        if (TextUtils.isEmpty(tel))
            return;
        tel = tel.trim();
        // For example, " 010-1234 5678 " becomes "01012345678"; ACTION_DIAL only fills the dialer
        // and does not place the call.
        tel = tel.replace(" ", "");
        if (tel.contains("-"))
            tel = tel.replace("-", "");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        AppActivities.getCurActiity().startActivity(intent);
    }
}
