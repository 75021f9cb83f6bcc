/*
 * Collects the new phone number, keeps the next button disabled until the typed text has the
 * expected length, then checks the number once more on tap before handing it to the hosting
 * activity. The length test reads the displayed text, while the final check reads `getOriginText`,
 * so input formatting never reaches the validator or the activity.
 */
package com.caltedex.yqdi.business.userenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.lib.app.AppUtil;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.widge.CardEditText;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.ModifyPhoneActivity;
import com.caltedex.yqdi.ui.YqdBasicFragment;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.util.AppValidateUtil;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.RotateImage;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * 修改成新手机号
 */

public class ModifyPhoneNewPhoneFragment extends YqdBasicFragment implements View.OnClickListener {
   
    /**
     * The single input field: its displayed text drives the next button's enabled state, and its
     * `getOriginText` value is what gets validated and passed on.
     */
    private CardEditText mUserName;
    
    private LinearLayout mNextLayout;
    private View mEditBottomLine;
    private RotateImage mImage;

    @Override
    protected void setupViews(View root, Bundle savedInstanceState) {
        mUserName = (CardEditText) findViewById(R.id.register_username);
        mEditBottomLine = findViewById(R.id.edit_bottom_line);
        mNextLayout = (LinearLayout) findViewById(R.id.next_layout);
        mImage = (RotateImage) findViewById(R.id.inside_image);
        initView();
    }

    private void initView() {
        // The button starts disabled and is only enabled by the text watcher below, so an
        // untouched field can never be submitted.
        mNextLayout.setEnabled(false);
        mNextLayout.setOnClickListener(this);
        YqdUiTextWatcher.bind(mUserName, R.id.register_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message paramMessage) {
                switch (paramMessage.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        String mobile = mUserName.getText().toString().trim();
                        //可以点了
                        mNextLayout.setEnabled(mobile.length() == 13 ? true : false);
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        mNextLayout.setEnabled(false);
                        break;
                }
            }
        });
        mUserName.setOnFocusChangeListener(new CommonOnFocusChangeListener(mUserName, null, mEditBottomLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                // Only losing focus is handled here, so the clear button is hidden when focus
                // leaves and is left to the watcher otherwise.
                if (!hasFocus) {
                    findViewById(R.id.register_clean).setVisibility(View.GONE);
                }
            }
        }));
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_page_modify_phone_new_phone;
    }

    @Override
    public void onClick(View v) {
        if (v == mNextLayout) {
            // Clearing focus first fires the focus callback above, which hides the clear button
            // before the page changes.
            mUserName.clearFocus();
            toNextPage();
        }
    }
    
    /**
     * The empty check runs before the format check, so an empty value shows the "enter phone" tip
     * rather than the "invalid" tip. Passing both checks casts `mRootActivity` to
     * `ModifyPhoneActivity`, so this fragment must be hosted by that activity.
     */
    private void toNextPage(){
        String phone = mUserName.getOriginText();
        if (TextUtils.isEmpty(phone)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_forget_password_phone_label_hint));
            return;
            
        }
        if (!AppValidateUtil.isValidatePhoneNumber(phone)) {
            TipDialog.showTips(AppUtil.getString(R.string.person_account_bank_custody_phone_invalid_tips));
            return;
        }
        ((ModifyPhoneActivity)mRootActivity).switchNewPhoneVerifyFragment(phone);
    }

   
}
