/*
 * Walks a phone-number change through three fragment steps swapped into R.id.register_content: a
 * primary step, a new-phone step and a verify step. Each switch method sets title progress from
 * its step number out of four, then reuses or builds that step's fragment. With integer division
 * the steps read 25, 50 and 75. setupViews binds appLoginTitleView before initView shows the
 * primary step, which every switch method needs because each writes progress to it. Back handling
 * moves progress down one stage and blocks the back key on the primary step.
 */
package com.caltedex.yqdi.business.userenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.android.lib.misc.BasicActivity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.fragment.ModifyPhoneNewPhoneFragment;
import com.caltedex.yqdi.business.userenter.fragment.ModifyPhonePrimaryFragment;
import com.caltedex.yqdi.business.userenter.fragment.ModifyPhoneVerifyFragment;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.views.AppLoginTitleView;

public class ModifyPhoneActivity extends YqdBasicActivity {
    public static final String MODIFY_PHONE_PRIMARY = "MODIFY_PHONE_PRIMARY";
    public static final String MODIFY_PHONE_NEW_PHONE = "MODIFY_PHONE_NEW_PHONE";
    public static final String MODIFY_PHONE_VERIFY = "MODIFY_PHONE_VERIFY";

    public AppLoginTitleView appLoginTitleView;

    /**
     * Opened with plain startActivity, not for a result, and with an empty extras bundle.
     */
    public static void showPage(BasicActivity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(activity, ModifyPhoneActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_modify_phone);
        appLoginTitleView = findViewById(R.id.app_title);
        initView();
    }

    private void initView() {
        disableScreenshot(true);
        hiddenTitle();
        switchCheckNameFragment();
    }

    public void setPageProgress(int progress) {
        appLoginTitleView.setProgress(progress);
    }

    public void switchCheckNameFragment() {
        // 1 * 100 / 4 is 25; the later steps give 50 and 75 the same way. This keeps each value in
        // step with its position out of four.
        setPageProgress(1 * 100 / 4);
        Fragment fragment = getFragment(MODIFY_PHONE_PRIMARY);
        if (fragment == null) {
            fragment = new ModifyPhonePrimaryFragment();
            fragment.setArguments(new Bundle());
        }
        switchFragment(MODIFY_PHONE_PRIMARY, R.id.register_content, fragment);
    }

    public void switchNewPhoneFragment() {
        setPageProgress(2 * 100 / 4);
        Fragment fragment = getFragment(MODIFY_PHONE_NEW_PHONE);
        if (fragment == null) {
            fragment = new ModifyPhoneNewPhoneFragment();
            fragment.setArguments(new Bundle());
        }
        switchFragment(MODIFY_PHONE_NEW_PHONE, R.id.register_content, fragment);
    }

    /**
     * The "username" argument is written only when the verify fragment is first built. If
     * getFragment returns an existing one, that fragment keeps the username it was created with.
     */
    public void switchNewPhoneVerifyFragment(String userName) {
        setPageProgress(3 * 100 / 4);
        Fragment fragment = getFragment(MODIFY_PHONE_VERIFY);
        if (fragment == null) {
            fragment = new ModifyPhoneVerifyFragment();
            Bundle bundle = new Bundle();
            bundle.putString("username", userName);
            fragment.setArguments(bundle);
        }
        switchFragment(MODIFY_PHONE_VERIFY, R.id.register_content, fragment);
    }

    @Override
    public void goBackButtonClick() {
        // From verify, progress drops to 50; from new-phone, it drops to 25. Each is set before
        // the base back handling, and the primary step falls through with progress untouched.
        if (getVisibleFragment() == getFragment(MODIFY_PHONE_VERIFY)) {
            setPageProgress(2 * 100 / 4);
            super.goBackButtonClick();
        } else if(getVisibleFragment() == getFragment(MODIFY_PHONE_NEW_PHONE)) {
            setPageProgress(1 * 100 / 4);
            super.goBackButtonClick();
        } else {
            super.goBackButtonClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The primary step swallows the back key, so it cannot be left that way. Later steps
            // route through goBackButtonClick so progress moves back with them.
            if (getVisibleFragment() == getFragment(MODIFY_PHONE_PRIMARY)) {
                return true;
            } else {
                goBackButtonClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
