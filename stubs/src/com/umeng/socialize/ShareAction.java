/* Stand-in for the umeng share SDK (com.umeng.socialize), which is not served: only the members this project calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

/**
 * Shares the text and the web link's title and URL through Android's share intent (ACTION_SEND);
 * images, music and video are not sent.
 */
public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private SHARE_MEDIA[] mDisplayList;
    private UMShareListener mListener;
    private String mText;
    private UMWeb mWeb;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        return this;
    }

    /**
     * The share board: a list of the platforms given; the one picked gets the share.
     */
    public void open() {
        final SHARE_MEDIA[] platforms = mDisplayList != null ? mDisplayList : SHARE_MEDIA.values();
        String[] names = new String[platforms.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms[i].toString();
        }
        new AlertDialog.Builder(mActivity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPlatform(platforms[which]).share();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel(mPlatform);
                }
            }
        }).show();
    }

    /**
     * The platform only reaches the listener callbacks: every platform gets the same ACTION_SEND
     * intent, and onResult fires as soon as the activity starts, not when the share finishes. The
     * umeng SDK, by contrast, hands the share to the chosen platform's app and reports that app's
     * result.
     */
    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        String text = mText != null ? mText : mWeb != null ? mWeb.getDescription() : "";
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        if (mWeb != null) {
            text += "\n" + mWeb.toUrl();
            intent.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle()).putExtra(Intent.EXTRA_TITLE, mWeb.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
