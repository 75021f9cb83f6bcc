/*
 * Shows a result screen with a see-through title bar and no left button. On creation it starts a
 * user-info refresh with no callback and posts an empty DataItemDetail to UserRegisterActivity
 * through the event bus. Pressing finish logs the user out, asks for login again and closes this
 * screen.
 */
package com.caltedex.yqdi.business.userenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.lib.data.DataItemDetail;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.tasks.GetUserInfoTask;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.views.AppTitleView;

public class NonMainlandResultActivity extends YqdBasicActivity {
    private AppTitleView mAppTitle;
    private TextView mFinish;

    public static void showPage(Activity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(activity, NonMainlandResultActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.transparent);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_non_mainland_result);
        mAppTitle=findViewById(R.id.app_title);
        mFinish=findViewById(R.id.finish);
        initView();
    }

    private void initView() {
        mAppTitle.fitsSystemWindows(true);
        // Alpha 0 makes the title background fully clear, matching the transparent status bar set
        // in refreshStatusBarColor.
        mAppTitle.setBackGroundAlpha(0);
        mAppTitle.getLeftView().setVisibility(View.GONE);
        // The refresh runs with a null callback, so nothing on this screen waits for it to finish.
        new GetUserInfoTask(this,null).execute();
        DataItemDetail userInfo = new DataItemDetail();
        sendEventBus(UserRegisterActivity.class, userInfo);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCoreInfo.userLogout();
                UserRegisterActivity.requireLogin(NonMainlandResultActivity.this,null);
                finish();
            }
        });
    }
}
