/*
 * Hosts a multi-step register/login flow in a single container, R.id.register_content, swapping
 * fragments by tag. It starts on the username check, then moves to either set-password or login,
 * and updates the title progress bar to about one third or two thirds. The caller's login callback
 * is passed to the activity and its fragments as ObjectSessionStore keys, not as objects. A
 * successful registration stores the id and token in UserCoreInfo, fetches the profile, then opens
 * the result page and finishes this one.
 */
package com.caltedex.yqdi.business.userenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.data.ObjectSessionStore;
import com.android.lib.task.TaskCallBack;
import com.android.lib.taskflow.ProcessFlow;
import com.caltedex.api.yqd.entity.usercenter.UserLoginBean;
import com.caltedex.api.yqd.entity.usercenter.UserRegisterResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.fragment.RegisterSetPasswordFragment;
import com.caltedex.yqdi.business.userenter.fragment.RegisterUserNameFragment;
import com.caltedex.yqdi.business.userenter.fragment.UserLoginFragment;
import com.caltedex.yqdi.business.userenter.tasks.GetUserInfoTask;
import com.caltedex.yqdi.business.userenter.tasks.UserRegisterTask;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltedex.yqdi.pages.secure.GestureEditActivity;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.views.AppLoginTitleView;
import com.caltedex.yqdi.views.RotateImage;
import com.caltedex.yqdi.views.dialog.CustomTipsDialog;

/**
 * 类说明：注册入口页
 */
public class UserRegisterActivity extends YqdBasicActivity {
    /**
     * Fragment tags used both to find an existing fragment and to decide which step is visible in
     * the back-button handlers.
     */
    public static final String FRAGMENT_REGISTER_CHECK_USERNAME = "FRAGMENT_REGISTER_CHECK_USERNAME";
    public static final String FRAGMENT_REGISTER_LOGIN = "FRAGMENT_REGISTER_LOGIN";
    public static final String FRAGMENT_REGISTER_SET_PASSWORD = "FRAGMENT_REGISTER_SET_PASSWORD";


    /**
     * Popped from ObjectSessionStore in onInitParams. It stays null when the page was opened
     * without a callback, and every use below checks for null.
     */
    private UserLoginCallBack mUserLoginCallback;
    public AppLoginTitleView appLoginTitleView;


    public interface UserLoginCallBack {

        /**
         * onLoginSuccess 方法说明：登录成功
         */
        public void onLoginSuccess();


        /**
         * onLoginBackTo 方法说明：未登录返回
         */
        public void onLoginBackTo();
    }


    /**
     * requireLogin 方法说明：请求登录，登录成功后执行相应的回调
     */

    public static void requireLogin(Activity activity, UserLoginCallBack callBack) {
        showPage(activity, callBack);
    }


    /**
     * showPage 方法说明：显示暂时使用requireLogin()
     */
    private static void showPage(Activity activity, UserLoginCallBack callBack) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String callBackKey = null;
        if (callBack != null) {
            // The callback can't go into a Bundle, so it is stored and only its key travels in the
            // intent. onInitParams reads it back from the "loginCallBack" extra.
            callBackKey = ObjectSessionStore.insertObject(callBack);
            bundle.putString("loginCallBack", callBackKey);
        }
        intent.setClass(activity, UserRegisterActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.common_activity_bottom_in, R.anim.common_activity_bottom_no);
    }


    /**
     * showTaskFlowPage 方法说明：任务流启动页面
     */
    public static void showTaskFlowPage(Activity activity, ProcessFlow.ProcessFlowCallBack callBack) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (callBack != null) {
            String callBackKey = ObjectSessionStore.insertObject(callBack);
            // Uses a different extra key, "TASKFLOW_START_TAG". onInitParams in this class reads
            // only "loginCallBack", so mUserLoginCallback stays null on this path.
            bundle.putString("TASKFLOW_START_TAG", callBackKey);
        }
        intent.setClass(activity, UserRegisterActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.common_activity_bottom_in, R.anim.common_activity_bottom_no);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onInitParams(Bundle bundle) {
        mUserLoginCallback = (UserLoginCallBack) ObjectSessionStore.popObject(bundle.getString("loginCallBack"));
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_user_register);
        appLoginTitleView=(AppLoginTitleView)findViewById(R.id.app_title);
        initView();
    }


    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    /**
     * initView 方法说明：初始化
     */
    private void initView() {
        disableScreenshot(true);
        switchCheckNameFragment();
    }


    public void setPageProgress(int progress){
        appLoginTitleView.setProgress(progress);
    }

    /**
     * switchCheckNameFragment 方法说明：更换登录页面
     */
    public void switchCheckNameFragment() {
        // Integer division gives 33. The two later steps both use 67.
        setPageProgress(100/3);
        Fragment fragment = getFragment(FRAGMENT_REGISTER_CHECK_USERNAME);
        // An existing fragment is reused with the arguments it was created with. Only a newly
        // created fragment gets a fresh session key for the callback.
        if (fragment == null) {
            fragment = new RegisterUserNameFragment();
            Bundle data = new Bundle();
            data.putString("loginCallBack", ObjectSessionStore.insertObject(mUserLoginCallback));
            fragment.setArguments(data);
        }
        switchFragment(FRAGMENT_REGISTER_CHECK_USERNAME, R.id.register_content, fragment);
    }


    public void switchSetPasswordFragment(String username) {
        setPageProgress(67);
        Fragment fragment = getFragment(FRAGMENT_REGISTER_SET_PASSWORD);
        // If this fragment already exists, its original "username" argument is kept and the name
        // passed in now is not applied.
        if (fragment == null) {
            fragment = new RegisterSetPasswordFragment();
            Bundle data = new Bundle();
            data.putString("username", username);
            fragment.setArguments(data);
        }
        switchFragment(FRAGMENT_REGISTER_SET_PASSWORD, R.id.register_content, fragment);
    }


    public void switchLoginFragment(String name, String status) {
        setPageProgress(67);
        Fragment fragment = getFragment(FRAGMENT_REGISTER_LOGIN);
        // Like the other steps, a reused login fragment keeps the name and status it was first
        // given.
        if (fragment == null) {
            fragment = new UserLoginFragment();
            Bundle data = new Bundle();
            data.putString("loginCallBack", ObjectSessionStore.insertObject(mUserLoginCallback));
            data.putString("username", name);
            data.putString("status", status);
            fragment.setArguments(data);
        }
        switchFragment(FRAGMENT_REGISTER_LOGIN, R.id.register_content, fragment);
    }


    /**
     * onBasicActivityResult 方法说明：进入登录界面的返回
     */
    @Override
    protected void onBasicActivityResult(int requestCode, Bundle resultData) {
        // Results from the forgot-password or register-result pages return the flow to the
        // username step. A result from the gesture editor opens the home page and closes this one.
        if (requestCode == AppUtil.getClassHashCode(ForgetPasswordActivity.class)) {
            switchCheckNameFragment();
        } else if (requestCode == AppUtil.getClassHashCode(UserRegisterResultActivity.class)) {
            switchCheckNameFragment();
        }else if (requestCode == AppUtil.getClassHashCode(GestureEditActivity.class)) {
            HomeMainActivity.showPage(this);
            finish();
        }
        // This runs for every result handled here, except those that only go back to step one.
        if (mUserLoginCallback != null
                && requestCode != AppUtil.getClassHashCode(ForgetPasswordActivity.class)
                && requestCode != AppUtil.getClassHashCode(UserRegisterResultActivity.class)) {

            mUserLoginCallback.onLoginSuccess();
        }
    }


    /**
     * backToParentActivity 方法说明：返回上级界面
     */

    @Override
    protected void backToParentActivity() {
        // The callback is told the user backed out before the base class closes the page.
        if (mUserLoginCallback != null) {
            mUserLoginCallback.onLoginBackTo();
        }
        super.backToParentActivity();
    }


    @Override
    protected void onEventBusRefresh(Class<?> cuClass, DataItemDetail event) {
        super.onEventBusRefresh(cuClass, event);
        // Any refresh event that comes from NonMainlandResultActivity closes this page.
        if(cuClass == NonMainlandResultActivity.class){
            finish();
        }
    }

    /**
     * 标题上的返回按钮点击
     */
    @Override
    public void goBackButtonClick() {
        // Leaving the set-password step asks for confirmation first. Any other step goes back
        // immediately and resets progress to 33.
        if (getVisibleFragment() == getFragment(FRAGMENT_REGISTER_SET_PASSWORD)){
            CustomTipsDialog dialog = new CustomTipsDialog(this, true,AppUtil.getString(R.string.usercenter_register_give_up_tips),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Only the positive button goes back. Any other button just closes the
                            // dialog and leaves the step and progress unchanged.
                            switch (which) {
                                // 退出页面
                                case DialogInterface.BUTTON_POSITIVE:
                                    UserRegisterActivity.super.goBackButtonClick();
                                    setPageProgress(100/3);
                                    break;
                            }
                        }
                    });
            dialog.show();
        }else {
            setPageProgress(100/3);
            super.goBackButtonClick();
        }

    }
    /**
     * onKeyDown 方法说明：实体键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // On the username step the back key is consumed and ignored, so it neither goes
                // back nor closes the page. On later steps it goes through the same path as the
                // title back button.
                if (getVisibleFragment() == getFragment(FRAGMENT_REGISTER_CHECK_USERNAME)) {
                    return true;
                } else {
                    goBackButtonClick();
                    return true;
                }
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册
     * @param name
     * @param password
     * @param validCode
     * @param refer
     * @param dialogSure
     * @param dialog
     */
    public void register(String name, String password, String validCode, String refer, RotateImage dialogSure, LinearLayout dialog){
        new UserRegisterTask(this, password, validCode, name, refer, dialogSure, dialog, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity result) {
                UserRegisterResponseEntity entity = (UserRegisterResponseEntity) result;
                final UserLoginBean data = entity.getData();
                // With no data in the response the callback returns without any feedback or
                // navigation.
                if (data == null) {
                    return;
                }
                // Both an OK status and a non-empty userId are required before the id and token
                // are cached. These setters update only the in-memory cache.
                if (entity.isOk() && entity.getData().getUserId().length() > 0) {
                    UserCoreInfo.setCurUserId(data.getUserId());
                    UserCoreInfo.setCurUserToken(data.getToken());
                    //获取用户信息
                    new GetUserInfoTask(UserRegisterActivity.this, new TaskCallBack() {
                        @Override
                        public void ontaskFinished(DataResponseEntity result) {
                            // The result page opens whatever the profile fetch returned, and only
                            // after it finishes. If the fetch succeeded, the profile cache
                            // reflects the new user by then.
                            UserRegisterResultActivity.showPage(UserRegisterActivity.this);
                            finish();
                        }
                    }).execute();
                }
            }
        }).execute();

    }
    @Override
    public void finish() {
        super.finish();
        // Uses the slide-out animation that matches the bottom-in animation used when the page is
        // opened.
        overridePendingTransition(R.anim.common_activity_bottom_no, R.anim.common_activity_bottom_out);
    }

}
