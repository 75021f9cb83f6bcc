/*
 * Asks the user to draw the stored gesture password before continuing. Each completed drawing is
 * checked against the hex hash string read from UserCoreInfo in initView. A match marks the app as
 * in the foreground, calls an optional callback and finishes with a result, while a mismatch
 * counts down the remaining attempts. Running out of attempts, or confirming the forgot dialog,
 * clears the gesture password, logs the user out, asks for login and closes this screen. The
 * callback passes from showPage to onInitParams through ObjectSessionStore, under a string key
 * kept in the bundle.
 */
package com.caltedex.yqdi.pages.secure;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.ObjectSessionStore;
import com.android.lib.misc.helper.SharedPreferencesHelper;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.views.dialog.CustomTipsDialog;
import com.caltevel.android.publibrary.widges.lockPattern.LockPatternUtil;
import com.caltevel.android.publibrary.widges.lockPattern.LockPatternView;

import java.util.List;

/**
 * 验证手势密码界面
 */
public class GestureVerifyActivity extends YqdBasicActivity {

    /**
     * Implemented by callers that need to act after a correct gesture; it is called before the
     * activity finishes.
     */
    public static interface GestureValidationCallback
    {
        public void onValidationSuccess();
    }
    private GestureValidationCallback callback;

    private LockPatternView lockPatternView;
    private TextView messageTv;
    private TextView mTitleView;
    private TextView mForgetView;
    private static final long DELAYTIME = 600L;
    private String gesturePassword;
    /**
     * Remaining attempts; the fifth wrong drawing triggers logout.
     */
    private int errorCount = 5;

    public static void showPage(Activity activity) {
        showPage(activity, null);
    }

    public static void showPage(Activity activity, GestureValidationCallback callback) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Only a non-null callback is stored; otherwise the key is absent from the bundle.
        if (null != callback)
            bundle.putString("GestureValidationCallback", ObjectSessionStore.insertObject(callback));

        intent.setClass(activity, GestureVerifyActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
    }


    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Looks up the callback under the same key that showPage used; when showPage had no
        // callback, the key is absent.
        callback = (GestureValidationCallback) ObjectSessionStore.popObject(savedInstanceState.getString("GestureValidationCallback"));
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_gesture_verify);

        lockPatternView = (LockPatternView) findViewById(R.id.gesture_verify_lock_lock_view);

        messageTv = (TextView) findViewById(R.id.gesture_verify_lock_tips);

        mTitleView = (TextView) findViewById(R.id.gesture_verify_lock_title);

        mForgetView = (TextView) findViewById(R.id.gesture_verify_lock_lock_forget);

        initView();
    }

    private void initView(){
        mTitleView.setText(String.format(AppUtil.getString(R.string.home_name_label_format),UserCoreInfo.getFullName()));

        mForgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomTipsDialog(GestureVerifyActivity.this, true, "",
                        AppUtil.getString(R.string.gesture_verify_forget_logout),
                        AppUtil.getString(R.string.gesture_verify_forget_relogin),
                        AppUtil.getString(R.string.common_text_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only which == -1, which is DialogInterface.BUTTON_POSITIVE,
                                // leads to logout; any other button does nothing here.
                                if (which == -1) {
                                    lockErrorUserLogout();
                                }
                            }
                        });
            }
        });

        // Read once when the view is set up; every later drawing is checked against this value.
        gesturePassword = UserCoreInfo.getGesturePassword();
        lockPatternView.setOnPatternListener(patternListener);

        updateStatus(Status.DEFAULT);
    }

    /**
     * Overridden with an empty body, so nothing runs here on back.
     */
    @Override
    protected void backToParentActivity() {
    }

    /**
     * 手势密码处理界面
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels a delayed clear left over from the last wrong drawing, so it does not wipe
            // the new one.
            lockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // A null pattern is ignored and does not count as an attempt.
            if (null != pattern) {
                // 密码正确
                if (LockPatternUtil.checkPatternHexString(pattern, gesturePassword)) {
                    updateStatus(Status.CORRECT);
                } else {
                    updateStatus(Status.ERROR);
                }
            }

        }
    };

    private void updateStatus(Status status) {
        // Only DEFAULT sets the Status text here. ERROR gets formatted text in loginGestureError,
        // and CORRECT keeps the previous text.
        messageTv.setTextColor(getResources().getColor(status.colorId));
        switch (status) {
            case DEFAULT:
                messageTv.setText(status.strId);
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                loginGestureError(status);
                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                loginGestureSuccess();
                break;
        }
    }

    private void loginGestureError(Status status){

        // Wrong drawings show 4, 3, 2 and then 1 attempt left. The next wrong drawing finds
        // errorCount at 1 and logs out instead of showing 0.
        if (errorCount == 1) {
            lockErrorUserLogout();
        } else {
            // The ERROR string is a format that takes the count left after this attempt; the
            // pre-decrement lowers errorCount before it is formatted.
            messageTv.setText(String.format(AppUtil.getString(status.strId),
                    --errorCount));
        }
    }

    private void loginGestureSuccess()
    {
        // Records app_on_foreground as true in shared preferences before the callback runs.
        SharedPreferencesHelper.getInstance().putBoolean("app_on_foreground", true);

        if ( callback != null ) callback.onValidationSuccess();

        // 通知到主界面已经成功登陆
        finishWithResult(AppUtil.getClassHashCode(GestureVerifyActivity.class));
    }

    /**
     * Shared exit for the forgot dialog and the last failed attempt. It clears the gesture
     * password and the login, opens the login flow, then closes this screen.
     */
    private void lockErrorUserLogout(){
        // 手势错误，重新登录
        UserCoreInfo.setGesturePassword("");
        UserCoreInfo.userLogout();

        UserRegisterActivity.requireLogin(this,null);

        DataItemDetail detail = new DataItemDetail();
        detail.setBooleanValue("toHome",true);

        finish();
    }
    /**
     * Each state pairs a message string with the colour that updateStatus sets on messageTv; all
     * three use the same colour.
     */
    private enum Status {
        DEFAULT(R.string.gesture_verify_input_password, R.color.common_text_color_black),
        ERROR(R.string.gesture_edit_verify_error, R.color.common_text_color_black),
        CORRECT(R.string.gesture_verify_success, R.color.common_text_color_black);

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }


}
