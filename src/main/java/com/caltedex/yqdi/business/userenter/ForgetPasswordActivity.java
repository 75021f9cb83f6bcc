/*
 * Runs password recovery as two fragment steps in one activity: a username step and a set-password
 * step, both swapped into R.id.register_content. setupViews loads the layout, binds the title view
 * and then shows the username step, so appLoginTitleView is set before any switch method calls
 * setPageProgress. switchSetPasswordFragment passes the entered name on as the "username"
 * argument, and backToLoginPage ends the page with a result. Title progress follows the step: 33
 * on the first and 67 on the second, and going back from the second restores 33.
 */
package com.caltedex.yqdi.business.userenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.android.lib.app.AppUtil;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.fragment.ForgetPasswordSetPasswordFragment;
import com.caltedex.yqdi.business.userenter.fragment.ForgetPasswordUserNameFragment;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.views.AppLoginTitleView;

public class ForgetPasswordActivity extends YqdBasicActivity {

    public static final String FORGET_PASSWORD_USERNAME = "FORGET_PASSWORD_USERNAME";
    public static final String FORGET_PASSWORD_SET_PASSWORD = "FORGET_PASSWORD_SET_PASSWORD";

    public AppLoginTitleView appLoginTitleView;

    /**
     * Started with request code 0 and an empty extras bundle, so the calling activity gets this
     * page's result through its onActivityResult.
     */
    public static void showPage(Activity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(activity, ForgetPasswordActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,0);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_user_register);
        appLoginTitleView = findViewById(R.id.app_title);
        initView();
    }

    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    private void initView() {
        disableScreenshot(true);
        hiddenTitle();
        switchCheckNameFragment();
    }


    public void setPageProgress(int progress){
        appLoginTitleView.setProgress(progress);
    }

    public void switchCheckNameFragment(){
        setPageProgress(33);
        // A fragment that getFragment already returns for this key is reused; only a newly built
        // one gets a fresh empty argument bundle.
        Fragment fragment = getFragment(FORGET_PASSWORD_USERNAME);
        if (fragment == null) {
            fragment = new ForgetPasswordUserNameFragment();
            fragment.setArguments(new Bundle());
        }
        switchFragment(FORGET_PASSWORD_USERNAME, R.id.register_content, fragment);
    }

    /**
     * An existing fragment is reused, with its "username" argument updated to the one passed in.
     */
    public void switchSetPasswordFragment(String userName){
        setPageProgress(67);
        Fragment fragment = getFragment(FORGET_PASSWORD_SET_PASSWORD);
        if (fragment == null) {
            fragment = new ForgetPasswordSetPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("username",userName);
            fragment.setArguments(bundle);
        } else {
            fragment.getArguments().putString("username",userName);
        }
        switchFragment(FORGET_PASSWORD_SET_PASSWORD, R.id.register_content, fragment);
    }

    @Override
    public void goBackButtonClick() {
        // Leaving the set-password step sets progress back to the first step's 33 before the base
        // class handles the back action. On any other step the base handling runs with progress
        // unchanged.
        if (getVisibleFragment() == getFragment(FORGET_PASSWORD_SET_PASSWORD)) {
            setPageProgress(33);
            super.goBackButtonClick();
        } else {
            super.goBackButtonClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the username step the back key is consumed and nothing happens. On later steps it
            // goes through goBackButtonClick so progress is rolled back too, and other keys reach
            // the base class.
            if (getVisibleFragment() == getFragment(FORGET_PASSWORD_USERNAME)) {
                return true;
            } else {
                goBackButtonClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result code is AppUtil.getClassHashCode of this class, paired with an empty bundle. A
     * caller that matches on the result must derive the code the same way.
     */
    public void backToLoginPage(){
        Bundle bundle = new Bundle();
        finishWithResult(AppUtil.getClassHashCode(ForgetPasswordActivity.class),bundle);
    }
}
