package com.caltevel.android.publibrary.widges.multiimageselector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.android.lib.permission.AppPermission;

/**
 * Picks images from the album. The result comes back to the starting activity's onActivityResult
 * as RESULT_OK with the chosen file paths (ArrayList&lt;String&gt;) under EXTRA_RESULT.
 */
public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_SELECT_COUNT = "max_select_count";

    private boolean mMulti;
    private int mCount = 9;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /**
     * Several images, up to count.
     */
    public MultiImageSelector multi() {
        mMulti = true;
        return this;
    }

    /**
     * The system album has no camera tile, so there is nothing to show or hide.
     */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        mCount = count;
        return this;
    }

    /**
     * Without READ_EXTERNAL_STORAGE this only asks for it, with permissionRequestCode; the caller
     * starts again once it is granted.
     */
    public void start(Activity activity, int requestCode, int permissionRequestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppPermission.requestPermissions(activity, permissionRequestCode, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SELECT_COUNT, mMulti ? mCount : 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
