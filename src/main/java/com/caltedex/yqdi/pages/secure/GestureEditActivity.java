/*
 * Lets the user set a gesture password by drawing the same pattern twice. The first drawing of at
 * least four cells is copied into mChosenPattern and shown on the indicator, and the second
 * drawing is compared with it. A match stores a hex string of the pattern hash in UserCoreInfo,
 * enables the gesture lock and finishes with a result. updateStatus turns each Status into text,
 * colour, view mode and reset-button visibility, and the reset button clears mChosenPattern to
 * start over.
 */
package com.caltedex.yqdi.pages.secure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;
import com.caltevel.android.publibrary.widges.lockPattern.LockPatternIndicator;
import com.caltevel.android.publibrary.widges.lockPattern.LockPatternUtil;
import com.caltevel.android.publibrary.widges.lockPattern.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码界面
 */
public class GestureEditActivity extends YqdBasicActivity {

    private LockPatternIndicator lockPatternIndicator;
    private LockPatternView lockPatternView;
    private TextView messageTv;
    private TextView mTitleView;
    private TextView mResetView;
    /**
     * Delay passed to postClearPatternRunnable after a mismatched confirmation, so the error
     * pattern stays visible briefly before it is cleared.
     */
    private static final long DELAYTIME = 600L;

    /**
     * Null while waiting for the first drawing; holds a copy of the first valid pattern while
     * waiting for the confirmation drawing.
     */
    private List<LockPatternView.Cell> mChosenPattern = null;

    public static void showPage(Activity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.setClass(activity, GestureEditActivity.class);
        // Starts with an empty extras bundle and request code 0; the result comes back through
        // finishWithResult.
        activity.startActivityForResult(intent, 0);

    }


    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_gesture_edit);
        lockPatternIndicator = (LockPatternIndicator) findViewById(R.id.gesture_edit_lock_indicator);
        lockPatternView = (LockPatternView) findViewById(R.id.gesture_edit_lock_lock_view);
        messageTv = (TextView) findViewById(R.id.gesture_edit_lock_tips);
        mTitleView = (TextView) findViewById(R.id.title);
        mResetView = (TextView) findViewById(R.id.gesture_edit_lock_lock_reset);
        initView();
    }

    private void initView(){
        lockPatternView.setOnPatternListener(patternListener);

        mResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored pattern sends the next drawing back through the
                // first-drawing branches of onPatternComplete.
                mChosenPattern = null;
                lockPatternIndicator.setDefaultIndicator();
                updateStatus(Status.DEFAULT, null);
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }
        });
    }

    @Override
    protected void backToParentActivity() {
        // Back press finishes with the class hash code as the result, the same value used on
        // success but without a bundle.
        finishWithResult(AppUtil.getClassHashCode(GestureEditActivity.class));
    }

    /**
     * 手势密码处理界面
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels a delayed clear still pending from a mismatch, so it does not wipe the
            // pattern now being drawn.
            lockPatternView.removePostClearPatternRunnable();
            lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // For example, a first drawing of 3 cells gives LESSERROR and nothing is stored, while
            // a first drawing of 5 cells is stored and gives CORRECT. A second drawing of the same
            // 5 cells in the same order gives CONFIRMCORRECT. Any other second drawing, even a
            // short one, gives CONFIRMERROR and keeps the first pattern.
            if (null == mChosenPattern && pattern.size() >= 4) {
                // A new list is made so the stored pattern does not change if the list passed in
                // is changed later.
                mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                updateStatus(Status.CORRECT, pattern);
            } else if (null == mChosenPattern && pattern.size() < 4) {
                updateStatus(Status.LESSERROR, pattern);
            } else if (null != mChosenPattern) {
                if (mChosenPattern.equals(pattern)) {
                    updateStatus(Status.CONFIRMCORRECT, pattern);
                } else  {
                    updateStatus(Status.CONFIRMERROR, pattern);
                }
            }
        }
    };

    /**
     * 更新状态
     *
     * @param status   状态
     * @param pattern  密码
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        // Text and colour come from the Status constant before the per-state view changes below.
        messageTv.setTextColor(getResources().getColor(status.colorId));
        messageTv.setText(status.strId);
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                setLockPatternDefault();
                break;
            case CORRECT:
                updateLockPatternIndicator();
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // Shows the reset button only while a first pattern is waiting for confirmation.
                setLockPatternCorrect();
                break;
            case LESSERROR:
                lockPatternView.setPattern(
                        LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            case CONFIRMCORRECT:
                // At this point the pattern equals mChosenPattern, so saving either one gives the
                // same hash.
                saveChosenPattern(pattern);
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                setLockPatternSuccess();
                break;
        }
    }


    private void saveChosenPattern(List<LockPatternView.Cell> cells) {
        // Stores a hex string of the pattern hash rather than the cell list, then turns the
        // gesture lock on.
        UserCoreInfo.setGesturePassword(
                LockPatternUtil.toHexString(
                        LockPatternUtil.patternToHash(cells)));
        UserCoreInfo.setGestureEnable(true);

    }

    /**
     * 更新手势设置状态的指示器
     */
    private void updateLockPatternIndicator() {
        // Guards against calls made before a first pattern is stored.
        if (null == mChosenPattern) {
            return;
        }
        lockPatternIndicator.setIndicator(mChosenPattern);
    }


    /**
     * 手势密码设置成功。
     */
    private void setLockPatternSuccess() {
        // Hides reset and shows a success tip, then finishes the activity with the class hash code
        // and an empty bundle as the result.
        mResetView.setVisibility(View.GONE);

        //提示保存成功
        TipDialog.showTips(R.string.gesture_edit_set_password_success);

        Bundle bundle = new Bundle();

        finishWithResult(AppUtil.getClassHashCode(GestureEditActivity.class), bundle);

    }

    private void setLockPatternDefault(){
        mResetView.setVisibility(View.GONE);
    }
    private void setLockPatternCorrect(){
        mResetView.setVisibility(View.VISIBLE);
    }

    /**
     * Each state pairs the message string and the text colour that updateStatus applies to
     * messageTv.
     */
    private enum Status {
        //默认的状态，刚开始的时候（初始化状态）
        DEFAULT(R.string.gesture_edit_new_lock,
                R.color.common_text_color_black),
        //第一次记录成功
        CORRECT(R.string.gesture_edit_confirm_new_password,
                R.color.common_text_color_black),
        //连接数少于4个点
        LESSERROR(R.string.gesture_edit_set_less_than_four,
                R.color.common_important_color),
        //二次记录不一致
        CONFIRMERROR(R.string.gesture_edit_twice_not_same,
                R.color.common_important_color),
        //二次记录一致
        CONFIRMCORRECT(R.string.gesture_edit_set_password_success,
                R.color.common_text_color_black);

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }


}
