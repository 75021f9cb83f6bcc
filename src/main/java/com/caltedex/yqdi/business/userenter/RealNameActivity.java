/*
 * Lets the user submit a real name and an ID number for verification. Each field has a text
 * watcher that updates a fullness flag, and a focus listener that shows the clear icon and
 * restores the hint. The next button is enabled only while both flags are true. Tapping next sends
 * the two values through RealNameTask. When that finishes, a success tip shows and user info is
 * reloaded; only after the reload finishes does the home page open and this screen close. A
 * separate link opens the non-mainland flow.
 */
package com.caltedex.yqdi.business.userenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.CardEditText;
import com.android.lib.widge.RestrictedEditText;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.tasks.GetUserInfoTask;
import com.caltedex.yqdi.business.userenter.tasks.RealNameTask;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.RotateImage;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

public class RealNameActivity extends YqdBasicActivity implements View.OnClickListener {
    private LinearLayout mNextLayout;
    private RotateImage mImage;

    private ImageView mRealNameClean;
    private RestrictedEditText mRealNameEdit;
    private TextView mRealNameLabel;
    private View mRealNameBottomLine;

    private TextView mNonMainlandUsers;

    private ImageView mIdCodeClean;
    private CardEditText mIdCodeEdit;
    private TextView mIdCodeLabel;
    private View mIdCodeEditBottomLine;

    /**
     * Both flags start false, which keeps the next button disabled until both watchers report
     * enough input.
     */
    private boolean isNameFull;
    private boolean isIdNumFull;

    public static void showPage(Activity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(activity, RealNameActivity.class);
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
        setContentView(R.layout.activity_page_real_name);
        mNextLayout = findViewById(R.id.next_layout);

        mImage = findViewById(R.id.inside_image);

        mRealNameClean = findViewById(R.id.real_name_clean);
        mRealNameEdit = findViewById(R.id.real_name_edit);
        mRealNameLabel =  findViewById(R.id.real_name_label);
        mRealNameBottomLine = findViewById(R.id.real_name_bottom_line);

        mNonMainlandUsers = findViewById(R.id.non_mainland_users);

        mIdCodeClean = findViewById(R.id.id_code_clean);
        mIdCodeEdit =  findViewById(R.id.id_code_edit);
        mIdCodeLabel =  findViewById(R.id.id_code_label);
        mIdCodeEditBottomLine = findViewById(R.id.id_code_edit_bottom_line);

        initView();
    }

    private void initView() {
        // Disabled up front because the flags stay false until the first text change arrives.
        mNextLayout.setEnabled(false);
        mNextLayout.setOnClickListener(this);
        mNonMainlandUsers.setOnClickListener(this);
        bindEditTextWatcher();
    }

    private void bindEditTextWatcher() {
        YqdUiTextWatcher.bind(mRealNameEdit, R.id.real_name_clean,new MessageHandler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // text changed
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        // The name counts as full from two characters on: one character gives
                        // false, two give true.
                        if (mRealNameEdit.getText().length()>1) {
                            isNameFull=true;
                        } else {
                            isNameFull=false;
                        }
                        updateNextButton();
                        break;
                    // no input
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        // An emptied field always clears the flag, so the button turns off again.
                        isNameFull=false;
                        updateNextButton();
                        break;
                }
            }
        });

        mRealNameEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mRealNameEdit, mRealNameLabel, mRealNameBottomLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                // The clear icon shows only when the field gains focus with text in it; a focused
                // but empty field leaves the icon as it was. On losing focus the icon hides, and
                // an empty field gets its label text back as a hint.
                if (hasFocus&&!TextUtils.isEmpty(mRealNameEdit.getText().toString())) {
                    mRealNameClean.setVisibility(View.VISIBLE);
                } else if(!hasFocus){
                    mRealNameClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mRealNameEdit.getText().toString())) {
                        mRealNameEdit.setHint(AppUtil.getString(R.string.real_name_name_text_label));
                    }
                }
            }
        }));

        YqdUiTextWatcher.bind(mIdCodeEdit, R.id.id_code_clean,new MessageHandler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // text changed
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        // Measured on getOriginText, the same value realName submits: 17
                        // characters or fewer keep the flag false, and 18 or more set it.
                        if (mIdCodeEdit.getOriginText().length()>17) {
                            isIdNumFull=true;
                        } else {
                            isIdNumFull=false;
                        }
                        updateNextButton();
                        break;
                    // no input
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isIdNumFull=false;
                        updateNextButton();
                        break;
                }
            }
        });

        mIdCodeEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mIdCodeEdit, mIdCodeLabel, mIdCodeEditBottomLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                if (hasFocus&&!TextUtils.isEmpty(mIdCodeEdit.getText().toString())) {
                    mIdCodeClean.setVisibility(View.VISIBLE);
                } else if(!hasFocus){
                    mIdCodeClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mIdCodeEdit.getText().toString())) {
                        mIdCodeEdit.setHint(AppUtil.getString(R.string.real_name_name_code_label));
                    }
                }
            }
        }));

    }

    private void updateNextButton() {
        // Called after every flag change, so the button state always matches the latest pair of
        // flags.
        mNextLayout.setEnabled(isNameFull&&isIdNumFull);
    }

    @Override
    public void onClick(View v) {
        if (v == mNextLayout) {
            // Clearing focus first lets the field that had focus run its lose-focus handling
            // before the request starts.
            mRealNameEdit.clearFocus();
            mIdCodeEdit.clearFocus();
            realName();
        }else if (v==mNonMainlandUsers) {
            // Only opens the non-mainland page; this screen is not finished and stays underneath.
            NonMainlandActivity.showPage(this);
        }
    }

    private void realName() {
        String realName = mRealNameEdit.getText().toString();
        // The ID is read with getOriginText, as in the length check, rather than the displayed
        // text.
        String idCode = mIdCodeEdit.getOriginText();
        new RealNameTask(this, realName, idCode, mImage, mNextLayout, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity result) {
                TipDialog.showTips(AppUtil.getString(R.string.real_name_success));

                // The home page waits for this second task, so it opens after user info has been
                // reloaded. This screen is finished right after showPage.
                new GetUserInfoTask(RealNameActivity.this, new TaskCallBack() {
                    @Override
                    public void ontaskFinished(DataResponseEntity result) {
                        HomeMainActivity.showPage(RealNameActivity.this);
                        finish();
                    }
                }).execute();
            }
        }).execute();
    }

}
