/*
 * Static helpers that show and hide app-wide UI: short toast tips, a loading dialog that can be
 * tied to an AsyncTask, alert and confirm dialogs, a network-state dialog and dialogs that host a
 * custom view. Most show methods use the given activity, fall back to AppActivities' current
 * activity when it is missing, and return silently when no activity can be found. Each kind of UI
 * keeps one static reference to its latest instance, and the matching hide and isShowing methods
 * act on that reference. The loading dialog is built on the UI thread, and mWaitingSeq lets a hide
 * request cancel a show that is still queued there.
 */
package com.caltevel.android.publibrary.widges.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.app.AppActivities;
import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.device.DeviceUtil;
import com.caltevel.android.publibrary.R;

public class TipDialog {

    // tips
    private static Toast mTipLayer;
    // loading
    private static CircleProgressDialog mLoadingDialog;
    // alertview
    private static TipsAlertDialog mGlobalDialog;
    // net state
    private static NetDialog mNetDialog;
    // customview
    private static TipsCustomDialog mCustomDialog;

    /**
     * The task that goes with the current loading dialog. It is cancelled only by stopCurrentTask,
     * which the default back-key handler calls, and it is cleared without cancelling when the
     * loading dialog is hidden.
     */
    private static AsyncTask<String, Integer, DataResponseEntity> mCurrentTask;

    // Counts loading show and hide requests, so a posted show that a later request supersedes is skipped.
    private static int mWaitingSeq;

    /**
     * A null activity makes the full overload use the current activity.
     */
    public static void showTips(int resId) {
        showTips(null, resId);
    }

    public static void showTips(String msg) {
        showTips(null, msg);
    }

    public static void showTips(Activity activity, int resId) {
        // The resource id is turned into a string on the calling thread before the message is
        // shown for Toast.LENGTH_SHORT.
        showTips(activity, AppUtil.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showTips(Activity activity, String msg) {
        showTips(activity, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongTips(int resId) {
        showLongTips(null, resId);
    }

    public static void showLongTips(String msg) {
        showLongTips(null, msg);
    }

    /**
     * Same path as showTips, but with Toast.LENGTH_LONG.
     */
    public static void showLongTips(Activity activity, int resId) {
        showTips(activity, AppUtil.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLongTips(Activity activity, String msg) {
        showTips(activity, msg, Toast.LENGTH_LONG);
    }

    /**
     * 按指定时长显示提示信息
     *
     * @param activity
     * @param msg
     * @param duration
     */
    public static synchronized void showTips(Activity activity, final String msg, final int duration) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Activity activityTemp = activity;
        // A finishing activity is replaced with the current one. The replacement is only checked
        // for null, not for finishing.
        if (activityTemp == null || activityTemp.isFinishing()) {
            activityTemp = AppActivities.getCurActiity();
        }
        if (activityTemp == null) {
            return;
        }
        final Activity finalActivityTemp = activityTemp;
        // The view is built and the Toast is shown inside the posted runnable, so this method
        // returns before the tip appears.
        activityTemp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sizes are converted from dp to pixels for this device, for example 34dp for the
                // minimum height of the outer layout.
                int topMargin = DeviceUtil.dip2px(34);
                int padding = DeviceUtil.dip2px(10);
                int mHorizontalMargin = DeviceUtil.dip2px(26);
                /** 定义一个 LinearLayout */
                LinearLayout layout = new LinearLayout(finalActivityTemp);
                /** 设置布局 fill_parent fill_parent */
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                /** 填充view */
                layout.setLayoutParams(layoutParams);
                // The full-size outer layout centres the dark bubble and is at least 34dp tall.
                layout.setGravity(Gravity.CENTER);
                layout.setMinimumHeight(topMargin);

                /** 定义一个 线性 */
                LinearLayout ll = new LinearLayout(finalActivityTemp);
                /** 设置线性框的布局及左右边距 */
                LayoutParams lp = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The 26dp side margins keep the bubble away from the toast's edges when the text
                // is wide.
                lp.setMargins(mHorizontalMargin, 0, mHorizontalMargin, 0);
                ll.setLayoutParams(lp);
                ll.setBackgroundResource(R.drawable.pub_lib_circle_progress_bg_dark);
                ll.setPadding(padding, padding, padding, padding);
                ll.setGravity(Gravity.CENTER);
                layout.addView(ll);

                /** 定义提示框中的文字样式 */
                TextView tv = new TextView(finalActivityTemp);
                /** 提示框中的文字的一些属性 */
                LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(tp);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(14);
                // Text is capped at 200dp tall and given a scrolling movement method, so long
                // messages do not grow the bubble without limit.
                tv.setMaxHeight(DeviceUtil.dip2px(200));
                tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                /** 提示框中的文字 */
                ll.addView(tv);

                // One Toast is reused for all tips and is created with the application context
                // rather than the activity. Each call gives it a new view, gravity and duration.
                if (mTipLayer == null) {
                    mTipLayer = new Toast(AppMain.getApp());
                }

                // Centred on screen with no x or y offset.
                mTipLayer.setGravity(Gravity.CENTER, 0, 0);
                mTipLayer.setDuration(duration);
                tv.setText(msg);
                mTipLayer.setView(layout);
                mTipLayer.show();
            }
        });
    }

    public static synchronized void hiddenTips() {
        // The current activity is used only to reach the UI thread. If there is none, the tip is
        // not cancelled.
        Activity localActivity = AppActivities.getCurActiity();
        if (localActivity == null) {
            return;
        }
        localActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTipLayer != null) {
                    // Exceptions from cancel are logged instead of being thrown to the caller.
                    try {
                        mTipLayer.cancel();
                    } catch (Exception e) {
                        AppUtil.print(e);
                    }
                }
            }
        });
    }

    /**
     * With every argument null, the full overload uses the default processing text, no task and
     * the default back-key handling.
     */
    public static void showWaitingTips() {
        showWaitingTips(null, null, null, null);
    }

    public static void showWaitingTips(Activity activity) {
        showWaitingTips(activity, null, null, null);
    }

    public static void showWaitingTips(String content) {
        showWaitingTips(null, content);
    }

    public static void showWaitingTips(Activity activity, String content) {
        showWaitingTips(activity, content, null, null);
    }

    public static void showWaitingTips(AsyncTask<String, Integer, DataResponseEntity> task) {
        showWaitingTips(null, null, task, null);
    }

    public static void showWaitingTips(Activity activity, AsyncTask<String, Integer, DataResponseEntity> task) {
        showWaitingTips(activity, null, task, null);
    }

    public static void showWaitingTips(String content, AsyncTask<String, Integer, DataResponseEntity> task) {
        showWaitingTips(null, content, task, null);
    }

    public static void showWaitingTips(Activity activity, String content, AsyncTask<String, Integer, DataResponseEntity> task) {
        showWaitingTips(activity, content, task, null);
    }

    public static void showWaitingTips(String content, AsyncTask<String, Integer, DataResponseEntity> task, DialogInterface.OnKeyListener listener) {
        showWaitingTips(null, content, task, listener);
    }

    /**
     * The full loading overload that all the shorter ones call. Content, task and listener may
     * each be null.
     */
    public static void showWaitingTips(Activity activity, final String content, final AsyncTask<String, Integer, DataResponseEntity> task,
                                       final DialogInterface.OnKeyListener listener) {
        Activity activityTemp = activity;
        if (activityTemp == null || activityTemp.isFinishing()) {
            activityTemp = AppActivities.getCurActiity();
        }
        // Unlike showTips, the fallback activity must also not be finishing.
        if (activityTemp == null || activityTemp.isFinishing()) {
            return;
        }

        // Each show takes the next sequence number under the class lock. Any later show or
        // hiddenWaitingTips call moves the counter past it.
        final int seq;
        synchronized (TipDialog.class) {
            seq = ++mWaitingSeq;
        }
        final Activity finalActivityTemp = activityTemp;
        activityTemp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg;

                if (TextUtils.isEmpty(content)) {
                    // An empty content string uses the library's default processing message.
                    msg = finalActivityTemp.getString(R.string.pub_lib_common_processing);
                } else {
                    msg = content;
                }

                synchronized (TipDialog.class) {
                // Skips the show if another request came after it. For example, this call takes
                // seq 5, hiddenWaitingTips raises the counter to 6 before the runnable runs, and 5
                // != 6 means no dialog is built.
                if (seq != mWaitingSeq) {
                    return;
                }
                // If a loading dialog is already showing, only its text changes. The task and
                // listener from this call are dropped, and the earlier task stays current.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.setMessage(msg);
                    return;
                }

                // Replaces the tracked task only when a new dialog is created.
                mCurrentTask = task;
                mLoadingDialog = new CircleProgressDialog(finalActivityTemp, msg);
                // A caller listener takes the place of the default handler entirely, so the back
                // key then cancels the task only if that listener does so.
                if (listener != null) {
                    mLoadingDialog.setOnKeyListener(listener);
                } else {
                    mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        /**
                         * Called when a key is dispatched to the dialog. This
                         * allows listeners to get a chance to respond before
                         * the dialog.
                         *
                         * @param dialog  The dialog the key has been dispatched to.
                         * @param keyCode The code for the physical key that was pressed
                         * @param event   The KeyEvent object containing full information about
                         *                the event.
                         * @return True if the listener has consumed the event, false otherwise.
                         */
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back cancels the task and hides the dialog. The handler returns
                            // false, so the dialog's own key handling still runs. A later key
                            // event finds no dialog and only moves the sequence counter.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                stopCurrentTask();
                                hiddenWaitingTips();
                            }

                            return false;
                        }
                    });
                }
                }
            }
        });
    }

    /**
     * hiden loading
     */
    public static synchronized void hiddenWaitingTips() {
        // The counter moves even when no dialog exists, so a show still queued on the UI thread is
        // dropped.
        mWaitingSeq++;
        if (mLoadingDialog == null) {
            return;
        }
        // The task reference is cleared here but the task is not cancelled. Only stopCurrentTask
        // cancels it.
        mLoadingDialog.dismiss();
        mLoadingDialog = null;
        mCurrentTask = null;
    }

    /**
     * hiden loading
     *
     * @param activity
     */
    public static synchronized void hiddenWaitingTips(Activity activity) {
        // Unlike the overload without an argument, this one does not move mWaitingSeq, so a show
        // still queued will go ahead.
        if (mLoadingDialog == null) {
            return;
        }
        Activity dialogActivity = mLoadingDialog.getOwnerActivity();
        // Compares by reference. If a different activity is passed, the dialog is left showing.
        if (activity == dialogActivity) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
            mCurrentTask = null;
        }
    }

    /**
     * stopTask
     */
    public static synchronized void stopCurrentTask() {
        // cancel(true) lets the task's running thread be interrupted. Exceptions are logged, and
        // the reference is cleared in both cases.
        if (mCurrentTask == null) {
            return;
        }
        try {
            mCurrentTask.cancel(true);
        } catch (Exception e) {
            AppUtil.print(e);
        }
        mCurrentTask = null;
    }

    public static void showAlert(String msg) {
        // Empty strings let TipsAlertDialog fill in its default title and button text. hasCancel
        // false gives a single button.
        showButtonDialog(null, false, "", msg, "", "", null);
    }

    public static void showAlert(String msg, String confirmnTitle) {
        showButtonDialog(null, false, "", msg, confirmnTitle, "", null);
    }

    public static void showAlert(String msg, DialogInterface.OnClickListener listener) {
        showButtonDialog(null, false, "", msg, "", "", listener);
    }

    public static void showAlert(String msg, String confirmnTitle, DialogInterface.OnClickListener listener) {
        showButtonDialog(null, false, "", msg, confirmnTitle, "", listener);
    }

    public static void showAlert(String title, String msg, String confirmnTitle, DialogInterface.OnClickListener listener) {
        showButtonDialog(null, false, title, msg, confirmnTitle, "", listener);
    }

    public static
    void showAlert(Activity activity, String title, String msg, String confirmnTitle, DialogInterface.OnClickListener listener) {
        showButtonDialog(activity, false, title, msg, confirmnTitle, "", listener);
    }

    public static void showConfirm(String msg, DialogInterface.OnClickListener listener) {
        // hasCancel true adds a second, cancel button.
        showButtonDialog(null, true, "", msg, "", "", listener);
    }

    public static void showConfirm(String title, CharSequence msg, DialogInterface.OnClickListener listener) {
        showButtonDialog(null, true, title, msg, "", "", listener);
    }

    public static void showConfirm(String msg, String confirmnTitle, String cancelTitle, DialogInterface.OnClickListener listener) {
        showButtonDialog(null, true, "", msg, confirmnTitle, cancelTitle, listener);
    }

    public static void showConfirm(Activity activity, String title, String msg, String confirmnTitle, String cancelTitle,
                                   DialogInterface.OnClickListener listener) {
        showButtonDialog(activity, true, title, msg, confirmnTitle, cancelTitle, listener);
    }

    public static void showButtonDialog(Activity activity, boolean hasCancel, String title, CharSequence msg,
                                        String submitTitle, String cancelTitle,
                                        DialogInterface.OnClickListener listener) {
        Activity activityTemp = activity;
        // The current activity is used only when none is passed. A passed activity that is
        // finishing is not replaced, and the method returns at the next check.
        if (activityTemp == null) {
            activityTemp = AppActivities.getCurActiity();
        }
        if (activityTemp == null || activityTemp.isFinishing()) {
            return;
        }

        // The TipsAlertDialog constructor builds and shows the dialog on the caller's thread. The
        // reference is kept for isAlertDialogShowing, and any earlier dialog is replaced without
        // being dismissed.
        mGlobalDialog = new TipsAlertDialog(activityTemp, hasCancel, title, msg, submitTitle, cancelTitle, listener);
    }

    public static synchronized boolean isAlertDialogShowing() {
        if (mGlobalDialog != null) {
            // An exception from isShowing is logged and reported as not showing.
            try {
                return mGlobalDialog.isShowing();
            } catch (Exception e) {
                AppUtil.print(e);
                return false;
            }
        }

        return false;
    }

    public static synchronized boolean isWattingDialogShowing() {
        if (mLoadingDialog != null) {
            // An exception is reported as not showing, the same as for the alert check.
            try {
                return mLoadingDialog.isShowing();
            } catch (Exception e) {
                AppUtil.print(e);
                return false;
            }
        }

        return false;
    }

    public static synchronized boolean isNetDialogShowing() {
        if (mNetDialog != null) {
            // An exception is reported as not showing, the same as for the alert check.
            try {
                return mNetDialog.isShowing();
            } catch (Exception e) {
                AppUtil.print(e);
                return false;
            }
        }

        return false;
    }

    /**
     * dismiss
     *
     * @param dialog
     */
    public static synchronized void dismissDialog(AlertDialog dialog) {
        // dialog must not be null, because there is no check before dismiss.
        dialog.dismiss();
    }

    public static void showNetTips(final boolean enabled) {
        showNetTips(null, enabled);
    }

    public static void showNetTips(Activity activity, final boolean enabled) {
        // Falls back to the current activity in the same way as showWaitingTips.
        Activity activityTemp = activity;
        if (activityTemp == null || activityTemp.isFinishing()) {
            activityTemp = AppActivities.getCurActiity();
        }
        if (activityTemp == null || activityTemp.isFinishing()) {
            return;
        }

        final Activity finalActivityTemp = activityTemp;
        activityTemp.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // While a network dialog is showing, new requests are ignored, even when enabled
                // is different.
                if (mNetDialog != null && mNetDialog.isShowing()) {
                    return;
                }

                mNetDialog = new NetDialog(finalActivityTemp, enabled);
                // A background thread waits 1200 ms and then hides the network dialog. An
                // interrupted sleep is ignored, and the hide goes ahead early.
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            sleep(1200);
                        } catch (Exception e) {
                        }

                        // Hides whatever mNetDialog refers to at that moment. If it was already
                        // hidden, the call returns at its null check.
                        hiddenNetTips();
                    }
                }.start();
            }
        });
    }

    public static synchronized void hiddenNetTips() {
        // The null check makes repeated calls harmless, for example the timed hide after a manual
        // one.
        if (mNetDialog == null) {
            return;
        }
        mNetDialog.dismiss();
        mNetDialog = null;
    }

    public static void showCustom(View subView, DialogInterface.OnClickListener listener) {
        // Every showCustom overload passes hasCancel true, so these dialogs always have a cancel
        // button.
        showCustomDialog(null, true, "", subView, "", "", listener);
    }

    public static void showCustom(String title, View subView, DialogInterface.OnClickListener listener) {
        showCustomDialog(null, true, title, subView, "", "", listener);
    }

    public static void showCustom(View subView, String viewTitle, String cancelTitle, DialogInterface.OnClickListener listener) {
        // viewTitle becomes the text of the confirm button, not the dialog title.
        showCustomDialog(null, true, "", subView, viewTitle, cancelTitle, listener);
    }

    public static void showCustom(Activity activity, String title, View subView, String viewTitle, String cancelTitle,
                                  DialogInterface.OnClickListener listener) {
        showCustomDialog(activity, true, title, subView, viewTitle, cancelTitle, listener);
    }

    public static void showCustomDialog(Activity activity, boolean hasCancel, String title, View subView,
                                        String submitTitle,
                                        String cancelTitle,
                                        DialogInterface.OnClickListener listener) {
        Activity activityTemp = activity;
        // Activity resolution works the same way as in showButtonDialog.
        if (activityTemp == null) {
            activityTemp = AppActivities.getCurActiity();
        }
        if (activityTemp == null || activityTemp.isFinishing()) {
            return;
        }

        // The TipsCustomDialog constructor builds and shows the dialog. Any earlier dialog
        // reference is replaced without being dismissed.
        mCustomDialog = new TipsCustomDialog(activityTemp, hasCancel, title, subView, submitTitle, cancelTitle, listener);
    }

    public static synchronized boolean isCustomDialogShowing() {
        if (mCustomDialog != null) {
            try {
                // An exception is reported as not showing.
                return mCustomDialog.isShowing();
            } catch (Exception e) {
                AppUtil.print(e);
                return false;
            }
        }

        return false;
    }

    public static synchronized void hiddenCustomTips() {
        // Safe to call when nothing is showing, because a null reference returns at once.
        if (mCustomDialog == null) {
            return;
        }

        mCustomDialog.dismiss();
        mCustomDialog = null;
    }
}
