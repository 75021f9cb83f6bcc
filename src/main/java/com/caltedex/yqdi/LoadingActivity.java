/*
 * Runs the startup screen. When AppUtil allows debugging, it first shows a dialog for picking a
 * server environment; otherwise it goes straight on. When the device is online, it then refreshes
 * the statistics online config and, if one is due, runs an upgrade check. After that it routes the
 * user from the login and identity state held in UserCoreInfo to gesture verification, the home
 * page, the non-mainland result page or the login page, finishing this activity along the way.
 */
package com.caltedex.yqdi;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.misc.helper.SharedPreferencesHelper;
import com.android.lib.net.NetworkManager;
import com.caltedex.api.yqd.YqdApiInit;
import com.caltedex.yqdi.business.userenter.NonMainlandResultActivity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltedex.yqdi.pages.common.YqdAppVersionCheck;
import com.caltedex.yqdi.pages.secure.GestureVerifyActivity;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltevel.android.publibrary.statis.StatisProxy;
import com.caltevel.android.publibrary.upgrade.AppVersionCheckProxy;
import com.caltevel.android.publibrary.widges.dialog.OperationSelectDialog;

public class LoadingActivity extends YqdBasicActivity {

    private boolean isCheckAppConfig = false;

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_loading);

        isCheckAppConfig = false;

        // The host dialog has to come first: picking an item rewrites the static host fields in
        // YqdApiInit. Only then does afterSureUrl start the network steps that follow.
        if (AppUtil.allowDebug()) {
            chooseHostApi();
        } else {
            afterSureUrl();
        }
    }

    @Override
    protected int statusBarColor() {
        return android.R.color.transparent;
    }

    private void chooseHostApi() {
        // Repeats the debug check, so this dialog can never appear in a build where AppUtil
        // disallows debugging, whoever calls it.
        if (!AppUtil.allowDebug()) {
            return;
        }
        new OperationSelectDialog(this,
                getString(R.string.pub_lib_common_switch_host_dialog_title), getHostUrlDataItemresult(),
                new OperationSelectDialog.DialogItemClick() {
                    @Override
                    public void onDialogItemClick(int position, DataItemResult result) {
                        // The clicked position indexes back into the list built by
                        // getHostUrlDataItemresult. Its url and h5url replace the two static host
                        // fields, and its api number is stored under the "api" key. For example,
                        // picking the second entry stores 2 and points both hosts at that entry's
                        // addresses.
                        YqdApiInit.YQD_HOST_URL = result.getItem(position).getString("url");
                        YqdApiInit.YQD_H5_HOST_URL = result.getItem(position).getString("h5url");
                        SharedPreferencesHelper.getInstance().putInteger("api", result.getItem(position).getInt("api"));
                        afterSureUrl();
                    }
                });
    }

    private void afterSureUrl() {
        // With no connection, the online config refresh and the version check are skipped, and
        // routing runs at once on locally stored user info.
        if (!NetworkManager.networkIsConnected()) {
            jumpToActivity();
            return;
        }

        StatisProxy.updateOnlineConfig(this);
        checkVersion();
    }

    private void checkVersion() {
        // Both callbacks of the upgrade check lead to jumpToActivity, so an upgrade error does not
        // block startup. When no check is needed, routing happens at once.
        if (AppVersionCheckProxy.needVersionCheck()) {
            YqdAppVersionCheck.checkVersion(this, new YqdAppVersionCheck.OnUpgradeListener() {
                @Override
                public void onError() {
                    jumpToActivity();
                }

                @Override
                public void onSuccess() {
                    jumpToActivity();
                }
            });
        } else {
            jumpToActivity();
        }
    }

    private void jumpToActivity() {
        // For a logged-in user the identity status string picks the target. "1" goes to the home
        // page, "2" to the non-mainland result page, and "0" or an empty string logs out and opens
        // login.
        if (UserCoreInfo.hasLogined()) {

            if (UserCoreInfo.getIdentityStatusStr().equals("1")) {

                // Gesture verification is used only when the feature is on and a non-empty gesture
                // password is stored. This activity is finished only in the success callback, so
                // it stays underneath until verification passes.
                if (UserCoreInfo.getGestureEnable() &&
                        !TextUtils.isEmpty(UserCoreInfo.getGesturePassword())) {
                    GestureVerifyActivity.showPage(this
                            , new GestureVerifyActivity.GestureValidationCallback() {
                                @Override
                                public void onValidationSuccess() {
                                    HomeMainActivity.showPage(LoadingActivity.this);
                                    LoadingActivity.this.finish();
                                }
                            });
                } else {
                    HomeMainActivity.showPage(LoadingActivity.this);
                    LoadingActivity.this.finish();
                }
            } else if (UserCoreInfo.getIdentityStatusStr().equals("2")) {
                NonMainlandResultActivity.showPage(LoadingActivity.this);
                this.finish();
            } else if (UserCoreInfo.getIdentityStatusStr().equals("0")
                    || UserCoreInfo.getIdentityStatusStr().equals("")) {
                // Same logout-then-login sequence as the not-logged-in branch below.
                UserCoreInfo.userLogout();
                UserRegisterActivity.requireLogin(LoadingActivity.this, null);
                LoadingActivity.this.finish();
            }

        } else {
            //未登录到登录界面
            UserCoreInfo.userLogout();
            UserRegisterActivity.requireLogin(LoadingActivity.this, null);
            LoadingActivity.this.finish();
        }
    }

    /**
     * Builds the entries of the host dialog. There are five, each with a display title, an API
     * base url, an H5 base url and an integer api value (1, 2, 9, 100 and 10 in list order). The
     * list order is the position order the dialog reports back to onDialogItemClick.
     */
    private DataItemResult getHostUrlDataItemresult() {
        DataItemResult dataItmeResult = new DataItemResult();

        //开发环境
        DataItemDetail dataDetial = new DataItemDetail();
        dataDetial.setStringValue("title", getString(R.string.backdoor_api_all_api_dev));
        dataDetial.setStringValue("url", "https://demo.finance.example/api/");
        dataDetial.setStringValue("h5url", "http://10.130.2.141:8081/");
        dataDetial.setIntValue("api", 1);
        dataItmeResult.addItem(dataDetial);

        //测试环境
        dataDetial = new DataItemDetail();
        dataDetial.setStringValue("title", getString(R.string.backdoor_api_all_api_test1));
        dataDetial.setStringValue("url", "http://10.12.8.156:8088/");
        dataDetial.setStringValue("h5url", "http://10.12.8.156:9999/");
        dataDetial.setIntValue("api", 2);
        dataItmeResult.addItem(dataDetial);

        //预备环境
        dataDetial = new DataItemDetail();
        dataDetial.setStringValue("title", getString(R.string.backdoor_api_all_api_predis));
        dataDetial.setStringValue("url", "https://demo.finance.example/api/");
        dataDetial.setStringValue("h5url", "https://demo.finance.example/");
        dataDetial.setIntValue("api", 9);
        dataItmeResult.addItem(dataDetial);

        //模拟数据环境
        dataDetial = new DataItemDetail();
        dataDetial.setStringValue("title", getString(R.string.backdoor_api_all_api_mobile));
        dataDetial.setStringValue("url", "http://rap2api.taobao.org/app/mock/104704/");
        dataDetial.setStringValue("h5url", "http://rap2api.taobao.org/app/mock/104704/");
        dataDetial.setIntValue("api", 100);
        dataItmeResult.addItem(dataDetial);

        //线上环境
        dataDetial = new DataItemDetail();
        dataDetial.setStringValue("title", getString(R.string.backdoor_api_all_api_online));
        dataDetial.setStringValue("url", "https://m.finance.example/api/");
        dataDetial.setStringValue("h5url", "https://m.finance.example/");
        dataDetial.setIntValue("api", 10);
        dataItmeResult.addItem(dataDetial);

        return dataItmeResult;
    }
}
