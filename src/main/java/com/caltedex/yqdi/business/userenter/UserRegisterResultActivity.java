/*
 * Shows the page the user sees after registering successfully, with a link to the real-name
 * verification page. Leaving by back clears the cached login and reopens the register/login flow
 * without a callback, so the user signs in again.
 */
package com.caltedex.yqdi.business.userenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltedex.yqdi.R;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.views.AppTitleView;

/**
 * 注册成功结果页面
 */

public class UserRegisterResultActivity extends YqdBasicActivity {

    private AppTitleView mAppTitle;
    private TextView mRealName;

    public static void showPage(Activity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(activity, UserRegisterResultActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {

    }

    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.transparent);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.acticity_page_register_result);
        mAppTitle = (AppTitleView) findViewById(R.id.app_title);
        mRealName = (TextView) findViewById(R.id.real_name);
        initView();
    }


    private void initView() {
        // The title bar is made fully transparent and given a white back icon, with a transparent
        // status bar, to sit over the page background.
        mAppTitle.fitsSystemWindows(true);
        mAppTitle.setBackGroundAlpha(0);
        mAppTitle.getLeftView().setVisibility(View.VISIBLE);
        mAppTitle.getLeftView().setImageSrc(R.mipmap.icon_back_white);
        mRealName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RealNameActivity.showPage(UserRegisterResultActivity.this);
            }
        });
    }


    @Override
    protected void backToParentActivity() {
        // 清除本地缓存,让用户再次登录一次
        UserCoreInfo.userLogout();
        // Passing a null callback means no session key is stored, so the new register page has
        // nothing to notify.
        UserRegisterActivity.requireLogin(this, null);
        finish();
    }

}
