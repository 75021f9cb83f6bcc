/*
 * Serves as the shared base screen for the app's activities. onCreate reads intent extras through
 * onInitParams, builds the subclass views through setupViews, then styles the status bar and the
 * common title bar. While resumed, it listens for token-expiry, upgrade, APK install and MD5-check
 * broadcasts. On resume it compares the foreground flag written in onStop to decide whether to
 * show the gesture lock screen. Fragments are swapped into a holder layout through switchFragment,
 * with mCurFragment tracking the one to detach next. Activities also exchange EventRefresh
 * messages over the default EventBus, handed on only where the activity's class equals the target
 * class.
 */
package com.caltedex.yqdi.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.lib.app.AppActivities;
import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.device.DeviceUtil;
import com.android.lib.misc.BasicTaskFlowActivity;
import com.android.lib.misc.MiscUtil;
import com.android.lib.misc.helper.SharedPreferencesHelper;
import com.android.lib.widge.LibImageButton;
import com.caltedex.api.yqd.cons.Keys;
import com.caltedex.yqdi.LoadingActivity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.NonMainlandResultActivity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.business.userenter.UserRegisterResultActivity;
import com.caltedex.yqdi.pages.common.EventRefresh;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltedex.yqdi.pages.common.YqdAppVersionCheck;
import com.caltedex.yqdi.pages.secure.GestureEditActivity;
import com.caltedex.yqdi.pages.secure.GestureVerifyActivity;
import com.caltedex.yqdi.util.AppMainForYqd;
import com.caltedex.yqdi.views.dialog.CustomTipsDialog;
import com.caltevel.android.publibrary.fontutil.FontUtil;
import com.caltevel.android.publibrary.shake.ShakeListener;
import com.caltevel.android.publibrary.statis.StatisProxy;
import com.caltevel.android.publibrary.upgrade.AppMD5CheckReceiver;
import com.caltevel.android.publibrary.upgrade.AppUpgradeInstallReceiver;
import com.caltevel.android.publibrary.upgrade.AppVersionCheck;
import com.caltevel.android.publibrary.upgrade.AppVersionCheckProxy;
import com.caltevel.android.publibrary.utils.StatusBarColorUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * Subclasses must implement onInitParams and setupViews, and both run inside onCreate. The views
 * therefore exist before initPageTitle and tintNotchsupport look them up by id.
 */
public abstract class YqdBasicActivity extends BasicTaskFlowActivity
{
    /**
     * Set in onCreate, and every fragment helper below dereferences it, so none of them may be
     * called before onCreate.
     */
    private FragmentManager mFragmentManager = null;

    /**
     * The fragment that the next switchFragment call detaches. It is updated by the back-stack
     * listener and by the untagged switchFragment.
     */
    private Fragment mCurFragment = null;//当前的fragment的

    /**
     * Each receiver is created once per activity instance, registered in onResume and unregistered
     * in onPause, so it only receives broadcasts while the activity is resumed.
     */
    private TokenInvalidReceiver mTokenInvalidReceiver = new TokenInvalidReceiver();

    private DataPurviewErrorReceiver mDataPurviewErrorReceiver = new DataPurviewErrorReceiver();

    private AppUpgradeReceiver mAppUpgradeReceiver = new AppUpgradeReceiver();


    private AppUpgradeInstallReceiver mApkInstallReceiver = new AppUpgradeInstallReceiver();

    private AppMD5CheckReceiver mApkMD5CheckReceiver = new AppMD5CheckReceiver();

    private IntentFilter mApkInstallAction = new IntentFilter("com.android.lib.upgrade.apkInstallAction");

    private IntentFilter mApkMD5CheckAction = new IntentFilter("com.android.lib.upgrade.apkMD5CheckErrorAction");

    private IntentFilter mTokenFilterAction = new IntentFilter(Keys.TOKEN_DISABLED_ACTION);

    private IntentFilter mAppUpgradeAction = new IntentFilter(Keys.APP_UPGRADE_ACTION);

    private IntentFilter mDataPurviewErrorAction = new IntentFilter(Keys.DATA_PURVIEW_ERROR_ACTION);

    /**
     * Created lazily on the first status-bar tint call and reused on later calls.
     */
    private SystemBarTintManager tintManager;

    /**
     * Only created when debug is allowed; stopped and cleared in onDestroy.
     */
    protected ShakeListener mShakeListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMainForYqd.resetFirstTimeOfClickBackKey();

        // 初始化参数
        if ((getIntent() != null) && (this.getIntent().getExtras() != null)) {
            // onInitParams runs only when both the intent and its extras exist, so it never
            // receives null. A screen started without extras skips it entirely.
            onInitParams(this.getIntent().getExtras());
        }
        mFragmentManager = this.getSupportFragmentManager();
        // Keeps mCurFragment pointing at the fragment for the top back-stack entry by taking index
        // count - 1 of the fragment list. For example, with three entries and four fragments
        // listed, it picks the third. If the stack is empty, the list is null, or the list is no
        // longer than the entry count, mCurFragment is left unchanged.
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
               int count = mFragmentManager.getBackStackEntryCount();
                if (count == 0)
                    return;

                List<Fragment> listFragment = mFragmentManager.getFragments();
                if (listFragment == null)
                    return;
                if (count >= listFragment.size())
                    return;
                mCurFragment = listFragment.get(count - 1);
            }
        });
        // Paired with the unregister in onDestroy; events reach this activity through onEvent.
        EventBus.getDefault().register(this);
        // setupViews must set the content layout before initPageTitle and tintNotchsupport run.
        // Those two look up the title views and status_bar_layout by id and silently skip any that
        // are missing.
        setupViews(savedInstanceState);
        openTranslucentStatusBar();
        initPageTitle();
        tintNotchsupport();
        if ( AppUtil.allowDebug()){
            setShakeListener();
        }
    }
    /**
     * 设置沉浸式效果
     */
    private void openTranslucentStatusBar() {
        // Lists the screen classes handed to displayTranslucentStatusBar along with this activity.
        // Afterwards the colour from statusBarColor() is applied.
        Class<?>[] enableTranslucentStatusArray = new Class<?>[]{HomeMainActivity.class, UserRegisterResultActivity.class, NonMainlandResultActivity.class};
        StatusBarColorUtil.displayTranslucentStatusBar(this,  enableTranslucentStatusArray);
        refreshStatusBarColor();
    }

    /**
     * Subclasses change the colour by overriding statusBarColor, which must return a colour
     * resource id; call this again after the colour should change.
     */
    protected void refreshStatusBarColor(){
        setStatusBarTintResource(statusBarColor());
    }
    /**
     * 设置沉浸式效果 颜色设置
     * @param color 颜色
     */
    protected void setStatusBarTintResource(int color) {
        // The same value goes to StatusBarColorUtil and to the tint manager, and the tint manager
        // first tries it as a resource id.
        StatusBarColorUtil.setStatusBarColor(this, color);
        if (tintManager == null) {
            tintManager = new SystemBarTintManager(this);
        }
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        // If the value cannot be used as a resource id, the catch falls back to applying it as a
        // raw colour value.
        try {
            tintManager.setStatusBarTintResource(color);
        }catch (Exception e){
            tintManager.setTintColor(color);
        }
    }
    /**
     * Variant for a raw colour value rather than a resource id, so no resource lookup is
     * attempted.
     */
    protected void setStatusBarTintColor(int color) {
        StatusBarColorUtil.setStatusBarColor(this, color);
        if (tintManager == null) {
            tintManager = new SystemBarTintManager(this);
        }
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        tintManager.setTintColor(color);
    }

    /**
     * Default colour resource for every screen; read by refreshStatusBarColor.
     */
    protected int statusBarColor(){
        return R.color.app_theme_color;
    }

    /**
     * FLAG_SECURE blocks screenshots and screen recording of this window. It is only added when
     * flag is true and debug is not allowed, so debug builds can still capture the screen. Nothing
     * here clears the flag again.
     */
    protected void disableScreenshot(boolean flag) {
        if ((flag) && (!AppUtil.allowDebug()))
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    /**
     * 设置左侧
     * @param tips
     */
    protected final void setLeftPageText(String tips) {
        View  view  =  findViewById(R.id. common_page_left_text );
        // Quietly does nothing when the layout has no LibImageButton with this id, so screens
        // without a left slot can still call it.
        if  (view  == null  ||  ! (view  instanceof LibImageButton ))
            return;

        final  LibImageButton libImageButton  =  (LibImageButton ) view;
        FontUtil.applyFont(libImageButton.getTextView(), FontUtil.LANTINGHEI_FONT);

        // A null or empty text leaves the button's visibility and click handler as they were. This
        // method only ever shows the button; it never hides it.
        if  (!TextUtils.isEmpty(tips)) {
            libImageButton.getTextView().setText (tips);
            libImageButton.setOnClickListener (  new  View.OnClickListener () {
                @Override
                public  void  onClick (View v) {
                    onLeftPageTextOnClick(libImageButton);
                }
            });
            libImageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左侧的图片样式
     * @param resID
     */
    protected void setLeftPageImageShow(int resID){
        // Unlike setLeftPageText, this always shows the button and installs the click handler,
        // with no check on resID.
        View  view  =  findViewById(R.id. common_page_left_text );
        if  (view  == null  ||  ! (view  instanceof LibImageButton ))
            return;
        final  LibImageButton libImageButton  =  (LibImageButton ) view;
        libImageButton.setImageSrc(resID);
        libImageButton.setOnClickListener (  new  View.OnClickListener () {
            @Override
            public  void  onClick (View v) {
                onLeftPageTextOnClick(libImageButton);
            }
        });
        libImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏左侧控件
     */
    protected void hiddenLeftPageText(){
        View  view  =  findViewById(R.id. common_page_left_text );
        if  (view  == null  ||  ! (view  instanceof LibImageButton ))
            return;
        view.setVisibility(View.GONE);
    }

    /**
     * 显示左侧控件
     */
    protected void displayLeftPageText(){
        View  view  =  findViewById(R.id. common_page_left_text );
        if  (view  == null  ||  ! (view  instanceof LibImageButton ))
            return;
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hook for subclasses. It is invoked with the tapped button by the handlers installed in
     * setLeftPageText and setLeftPageImageShow.
     */
    protected void onLeftPageTextOnClick(LibImageButton libImageButton){

    }

    /**
     * Same behaviour as setLeftPageText, but for the right-hand title slot; taps go to
     * onRightPageTitleOnClick.
     */
    protected final void setRightPageTitle(final String tips) {
        View  view  =  findViewById(R.id. common_page_right_title );
        if  (view  == null  ||  ! (view  instanceof LibImageButton ))
            return;

        final  LibImageButton libImageButton  =  (LibImageButton ) view;
        FontUtil.applyFont(libImageButton.getTextView(), FontUtil.LANTINGHEI_FONT);

        if  (!TextUtils.isEmpty(tips)) {
            libImageButton.getTextView().setText (tips);
            libImageButton.setOnClickListener (  new  View.OnClickListener () {
                @Override
                public  void  onClick (View v) {
                    onRightPageTitleOnClick(libImageButton);
                }
            });
            libImageButton.setVisibility(View.VISIBLE);
        }
    }
    /** 右侧事件 ***/
    protected void onRightPageTitleOnClick(LibImageButton libImageButton){

    }

    /**
     * Called from onCreate after setupViews. Overrides should call super to keep the back button
     * wired to goBackButtonClick.
     */
    protected void initPageTitle() {
        View gobackView  =  findViewById(R.id. common_page_goback );
        if ((gobackView != null) && (gobackView instanceof LibImageButton)){
            gobackView.setOnClickListener (  new  View.OnClickListener () {
                @Override
                public  void  onClick (View v) {
                    goBackButtonClick();
                }
            });
        }

        View view  =  findViewById(R.id. common_page_title );
        if  ((view  != null)  && (view  instanceof LibImageButton )) {
            LibImageButton button = (LibImageButton ) view;
            FontUtil.applyFont(button.getTextView(), FontUtil.LANTINGHEI_FONT);
            // A title already set in the layout is kept. Only a blank one, after trimming
            // whitespace, is replaced by the activity's own title.
            if (button.getTextView().getText().toString().trim().length() < 1)
                setTitle();
        }
    }
    protected void setTitle() {
        String title = (String) getTitle();
        setTitle(title);
    }
    /**
     * Resolves the string resource and routes it through setTitle(String), so the title font is
     * applied as well.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(this.getString(titleId));
    }
    /**
     * 设置titile的标题
     * @param title 标题
     */
    public void setTitle(String title) {
        // Does nothing when the layout has no LibImageButton title view; the font is reapplied on
        // each call.
        View view  =  findViewById(R.id. common_page_title );
        if  ((view  != null)  && (view  instanceof LibImageButton )) {
            LibImageButton button = (LibImageButton ) view;
            FontUtil.applyFont(button.getTextView(), FontUtil.LANTINGHEI_FONT);
            button.setText(title);
        }
    }

    /**
     * With at most one back-stack entry this leaves the activity instead of popping, so the last
     * fragment is never popped off an empty container. For example, after two tagged
     * switchFragment calls, the first tap pops back to the first fragment and the second tap calls
     * backToParentActivity.
     */
    public void goBackButtonClick() {
        if ((mFragmentManager.getFragments() == null) ||(mFragmentManager.getBackStackEntryCount() <= 1)) {
            backToParentActivity();
            return;
        }
        mFragmentManager.popBackStack();
    }

    /**
     * 隐藏返回按钮
     */
    public void hiddenGoBackBt(){
        View view  =  findViewById(R.id. common_page_goback );
        if  ((view  != null)  && (view  instanceof LibImageButton )) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示返回按钮
     */
    public void displayGoBackBt(){
        View view  =  findViewById(R.id. common_page_goback );
        if  ((view  != null)  && (view  instanceof LibImageButton )) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏标题
     */
    public void hiddenTitle(){
        View view  =  findViewById(R.id. common_page_title );
        if  ((view  != null)  && (view  instanceof LibImageButton )) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏右侧标题
     */
    public void hiddenRightTitle(){
        View view  =  findViewById(R.id. common_page_right_title );
        if  ((view  != null)  && (view  instanceof LibImageButton )) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示右侧标题
     */
    public void displayRightTitle(){
        View view  =  findViewById(R.id. common_page_right_title );
        if  ((view  != null)  && (view  instanceof LibImageButton )) {
            view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 显示标题
     */
    public void displayTitle(){
        View view  =  findViewById(R.id. common_page_title );
        if  ((view  != null)  && (view  instanceof LibImageButton )) {
            view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 状态栏占位布局的高度设为状态栏高度
     */
    private void tintNotchsupport() {
        // Sizes the status_bar_layout placeholder to the device status-bar height so the content
        // below it starts under the bar. Screens without that view are skipped.
        View contentView = findViewById(R.id.status_bar_layout);
        if(contentView == null){
            return;
        }
        // The cast requires status_bar_layout's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        int statusbarHeight = DeviceUtil.getStatusBarHeight();
        params.height = statusbarHeight;
        contentView.setLayoutParams(params);
    }

    protected abstract void onInitParams(Bundle savedInstanceState);

    protected abstract void setupViews(Bundle savedInstanceState);


    /**
     * Called from onCreate only when debug is allowed. Shaking the device shows a tip with the
     * current activity's class name.
     */
    protected void setShakeListener() {
        if (mShakeListener == null)
            mShakeListener = new ShakeListener(this);
        if (mShakeListener == null)
            return;


        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                TipDialog.showTips(AppUtil.getClassName(AppActivities.getCurActiity()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each registerReceiver below is matched by an unregisterReceiver in onPause. Adding a
        // receiver here without the matching removal leaves it registered, and removing one that
        // was never registered throws IllegalArgumentException.
        StatisProxy.onResume(this);
        // 监听token是否失效
        registerReceiver(mTokenInvalidReceiver, mTokenFilterAction);

        //apk 安装的进度
        registerReceiver(mApkInstallReceiver, mApkInstallAction);

        registerReceiver(mApkMD5CheckReceiver, mApkMD5CheckAction);
        //app版本更新检查
        registerReceiver(mAppUpgradeReceiver, mAppUpgradeAction);

        // 监听接口请求返回数据权限
        registerReceiver(mDataPurviewErrorReceiver, mDataPurviewErrorAction);
        //检查app是否在后台以及应该显示手势密码
        if (isAppOnForeground())
            showGestureVerify();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever this activity stops, but only acts when no process of the app is in the
        // foreground. In that case it records the background time and clears app_on_foreground,
        // which showGestureVerify reads on the next resume.
        if (!isAppOnForeground()){
            AppMainForYqd.appInBackGroundTime();
            SharedPreferencesHelper.getInstance().putBoolean("app_on_foreground",false);
        }
    }

    @Override
    public void finish() {
        // Hides any waiting tip shown for this activity before the finish proceeds; onDestroy does
        // the same for activities destroyed without finish.
        TipDialog.hiddenWaitingTips(this);
        super.finish();
    }
    /**
     * app版本更新检查
     */
    private class AppUpgradeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs the app's version check only when the proxy reports that one is needed; the
            // listener given here reacts to neither result.
            if (AppVersionCheckProxy.needVersionCheck()) {
                YqdAppVersionCheck.checkVersion(YqdBasicActivity.this, new YqdAppVersionCheck.OnUpgradeListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }
    }

    /**
     * 检测token是否过期
     */
    private class TokenInvalidReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored when no user is logged in, so repeated token-expiry broadcasts after logout
            // do not open the login screen again.
            if (!UserCoreInfo.hasLogined())
                return;
            //清楚数据
            UserCoreInfo.userLogout();
            // User data is cleared first, so the login screen opens in a logged-out state.
            UserRegisterActivity.requireLogin(YqdBasicActivity.this, null);
        }
    }

    /**
     * 接口请求，返回权限错误
     */
    private class DataPurviewErrorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    protected void onPause() {
        StatisProxy.onPause(this);
        // Statistics and unregistering run before super.onPause, mirroring onResume, where
        // registration follows super.onResume.
        unregisterReceiver(mTokenInvalidReceiver);
        unregisterReceiver(mApkInstallReceiver);
        unregisterReceiver(mApkMD5CheckReceiver);
        unregisterReceiver(mAppUpgradeReceiver);
        unregisterReceiver(mDataPurviewErrorReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        TipDialog.hiddenWaitingTips(this);
        // Matches the register in onCreate. Without it, the default EventBus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Releases the share API's resources held for this activity, then stops any shake
        // listener.
        UMShareAPI.get(this).release();
        stopShakeListener();
    }

    private void stopShakeListener() {
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }
    }

    /**
     * Thin wrappers over basicActivityFinish; the form taking only a result code passes a null
     * data bundle.
     */
    public  void  finishWithResult (Bundle data) {
        basicActivityFinish(data);
    }
    public  void  finishWithResult ( int  resultCode, Bundle data) {
        basicActivityFinish (resultCode, data);
    }

    public  void  finishWithResult ( int  resultCode) {
        basicActivityFinish (resultCode, null);
    }

    /**
     * Looks up by the tag given to the tagged switchFragment, and returns null when no fragment
     * has that tag.
     */
    protected Fragment getFragment(String fragmentTag) {
        return mFragmentManager.findFragmentByTag(fragmentTag);
    }


    public FragmentManager getmFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null when none is
     * visible.
     */
    public Fragment getVisibleFragment(){
        List<Fragment> fragments = mFragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }
    /**
     * Pushes fragment into holderLayoutId as a back-stack entry named tagName, so
     * goBackButtonClick can pop it again. Calls while finishing, or with a null fragment, do
     * nothing.
     */
    protected  void  switchFragment (String tagName, final  int  holderLayoutId,
                                     Fragment fragment) {

        if  (isFinishing())
            return;

        if  (fragment  == null )
            return;

        // Keeps the fragment instance across configuration changes instead of recreating it.
        fragment.setRetainInstance(true);

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Slide animations are skipped for the first fragment, so the initial page appears without
        // a transition; the last two ids animate the pop.
        if ((mFragmentManager.getFragments() != null) && (mFragmentManager.getBackStackEntryCount() > 0))
            ft.setCustomAnimations(R.anim.common_activity_right_in, R.anim.common_activity_left_out,
                    R.anim.common_activity_left_in, R.anim.common_activity_right_out);

        // Detaching the current fragment removes its view but keeps the instance in the manager,
        // and popping the entry reverses the detach. mCurFragment itself is not set here; the
        // back-stack listener updates it once the commit changes the stack.
        if (mCurFragment != null)
            ft.detach(mCurFragment).replace(holderLayoutId, fragment, tagName);
        else
            ft.replace(holderLayoutId, fragment, tagName);

        ft.addToBackStack(tagName);

        // Finishing is checked again after the transaction is built and just before the commit.
        if (isFinishing())
            return;

        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
        // onSaveInstanceState, at the cost of losing this change if the state is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Swaps fragments without adding a back-stack entry, so the back button leaves the activity
     * rather than returning to the previous fragment. The new fragment is recorded as current for
     * the next swap.
     */
    protected void switchFragment(int holderLayoutId,  Fragment fragment) {
        if (isFinishing())
            return;

        if (fragment == null)
            return;

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // The new fragment is attached explicitly after replace, which covers one left detached by
        // an earlier switch.
        if (mCurFragment != null)
            ft.detach(mCurFragment).replace(holderLayoutId, fragment).attach(fragment);
        else
            ft.replace(holderLayoutId, fragment);

        if (isFinishing())
            return;

        ft.commitAllowingStateLoss();
        mCurFragment = fragment;
    }

    protected void netWorkStateChange(boolean isNetWorkReachable) {
    }

    /**
     * 用户的状态发生了变更
     * 用户在登陆和注销的情况下在此函数处理
     */
    protected void onUserStatusChanged(){

    }

    /**
     * Scans the running app processes for this package's process at foreground importance. A null
     * service or a null process list counts as background.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = AppMainForYqd.getApp().getPackageName();

        if (activityManager == null)
            return false;

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // A process matches only when its name equals the package name, so only the process named
        // after the package is considered.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides on resume whether to show the gesture lock. The app_on_foreground flag defaults to
     * true and is cleared by onStop when the app goes to the background; while it is true, nothing
     * happens. If the background time has not run out, no user is logged in, or gestures are off,
     * the flag is set back to true so the check is not repeated. Otherwise the verify page opens
     * over the current activity, unless that activity is the verify, edit or loading page; either
     * way this method leaves the flag unchanged.
     */
    private void showGestureVerify(){
        //app 一直在前台时不处理
        if(SharedPreferencesHelper.getInstance().getBoolean("app_on_foreground",true)){
            return;
        }
        //后台时间未超时
        if(!AppMainForYqd.isOverBackGroundTime()) {
            SharedPreferencesHelper.getInstance().putBoolean("app_on_foreground",true);
            return;
        }
        if(!UserCoreInfo.hasLogined()){
            SharedPreferencesHelper.getInstance().putBoolean("app_on_foreground",true);
            return;
        }
        if(!UserCoreInfo.getGestureEnable()){//未启动
            SharedPreferencesHelper.getInstance().putBoolean("app_on_foreground",true);
            return;
        }

        Activity currentActivity =  AppActivities.getCurActiity();
        if((currentActivity instanceof GestureVerifyActivity) || currentActivity instanceof LoadingActivity
                ||  (currentActivity instanceof GestureEditActivity)){
            return;
        }
        GestureVerifyActivity.showPage(currentActivity);
    }


    //--------------------------------------------------------------
    /******************************************************
     **
     **  Description: 查找View 并且应用字体
     **  Params:      @param id
     **  Params:      @return
     **  Return:      T extends TextView
     **
     *****************************************************/
    public <T extends View> T findFontViewById(int id) {
        // Applies the LANTINGHEI font to the view found by id and returns it as the type the
        // caller expects.
        return FontUtil.viewFont(super.findViewById(id),FontUtil.LANTINGHEI_FONT);
    }

    //--------------------------------------------------------------
    protected void onEventBusRefresh(Class<?> sendFromClass, DataItemDetail param){

    }

    /**
     * 发送消息
     * @param receiveClass 接收的
     * @param param param
     */
    public void sendEventBus(Class<?> receiveClass, DataItemDetail param){
        // Every registered activity receives the event, but onEvent passes it on only where the
        // class equals receiveClass. The sender's class travels with it so the receiver can tell
        // where it came from.
        EventRefresh eventRefresh = new EventRefresh();
        eventRefresh.setReceiveClass(receiveClass);
        eventRefresh.setSendFromClass(this.getClass());
        eventRefresh.setDataParam(param);
        EventBus.getDefault().post(eventRefresh);
    }

    /**
     * 默认的接收
     * @param event event
     */
    public final void onEvent(EventRefresh event){
        // EventBus delivers events to this method because of its onEvent name. It is final, so
        // subclasses handle messages in onEventBusRefresh instead.
        if(event == null)
            return;
        // The comparison is on exact class. An event addressed to HomeMainActivity reaches only
        // HomeMainActivity instances, not instances of a subclass of it.
        if(this.getClass().equals(event.getReceiveClass())){
            onEventBusRefresh(event.getSendFromClass(), event.getDataParam());
        }
    }

    /**
     * Asks for confirmation first: only the positive button dials the number, and any other button
     * does nothing.
     */
    public void makeCall(final String phoneNumber){
        CustomTipsDialog customTipsDialog = new CustomTipsDialog(this, true, AppUtil.getString(R.string.common_text_tips),AppUtil.getString(R.string.common_call_service),
                AppUtil.getString(R.string.common_text_confirm),AppUtil.getString(R.string.common_text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE){
                            MiscUtil.tel(phoneNumber);
                        }
                    }
                }
        );
        customTipsDialog.show();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 2, installs the APK whose path was saved under apkFilePath, and a
        // missing preference skips the install. Every request code, including 2, is then passed to
        // super.
        if (requestCode == 2) {// 返回数据
            String filePath = SharedPreferencesHelper.getInstance().getString("apkFilePath");
            if (filePath != null) {
                AppVersionCheck.installApk(new File(filePath));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
