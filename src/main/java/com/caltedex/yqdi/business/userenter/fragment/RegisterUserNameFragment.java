/*
 * First registration step: it collects a phone number, enables next only when the field text has
 * the expected length, validates the number and runs CheckPhoneTask. The task result decides where
 * UserRegisterActivity goes next: registered numbers switch to the login fragment with an identity
 * status, others to the set-password fragment. A separate link opens AppealModifyPhoneActivity.
 */
package com.caltedex.yqdi.business.userenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.data.ObjectSessionStore;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.CardEditText;
import com.caltedex.api.yqd.entity.usercenter.CheckPhoneBean;
import com.caltedex.api.yqd.entity.usercenter.CheckPhoneResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.AppealModifyPhoneActivity;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.business.userenter.tasks.CheckPhoneTask;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.ui.YqdBasicFragment;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.util.AppValidateUtil;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.RotateImage;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * Function:
 * <p>
 * 手机号码填写fragment
 * </p>
 */
public class RegisterUserNameFragment extends YqdBasicFragment implements View.OnClickListener {

    private CardEditText mUserName;
    private View mEditBottomLine;
    private TextView mManualReviewText;
    private LinearLayout mNextLayout;
    private RotateImage mImage;
    /**
     * Fetched from ObjectSessionStore with a key passed in the arguments under "loginCallBack".
     */
    private UserRegisterActivity.UserLoginCallBack mUserLoginCallback;

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        mUserLoginCallback = (UserRegisterActivity.UserLoginCallBack) ObjectSessionStore.popObject(savedInstanceState.getString("loginCallBack"));
    }

    @Override
    protected void setupViews(View contentView, Bundle savedInstanceState) {
        mUserName = (CardEditText) findViewById(R.id.register_username);
        mEditBottomLine = findViewById(R.id.edit_bottom_line);
        mManualReviewText = (TextView) findViewById(R.id.manual_review_text);
        mNextLayout = (LinearLayout) findViewById(R.id.next_layout);
        mImage = (RotateImage) findViewById(R.id.inside_image);
        initView();
    }

    private void initView() {
        ((YqdBasicActivity) getActivity()).hiddenGoBackBt();
        ((YqdBasicActivity) getActivity()).setTitle("");
        // Next starts disabled; only the watcher below enables it.
        mNextLayout.setEnabled(false);
        mNextLayout.setOnClickListener(this);
        mManualReviewText.setOnClickListener(this);
        YqdUiTextWatcher.bind(mUserName, R.id.register_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        String userName = mUserName.getText().toString().trim();
                        // The button enables only when the trimmed displayed text is exactly 13
                        // characters; 12 characters, for instance, keeps it disabled.
                        mNextLayout.setEnabled(userName.length() == 13);
                        break;

                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        mNextLayout.setEnabled(false);
                        break;
                }
            }
        });

        // A null label is passed because this field has none; on blur the callback hides the clean
        // icon.
        mUserName.setOnFocusChangeListener(new CommonOnFocusChangeListener(mUserName, null, mEditBottomLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean isFocus) {
                if (!isFocus) findViewById(R.id.register_clean).setVisibility(View.GONE);
            }
        }));
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_page_user_register_username;
    }

    @Override
    public void onClick(View v) {
        if (v == mNextLayout) {
            // Clearing focus first hides the clean icon through the focus callback before the
            // check runs.
            mUserName.clearFocus();
            checkUserName();
        } else if (v == mManualReviewText)
            AppealModifyPhoneActivity.showPage(mRootActivity);
    }

    private void checkUserName() {
        // Reads getOriginText rather than the displayed text used for enabling, and validates that
        // value.
        final String userName = mUserName.getOriginText();
        if (TextUtils.isEmpty(userName)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_forget_password_phone_label_hint));
            return;
        }
        if (!AppValidateUtil.isValidatePhoneNumber(userName)) {
            TipDialog.showTips(AppUtil.getString(R.string.person_account_bank_custody_phone_invalid_tips));
            return;
        }
        // mImage and mNextLayout are handed to the task with the number; the callback routes only
        // when the response carries data.
        new CheckPhoneTask(mRootActivity, userName, mImage, mNextLayout, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity dataResponseEntity) {
                CheckPhoneBean bean = ((CheckPhoneResponseEntity) dataResponseEntity).getData();
                // A missing bean returns with no tip and no navigation, leaving the user on this
                // step.
                if (bean == null) return;
                // When registered, a null or empty identity status reaches switchLoginFragment as
                // an empty string; any other exist value goes to the set-password step.
                if (bean.getExist().equals("1")) {
                    // exist 为 1 表示已注册
                    String identityStatus = TextUtils.isEmpty(bean.getIdentityStatus()) ? "" : bean.getIdentityStatus();
                    ((UserRegisterActivity) mRootActivity).switchLoginFragment(userName, identityStatus);
                } else {
                    ((UserRegisterActivity) mRootActivity).switchSetPasswordFragment(userName);
                }
            }
        }).execute();
    }
}
