/*
 * Lets the user enter a referral code and save it. A text watcher enables the save button only
 * while the field has text. A focus listener shows the clear icon while the field is focused and
 * holds text, and restores the hint when the field loses focus empty. On save, a length check runs
 * first and then SaveReferralCodeTask. If the task succeeds, an event is sent to HomeMainActivity
 * and this page closes.
 */
package com.caltedex.yqdi.pages.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.RestrictedEditText;
import com.caltedex.api.yqd.entity.account.SaveReferralResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.pages.account.tasks.SaveReferralCodeTask;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

public class ModifySeniorRefereesActivity extends YqdBasicActivity implements View.OnClickListener{
    private RestrictedEditText mCodeEdit;
    private Button mSaveButton;
    private ImageView mCodeClean;
    /**
     * Mirrors whether the field has content, as reported by the text watcher; updateNextButton
     * copies it onto the save button.
     */
    private boolean isCodeFull = false;

    /**
     * @description:启动本页面
     */
    public static void showPage(Activity activity) {
        Intent it = new Intent();
        it.setClass(activity, ModifySeniorRefereesActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void refreshStatusBarColor(){
        setStatusBarTintResource(R.color.white);
    }

    @Override
    protected void onInitParams(Bundle params) {
    }

    @Override
    protected void setupViews(Bundle bundle) {
        setContentView(R.layout.activity_page_modify_senior_referees);
        mCodeEdit = (RestrictedEditText) findViewById(R.id.referral_code_edit);
        mCodeClean = (ImageView) findViewById(R.id.referral_code_clean);
        mSaveButton = (Button) findViewById(R.id.save_button);
        initView();
    }

    private void initView() {
        // The watcher also takes the clear icon's id. Its handler flips isCodeFull on the
        // no-content and changed messages, and ignores any other message.
        YqdUiTextWatcher.bind(mCodeEdit, R.id.referral_code_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                // 输入状态消息：100305 推荐号未输满，100302 推荐号已输满
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isCodeFull = false;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isCodeFull = true;
                        updateNextButton();
                        break;
                }
            }
        });

        // The hint is captured before any focus change so that it can be put back later even if
        // the field shows a different hint meanwhile.
        final CharSequence codeHint = mCodeEdit.getHint();
        mCodeEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mCodeEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                // The clear icon appears only when the field gains focus while it already holds
                // text. Gaining focus on an empty field leaves the icon as it was.
                if (hasFocus && !TextUtils.isEmpty(mCodeEdit.getText().toString())) {
                    mCodeClean.setVisibility(View.VISIBLE);
                } else if (!hasFocus) {
                    mCodeClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mCodeEdit.getText().toString())) {
                        mCodeEdit.setHint(codeHint);
                    }
                }
            }
        }));

        mSaveButton.setOnClickListener(this);

    }

    /**
     * @description 修改保存按钮是否可用
     */
    private void updateNextButton() {
        mSaveButton.setEnabled(isCodeFull);
    }

    @Override
    public void onClick(View v) {
        if (v == mSaveButton) {
            final String code = mCodeEdit.getText().toString();
            // The button can be enabled with a single character, so this check still rejects short
            // codes; for example "abc" has length 3 and only shows a tip.
            if(code.length()<4){
                TipDialog.showTips("请输入正确长度的推荐号");
                return;
            }
            new SaveReferralCodeTask(this, code, new TaskCallBack() {
                @Override
                public void ontaskFinished(DataResponseEntity response) {
                    SaveReferralResponseEntity entity = (SaveReferralResponseEntity) response;
                    // A result value of 1 counts as success, and any other value shows the failure
                    // tip and keeps the page open.
                    if(entity.getData().getResult()==1){
                        TipDialog.showTips("修改成功");
                        // An empty detail is sent to HomeMainActivity through the event bus before
                        // this page finishes.
                        sendEventBus(HomeMainActivity.class, new DataItemDetail());
                        finish();
                    }else{
                        TipDialog.showTips("修改失败");
                    }

                }
            }).execute();
        }
    }
}
