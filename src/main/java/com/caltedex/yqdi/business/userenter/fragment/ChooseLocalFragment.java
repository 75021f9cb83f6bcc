/*
 * Collects a region, name, gender and birth date for a non-mainland identity step and passes them
 * to NonMainlandActivity. Listeners on the two radio groups, the name field and the date picker
 * each set a field or a completion flag and then call updateNextButton, so the next button is
 * enabled only once all four inputs are set. Tapping next parses the displayed birth date to check
 * the user is at least 18, rewrites the date with dashes, and hands region code, name, sex code
 * and date to switchInlandPapersFragment.
 */
package com.caltedex.yqdi.business.userenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.misc.StrUtil;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.widge.RestrictedEditText;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.NonMainlandActivity;
import com.caltedex.yqdi.ui.YqdBasicFragment;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.views.ChangeDatePop;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import java.util.Calendar;

public class ChooseLocalFragment extends  YqdBasicFragment implements View.OnClickListener{
    private RadioGroup mLocalGroup;
    private RadioButton mTaiWanRadio;
    private RadioButton mHongKongRadio;
    private RadioButton mAomenRadio;

    private RestrictedEditText mNameEdit;
    private ImageView mNameClean;

    private RadioGroup mGenderGroup;
    private RadioButton mManRadio;
    private RadioButton mWomanRadio;

    private TextView mBirthdayText;

    private Button mNextButton;

    /**
     * Region code set by the region radio group as TW, HK or MO; it stays null until a region is
     * picked, which keeps the next button disabled.
     */
    private String areaType;
    /**
     * Sex code from the gender group: "01" for the man radio and "02" for the woman radio.
     */
    private String sex;
    /**
     * Last date string chosen in the picker, kept so onViewStateRestored can write it back into
     * mBirthdayText.
     */
    private String birthDayText;

    /**
     * Completion flags read by updateNextButton; each starts false and is changed only by its own
     * listener.
     */
    private boolean isNameFull = false;
    private boolean isGenderFull = false;
    private boolean isBirthdayFull = false;


    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(View groupView, Bundle savedInstanceState) {
        mLocalGroup = (RadioGroup) findViewById(R.id.local_group);
        mTaiWanRadio = (RadioButton) findViewById(R.id.taiwan_radio);
        mHongKongRadio = (RadioButton) findViewById(R.id.hongkang_radio);
        mAomenRadio = (RadioButton) findViewById(R.id.aomen_radio);

        mNameClean = (ImageView) findViewById(R.id.name_clean);
        mNameEdit = (RestrictedEditText) findViewById(R.id.name_edit);

        mGenderGroup = (RadioGroup) findViewById(R.id.gender_group);
        mManRadio = (RadioButton) findViewById(R.id.man_radio);
        mWomanRadio = (RadioButton) findViewById(R.id.woman_radio);

        mBirthdayText = (TextView) findViewById(R.id.birthday_text);

        mNextButton = (Button) findViewById(R.id.next_button);

        initView();
    }

    private void initView() {
        mBirthdayText.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mLocalGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id outside the three radios leaves areaType as it was, but the button
                // state is still recomputed.
                if(checkedId == mTaiWanRadio.getId()){
                    areaType = "TW";
                }else if(checkedId == mHongKongRadio.getId()){
                    areaType = "HK";
                }else if(checkedId == mAomenRadio.getId()){
                    areaType = "MO";
                }
                updateNextButton();
            }
        });


        // The watcher reports empty or non-empty content through the handler, and the flag follows
        // it, so clearing the name disables next again.
        YqdUiTextWatcher.bind(mNameEdit, R.id.name_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isNameFull = false;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isNameFull = true;
                        updateNextButton();
                        break;
                }
            }
        });

        // The hint is captured before any focus change so it can be put back when the field loses
        // focus while empty.
        final CharSequence nameHint = mNameEdit.getHint();
        mNameEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mNameEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                // The clean icon is shown on focus only if there is text, while losing focus
                // always hides it.
                if (hasFocus && !TextUtils.isEmpty(mNameEdit.getText().toString())) {
                    mNameClean.setVisibility(View.VISIBLE);
                } else if (!hasFocus) {
                    mNameClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mNameEdit.getText().toString())) {
                        mNameEdit.setHint(nameHint);
                    }
                }
            }
        }));

        mGenderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Once either gender is checked the flag stays true; no branch sets it back to
                // false.
                if(checkedId == mManRadio.getId()){
                    isGenderFull = true;
                    sex = "01";
                }else if (checkedId == mWomanRadio.getId()){
                    sex = "02";
                    isGenderFull = true;
                }
                updateNextButton();
            }
        });

    }

    /**
     * A region must be picked and all three flags must be true. Each handler that changes one
     * calls this again.
     */
    private void updateNextButton() {
        mNextButton.setEnabled(areaType != null && isNameFull && isGenderFull && isBirthdayFull);
    }

    @Override
    public void onClick(View v) {
        if(v == mBirthdayText){
            // A new picker is built on each tap; its callback stores the joined year, month and
            // day, marks the birthday complete and recomputes the button.
            ChangeDatePop changeBirPop = new ChangeDatePop(mRootActivity, 0, "出生日期",
                    new ChangeDatePop.OnBirthListener() {
                        @Override
                        public void onClick(String year, String month, String day) {
                            // areTheyAdults and dateChange split this text on 年, 月 and 日, so the
                            // picker's strings must carry those markers.
                            birthDayText = year + month + day;
                            mBirthdayText.setText(year + month + day);
                            isBirthdayFull = true;
                            updateNextButton();
                        }
                    });
            changeBirPop.setOnDismissListener(new ChangeDatePop.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            changeBirPop.showPopWindow(mBirthdayText);
        }else if(v == mNextButton){
            // Name and birthday are read from the views at click time rather than from the cached
            // fields.
            String name = mNameEdit.getText().toString();
            String birthDay = mBirthdayText.getText().toString();
            // The age check runs only here and not when enabling the button, so an under-18 date
            // still enables next and is then rejected with a tip.
            if(!areTheyAdults(birthDay)){
                TipDialog.showTips("未滿18周歲不能實名認證");
                return;
            }
            String dateStr = dateChange(birthDay);
            ((NonMainlandActivity)mRootActivity).switchInlandPapersFragment(areaType,name,sex,dateStr);
        }
    }

    /**
     * Turns 年 and 月 into dashes and drops 日, so a text Y年M月D日 becomes Y-M-D; the numbers
     * themselves are not padded or changed.
     */
    private String dateChange(String content){
        content = content.replace("年","-");
        content = content.replace("月","-");
        content = content.replace("日","");
        return content;
    }

    /**
     * Parses year, month and day from the Y年M月D日 text with StrUtil.toInt and compares them with
     * today from Calendar. A year difference above 18 passes and one below 18 fails; at exactly 18
     * the month decides, and in the same month the birth day must be on or before today. Example
     * at a difference of 18: birth month 6 against current month 5 gives false, while both months
     * 6 with birth day 10 and today 10 gives true.
     */
    private boolean areTheyAdults(String birthDay){
        String[] firstSplit = birthDay.split("年");
        int birYear = StrUtil.toInt(firstSplit[0]);
        int birMonth = 0;
        int birDay = 0;
        String secondOne = firstSplit[1];
        String[] firstSplitSec = secondOne.split("月");
        birMonth = StrUtil.toInt(firstSplitSec[0]);
        birDay = StrUtil.toInt(firstSplitSec[1].split("日")[0]);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);// 当前年份
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month parsed from the
        // text.
        int month = cal.get(Calendar.MONTH) + 1;// 当前月份
        int day = cal.get(Calendar.DAY_OF_MONTH);// 当前日期
        int age = year - birYear;
        if (age > 18) {
            return true;
        } else if (age < 18) { //小于18岁
            return false;
        } else {  //等于18岁
            if (birMonth > month) { // 出生月份大于当前月份
                return false;
            } else if (birMonth < month) {
                return true;
            } else if (birDay <= day) {
                return true;
            } else return false;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Re-applies the stored date after the framework has restored the view state.
        mBirthdayText.setText(birthDayText);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_page_choose_loacl;
    }
}
