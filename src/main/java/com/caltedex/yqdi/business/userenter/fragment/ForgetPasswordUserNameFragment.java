/*
 * Collects a phone number for password recovery and checks it with the server before the host
 * activity moves to the set-password step. The Next layout starts disabled, and the text watcher
 * enables it only while the shown text is 13 characters long. Clicking it clears focus, validates
 * the unformatted text from getOriginText, and runs CheckPhoneTask. The task's callback then
 * either switches the host's fragment or shows a tip. The host must be a ForgetPasswordActivity,
 * because the callback casts mRootActivity to it.
 */
package com.caltedex.yqdi.business.userenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.CardEditText;
import com.caltedex.api.yqd.entity.usercenter.CheckPhoneBean;
import com.caltedex.api.yqd.entity.usercenter.CheckPhoneResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.ForgetPasswordActivity;
import com.caltedex.yqdi.business.userenter.tasks.CheckPhoneTask;
import com.caltedex.yqdi.ui.YqdBasicFragment;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.util.AppValidateUtil;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.RotateImage;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

public class ForgetPasswordUserNameFragment extends YqdBasicFragment implements View.OnClickListener {

    private CardEditText mUserName;
    private View mEditBottomLine;
    private LinearLayout mNextLayout;
    private RotateImage mImage;

    @Override
    protected void onInitParams(Bundle bundle) {
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        mUserName = (CardEditText) findViewById(R.id.register_username);
        mEditBottomLine = findViewById(R.id.edit_bottom_line);
        mNextLayout = (LinearLayout) findViewById(R.id.next_layout);
        mImage = (RotateImage) findViewById(R.id.inside_image);

        initView();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_page_forget_password_user_neme;
    }

    /**
     * Must run after setupViews has looked up the views, because the watcher and focus handlers
     * read the fields.
     */
    private void initView() {

        mNextLayout.setEnabled(false);
        mNextLayout.setOnClickListener(this);


        YqdUiTextWatcher.bind(mUserName, R.id.register_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED: // text changed
                        String name = mUserName.getText().toString().trim();
                        // Length is taken from the shown text after trimming, so 12 or 14
                        // characters keep Next disabled. The check on click reads getOriginText
                        // instead, which can differ from what is shown.
                        mNextLayout.setEnabled(name.length() == 13 ? true : false);
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT: // text cleared
                        mNextLayout.setEnabled(false);
                        break;
                }
            }
        });

        // The shared listener gets the bottom line view so it can restyle it on focus change. This
        // callback only hides the clear button once focus is lost.
        mUserName.setOnFocusChangeListener(new CommonOnFocusChangeListener(mUserName, null, mEditBottomLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                if (!hasFocus) {
                    findViewById(R.id.register_clean).setVisibility(View.GONE);
                }
            }
        }));

    }


    @Override
    public void onClick(View v) {
        if (v == mNextLayout) {
            // Dropping focus first fires the focus callback above, which hides the clear button
            // before validation runs.
            mUserName.clearFocus();
            checkUserName();
        }
    }


    private void checkUserName() {

        // An empty value and a value that fails the phone check each stop here with their own tip,
        // and no request is sent.
        final String userName = mUserName.getOriginText();
        if (TextUtils.isEmpty(userName)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_forget_password_phone_label_hint));
            return;
        }

        if (!AppValidateUtil.isValidatePhoneNumber(userName)) {
            TipDialog.showTips(AppUtil.getString(R.string.person_account_bank_custody_phone_invalid_tips));
            return;
        }

        // The task is handed the rotating image and the Next layout along with the number. In the
        // callback, a null data bean ends the flow without any message.
        new CheckPhoneTask(mRootActivity, userName, mImage, mNextLayout, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity entity) {

                CheckPhoneResponseEntity checkPhoneResponseEntity = (CheckPhoneResponseEntity) entity;
                CheckPhoneBean bean = checkPhoneResponseEntity.getData();
                if (bean == null) {
                    return;
                }

                // Only the exact string "1" counts as registered and moves on with the same
                // number; any other value shows the not-exist tip.
                if (bean.getExist().equals("1")) {
                    // 表示此号码已被注册,进入下一步
                    ((ForgetPasswordActivity) mRootActivity).switchSetPasswordFragment(userName);
                } else {
                    TipDialog.showTips(getString(R.string.forget_password_phone_check_not_exist));
                }
            }
        }).execute();

    }

}
