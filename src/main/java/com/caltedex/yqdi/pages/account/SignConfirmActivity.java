/*
 * Collects and submits an investor's phone, bank card, bank and sub-branch for a reservation
 * before contract signing. The reservation `id` from the launch extras drives InvestorInfoTask,
 * and only its callback stores `data` and runs initView, which prefills the form and wires
 * listeners. Four completion flags, one per required field, gate the save button through
 * updateNextButton. The bank is either picked from the BankCardConfig list in a popup (isOther
 * false, bankName used) or typed (isOther true). Save validates lengths, shows a confirm popup,
 * then ConfirmInfoTask submits and opens the returned contract URL in a web page.
 */
package com.caltedex.yqdi.pages.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.RestrictedEditText;
import com.caltedex.api.yqd.entity.account.InvestorInfoResponseBean;
import com.caltedex.api.yqd.entity.account.InvestorInfoResponseEntity;
import com.caltedex.api.yqd.entity.account.SubmitInfoResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.pages.account.tasks.ConfirmInfoTask;
import com.caltedex.yqdi.pages.account.tasks.InvestorInfoTask;
import com.caltedex.yqdi.ui.ShowWebPageActivity;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.util.BankCardBean;
import com.caltedex.yqdi.util.BankCardConfig;
import com.caltedex.yqdi.views.ChooseBankBoardPop;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.SignConfirmBoardPop;
import com.caltevel.android.publibrary.utils.ChineseToPinyinHelper;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 更新投资人信息
 */
public class SignConfirmActivity extends YqdBasicActivity implements View.OnClickListener{
    /**
     * Both come from the launch extras; id is required to fetch investor info, and both are sent
     * again on submit.
     */
    private String productId, id;
    private TextView name, idCard, idCardLabel;
    private ImageView userImg;
    /**
     * Investor record from InvestorInfoTask; null until the task callback runs, so initView must
     * not run before that.
     */
    private InvestorInfoResponseBean data;
    private RestrictedEditText mPhoneEdit;
    private ImageView mPhoneClean;
    private RestrictedEditText mCardNumberEdit;
    private ImageView mCardNumberClean;
    private LinearLayout mChooseBankLayout;
    private TextView mBankText;
    private ImageView mBankLogo;
    private RestrictedEditText mBankNameEdit;
    private ImageView mBankNameClean;
    private RestrictedEditText mSubBankNameEdit;
    private ImageView mSubBankNameClean;
    private Button mSaveButton;
    /**
     * Four completion flags, one per required field, ANDed by updateNextButton; they are set by
     * the text-watcher messages, by the prefill in initView and by the bank selection.
     */
    private boolean isBankNameFull = false;
    private boolean isSubNameFull = false;
    private boolean isCardNumberFull = false;
    private boolean isPhoneFull = false;
    /**
     * Rebuilt from scratch on every buildBankData call.
     */
    private List<BankCardBean> list;
    /**
     * Bank name from the server record or the last popup choice; it is submitted when isOther is
     * false and used to mark the selected entry in the chooser.
     */
    private String bankName;
    private boolean isOther = false;  //是否是其他银行
    private int selectLogo = 0;  //选中银行的logo


    /**
     * Puts both ids into the extras under the keys "productId" and "id", which onInitParams reads
     * back.
     */
    public static void showPage(Activity act, String productId, String id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("id", id);
        intent.putExtras(bundle);
        intent.setClass(act, SignConfirmActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    @Override
    protected void onInitParams(Bundle args) {
        // A missing key yields null, and a null or empty id makes getData show a tip instead of
        // loading.
        productId = args.getString("productId");
        id = args.getString("id");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_sign_confirm);
        name = (TextView) findViewById(R.id.name);
        idCard = (TextView) findViewById(R.id.id_card);
        idCardLabel = (TextView) findViewById(R.id.id_card_label);
        userImg = (ImageView) findViewById(R.id.img);
        mPhoneClean = (ImageView) findViewById(R.id.phone_clean);
        mPhoneEdit = (RestrictedEditText) findViewById(R.id.phone_edit);
        mCardNumberClean = (ImageView) findViewById(R.id.bank_card_clean);
        mCardNumberEdit = (RestrictedEditText) findViewById(R.id.bank_card_edit);
        mBankNameClean = (ImageView) findViewById(R.id.bank_name_clean);
        mBankNameEdit = (RestrictedEditText) findViewById(R.id.bank_name_edit);
        mSubBankNameClean = (ImageView) findViewById(R.id.sub_bank_clean);
        mSubBankNameEdit = (RestrictedEditText) findViewById(R.id.sub_bank_edit);
        mBankText = (TextView) findViewById(R.id.bank_text);
        mBankLogo =(ImageView) findViewById(R.id.bank_logo);
        mChooseBankLayout = (LinearLayout) findViewById(R.id.choose_bank_layout);
        mSaveButton = (Button) findViewById(R.id.save_button);
        // Views are only looked up here; contents and listeners wait for the investor data, which
        // getData fetches asynchronously.
        getData();
    }

    /**
     * Fills the form from `data` and the user profile, wires listeners, and presets the completion
     * flags so the save button matches the prefilled content.
     */
    private void initView() {
        mSaveButton.setOnClickListener(this);
        mChooseBankLayout.setOnClickListener(this);
        bindEditTextWatcher();
        // Gender code "01" selects one avatar; any other value selects the other.
        if (UserCoreInfo.getGender().equals("01")) {
            userImg.setImageResource(R.mipmap.icon_user_m);
        } else {
            userImg.setImageResource(R.mipmap.icon_user_w);
        }
        name.setText(data.getUsrFullName());
        // The label format string takes the investor's id type.
        idCardLabel.setText(String.format(AppUtil.getString(R.string.common_id_card_label_format), data.getInvestorIdType()));
        idCard.setText(UserCoreInfo.getIdNumber());
        if (!TextUtils.isEmpty(data.getInvestorPhone())) {
            mPhoneEdit.setText(data.getInvestorPhone());
            isPhoneFull = true;
        }
        if (!TextUtils.isEmpty(data.getPayBankCard())) {
            mCardNumberEdit.setText(data.getPayBankCard());
            isCardNumberFull = true;
        }

        if (!TextUtils.isEmpty(data.getInvestorBankname())) {
            bankName = data.getInvestorBankname();
            // A matching config entry sets isOther false and its logo, then breaks; each
            // non-matching entry before it sets isOther true and switches to free-text mode. So
            // isOther ends true only when no entry matches: a name absent from BankCardConfig
            // leaves the edit visible holding that name.
            for (BankCardConfig bank: BankCardConfig.values()) {
                if (bankName.equals(bank.getBankName())) {
                    isOther = false;
                    selectLogo = bank.getImageIcon();
                    break;
                } else {
                    isOther = true;
                    mChooseBankLayout.setVisibility(View.GONE);
                    mBankLogo.setVisibility(View.GONE);
                    mBankNameEdit.setVisibility(View.VISIBLE);
                }
            }
            if (isOther) {
                mBankNameEdit.setText(bankName);
            } else {
                // The matched case undoes any visibility changes made by earlier non-matching
                // iterations.
                mChooseBankLayout.setVisibility(View.VISIBLE);
                mBankLogo.setVisibility(View.VISIBLE);
                mBankLogo.setImageResource(selectLogo);
                mBankText.setText(bankName);
                mBankNameEdit.setVisibility(View.GONE);
            }
            isBankNameFull = true;
        } else {
            // With no stored bank name, the form starts in free-text mode and the bank flag stays
            // false.
            mChooseBankLayout.setVisibility(View.GONE);
            mBankNameEdit.setVisibility(View.VISIBLE);
            isBankNameFull = false;
        }

        if (!TextUtils.isEmpty(data.getInvestorBranchBankname())) {
            mSubBankNameEdit.setText(data.getInvestorBranchBankname());
            isSubNameFull = true;
        }

        // Each requestFocus moves focus on, so the sub-branch field is the one left focused, with
        // its cursor then placed at the end of its text.
        mPhoneEdit.requestFocus();
        mCardNumberEdit.requestFocus();
        mBankNameEdit.requestFocus();
        mSubBankNameEdit.requestFocus();
        mSubBankNameEdit.setSelection(mSubBankNameEdit.getText().length());
        // Applies the flags preset above to the save button.
        updateNextButton();
    }

    /**
     * Loads only with a non-empty id; the callback casts the result to InvestorInfoResponseEntity,
     * stores its data, and only then builds the view.
     */
    private void getData(){
        if(!TextUtils.isEmpty(id)) {
            new InvestorInfoTask(SignConfirmActivity.this, id, new TaskCallBack() {
                        @Override
                        public void ontaskFinished(DataResponseEntity result) {
                            InvestorInfoResponseEntity entity = (InvestorInfoResponseEntity) result;
                            data = entity.getData();
                            initView();
                        }
                    }
            ).execute();
        } else {
            TipDialog.showTips("预约ID不可为空");
        }
    }

    // 100302: text became non-empty, 100305: text became empty
    private void bindEditTextWatcher() {
        // Each field uses the same pattern. A watcher bound to its clean-icon id posts messages
        // that set that field's flag and recheck the save button. A focus listener shows the clean
        // icon only while the field is focused and has text, hides it on blur, and restores the
        // hint when the field is left empty.
        YqdUiTextWatcher.bind(mPhoneEdit, R.id.phone_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isPhoneFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isPhoneFull = false;
                        updateNextButton();
                        break;
                }
            }
        });
        mPhoneEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mPhoneEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                // Focus gained on empty text leaves the icon's visibility as it was.
                if (hasFocus && !TextUtils.isEmpty(mPhoneEdit.getText().toString())) {
                    mPhoneClean.setVisibility(View.VISIBLE);
                } else if(!hasFocus){
                    mPhoneClean.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(mPhoneEdit.getText().toString())){
                        mPhoneEdit.setHint(AppUtil.getString(R.string.sign_confirm_please_input_phone_number));
                    }
                }
            }
        }));

        YqdUiTextWatcher.bind(mCardNumberEdit, R.id.bank_card_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isCardNumberFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isCardNumberFull = false;
                        updateNextButton();
                        break;
                }
            }
        });
        mCardNumberEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mCardNumberEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mCardNumberEdit.getText().toString())) {
                    mCardNumberClean.setVisibility(View.VISIBLE);
                } else if (!hasFocus){
                    mCardNumberClean.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(mCardNumberEdit.getText().toString())){
                        mCardNumberEdit.setHint(AppUtil.getString(R.string.sign_confirm_please_input_bank_account));
                    }
                }
            }
        }));

        YqdUiTextWatcher.bind(mBankNameEdit, R.id.bank_name_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isBankNameFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isBankNameFull = false;
                        updateNextButton();
                        break;
                }
            }
        });
        mBankNameEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mBankNameEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mBankNameEdit.getText().toString())) {
                    mBankNameClean.setVisibility(View.VISIBLE);
                } else if (!hasFocus){
                    mBankNameClean.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(mBankNameEdit.getText().toString())){
                        mBankNameEdit.setHint(AppUtil.getString(R.string.sign_confirm_please_input_bank_name));
                    }
                }
            }
        }));

        // Touching the typed bank-name field also opens the bank chooser on ACTION_UP; returning
        // false lets the edit still handle the touch.
        mBankNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        showChooseBankPop(mChooseBankLayout);
                        break;
                }
                return false;
            }
        });

        YqdUiTextWatcher.bind(mSubBankNameEdit, R.id.sub_bank_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isSubNameFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isSubNameFull = false;
                        updateNextButton();
                        break;
                }
            }
        });
        mSubBankNameEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mSubBankNameEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mSubBankNameEdit.getText().toString())) {
                    mSubBankNameClean.setVisibility(View.VISIBLE);
                } else if (!hasFocus){
                    mSubBankNameClean.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(mSubBankNameEdit.getText().toString())){
                        mSubBankNameEdit.setHint(AppUtil.getString(R.string.sign_confirm_please_input_sub_name_new));
                    }
                }
            }
        }));
    }

    /**
     * Save is enabled only when all four fields report content.
     */
    private void updateNextButton() {
        mSaveButton.setEnabled(isBankNameFull && isSubNameFull && isCardNumberFull && isPhoneFull);
    }

    @Override
    public void onClick(View v) {
        if (v == mSaveButton) {
            final String phone = mPhoneEdit.getText().toString();
            final String cardNumber = mCardNumberEdit.getText().toString();
            // Uses the typed name in free-text mode, otherwise the chosen or stored bankName.
            final String bank = isOther ? mBankNameEdit.getText().toString() : bankName;
            final String subBank = mSubBankNameEdit.getText().toString();
            // The phone must be exactly 11 characters and the card at least 15; either failure
            // shows a tip and stops before any popup.
            if (phone.length() != 11) {
                TipDialog.showTips(AppUtil.getString(R.string.person_account_bank_custody_phone_invalid_tips));
                return;
            }
            if(cardNumber.length() < 15){
                TipDialog.showTips(AppUtil.getString(R.string.sign_confirm_please_input_right_bank_name));
                return;
            }
            // Card, bank and sub-branch are shown in a confirm popup; only its confirm callback
            // submits, with an empty price and the current user id.
            DataItemDetail detail = new DataItemDetail();
            detail.setStringValue("cardNumber", cardNumber);
            detail.setStringValue("bankName", bank);
            detail.setStringValue("subName", subBank);
            SignConfirmBoardPop signConfirmBoardPop = new SignConfirmBoardPop(this, detail, new SignConfirmBoardPop.OnConfirmClickListener() {
                @Override
                public void onConfirm(DataItemDetail result) {
                    confirm(phone, id, productId, cardNumber, "", UserCoreInfo.getCurUserId(), bank, subBank);
                }
            });
            signConfirmBoardPop.setOnDismissListener(new SignConfirmBoardPop.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            signConfirmBoardPop.showPopWindow(mSaveButton);
        }
        // Checked separately from the save branch, so a click on the bank row opens the chooser.
        if (v == mChooseBankLayout) {
            showChooseBankPop(mChooseBankLayout);
        }
    }

    /**
     * bankName is updated on every selection. An entry whose name contains "其他银行" switches to
     * typed entry, focuses the edit, forces the keyboard open, and sets the bank flag from any
     * text already there. Any other entry shows its logo and name, hides the keyboard, and marks
     * the bank flag complete.
     */
    private void showChooseBankPop(View view) {
        ChooseBankBoardPop chooseBankBoardPop = new ChooseBankBoardPop(this, buildBankData(), new ChooseBankBoardPop.OnConfirmClickListener() {
            @Override
            public void onConfirm(DataItemDetail result) {
                bankName = result.getString("name");
                if (result.getString("name").contains("其他银行")) {
                    isOther = true;
                    mChooseBankLayout.setVisibility(View.GONE);
                    mBankLogo.setVisibility(View.GONE);
                    mBankNameEdit.setVisibility(View.VISIBLE);
                    mBankNameEdit.requestFocus();
                    SignConfirmActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    isBankNameFull = !TextUtils.isEmpty(mBankNameEdit.getText().toString());
                    updateNextButton();
                } else {
                    isOther = false;
                    mChooseBankLayout.setVisibility(View.VISIBLE);
                    mBankNameEdit.setVisibility(View.GONE);
                    mBankLogo.setVisibility(View.VISIBLE);
                    mBankLogo.setImageResource(result.getInt("logo"));
                    mBankText.setText(result.getString("name"));
                    SignConfirmActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    isBankNameFull = true;
                    updateNextButton();
                }
            }
        });
        chooseBankBoardPop.setOnDismissListener(new ChooseBankBoardPop.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        chooseBankBoardPop.showPopWindow(view);
    }

    /**
     * Builds the chooser items from every BankCardConfig with a non-empty name. Each item's first
     * letter is the uppercase first letter of its pinyin, or "*" for the "其他银行" entry or any non
     * A-Z letter. For example, a pinyin starting with "Z" keeps "Z", while "其他银行" always gets "*".
     */
    private DataItemResult buildBankData() {
        DataItemResult result = new DataItemResult();
        list = new ArrayList<>();
        for (BankCardConfig bankCardConfig: BankCardConfig.values()) {
            if (!TextUtils.isEmpty(bankCardConfig.getBankName())){
                BankCardBean bankCardBean = new BankCardBean();
                bankCardBean.setBankName(bankCardConfig.getBankName());
                bankCardBean.setBankLogo(bankCardConfig.getImageIcon());
                bankCardBean.setBankIcon(bankCardConfig.name());
                String pinyin = ChineseToPinyinHelper.getInstance().getPinyin(bankCardConfig.getBankName()).toUpperCase();
                bankCardBean.setPinyin(pinyin);
                String firstLetter;
                if(bankCardConfig.getBankName().contains("其他银行")){
                    firstLetter = "*";
                }else{
                    firstLetter = pinyin.substring(0, 1);
                }

                if(firstLetter.matches("[A-Z]")){
                    bankCardBean.setFirstLetter(firstLetter);
                }else{
                    bankCardBean.setFirstLetter("*");
                }
                list.add(bankCardBean);
            }
        }
        // 根据a-z进行排序
        Collections.sort(list, new Comparator<BankCardBean>() {
            @Override
            public int compare(BankCardBean lhs, BankCardBean rhs) {
                if(lhs.getFirstLetter().contains("*")){
                    return 1;
                }else if(rhs.getFirstLetter().contains("*")){
                    return -1;
                }else{
                    return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                }
            }
        });
        // The item matching the current bankName gets "choose" set to true so the popup can show
        // it as selected.
        for (int i = 0; i < list.size(); i++) {
            DataItemDetail detail = list.get(i).toDataItemDetail();
            if(!TextUtils.isEmpty(bankName) && bankName.equals(list.get(i).getBankName())){
                detail.setBooleanValue("choose", true);
            }
            result.addItem(detail);
        }
        return result;
    }

    /**
     * Submits through ConfirmInfoTask. On finish it casts the result to SubmitInfoResponseEntity,
     * opens its contract URL in a web page titled with the sign-paper string, and finishes this
     * screen so that back does not return to the form.
     */
    private void confirm(String phone, String id, String productId, String cardNumber, String price, String userId, String bank, String subBank) {
        new ConfirmInfoTask(this, phone, id, productId, cardNumber, price, userId, bank, subBank, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity result) {
                SubmitInfoResponseEntity submitInfoResponseEntity = (SubmitInfoResponseEntity) result;
                String contractUrl = submitInfoResponseEntity.getData().getContractUrl();
                ShowWebPageActivity.showPage(SignConfirmActivity.this, AppUtil.getString(R.string.sign_confirm_sign_paper), contractUrl);
                SignConfirmActivity.this.finish();
            }
        }).execute();
    }
}
