/*
 * Drives an appeal form for switching the account's phone number. The user enters a new phone
 * number, a verification code and two photos, plus a name and ID number when not logged in. Text
 * watchers and the photo picker callback set per-field flags, and updateNextButton enables submit
 * only when every required flag is true. Requesting a code first passes through a captcha dialog
 * and then GetVerifyCodeTask; its success marks the code as sent and starts a 60-step countdown on
 * a Timer that posts back to the UI thread. Submitting builds AppealModifyPhoneTask from the
 * fields and the Base64 photo contents, and closes the page when it finishes.
 */
package com.caltedex.yqdi.business.userenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.BitmapUtil;
import com.android.lib.misc.Tips;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.permission.PermissionDenied;
import com.android.lib.permission.PermissionGrant;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.CardEditText;
import com.android.lib.widge.RestrictedEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.tasks.AppealModifyPhoneTask;
import com.caltedex.yqdi.business.userenter.tasks.GetVerifyCodeTask;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.views.AppLoginTitleView;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.PhotoBrowsePopView;
import com.caltedex.yqdi.views.dialog.CustomVerifyTipsDialog;
import com.caltevel.android.publibrary.photopiker.PhotoPiker;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:申诉修改手机号页面
 */
public class AppealModifyPhoneActivity extends YqdBasicActivity implements View.OnClickListener,
        PhotoPiker.PictureCallback {
    /**
     * Completeness flags, one per required input; each is set by its watcher or photo handler and
     * is read only through updateNextButton.
     */
    private boolean isAuthCodeFull = false;
    private boolean isPhoneFull = false;
    private boolean isNameFull = false;
    private boolean isIdCardFull = false;
    /**
     * Countdown timer and its task, created by countDownTime and released by destroyTimer.
     */
    private TimerTask mTimeTask = null;
    private Timer mTimer = null;
    /**
     * Seconds left in the resend countdown; countDownTime resets it to 60 and each timer tick on
     * the UI thread decrements it.
     */
    private int mSecond = 60;
    /**
     * Set by the first successful code request and never cleared here; submit refuses to run while
     * it is false.
     */
    private boolean sendSmsSucceed = false;
    private boolean isImage1Full = false;
    private boolean isImage2Full = false;
    /**
     * Base64 forms of the two photos sent with the appeal; set in addPhoto and blanked by the
     * cancel buttons.
     */
    private String uploadContent1, uploadContent2;
    private PhotoPiker photoPiker;
    /**
     * Which photo slot the next picker result fills: 1 for the first image, 2 for the second;
     * addPhoto ignores results while it is still 0.
     */
    private int operationImg = 0;
    /**
     * Copies of the picked items, kept so that a tap on a filled slot can preview the image by its
     * stored path.
     */
    private DataItemDetail copyData1, copyData2;
    /**
     * Picked files, whose names go to the submit task and which the cancel buttons delete from
     * disk.
     */
    private File file1, file2;
    private String captchaId,captchaCode;//验证码ID,验证码

    /**
     * Starts this page from any BasicActivity with an empty extras bundle, since the page reads no
     * parameters.
     */
    public static void showPage(BasicActivity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(activity, AppealModifyPhoneActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {

    }

    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    private AppLoginTitleView appLoginTitleView;// 标题部分

    private RelativeLayout mInputNameLayout; // 姓名布局
    private RelativeLayout mInputCardLayout; // 证件号布局

    private ImageView mInputNameClean; // 清空姓名
    private RestrictedEditText mInputNameEdit; // 姓名输入框
    private ImageView mInputCardClean; // 清空证件号
    private CardEditText mInputCardEdit; // 证件号输入框

    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImageCancel1;
    private ImageView mImageCancel2;

    private ImageView mNewPhoneClean; // 清空新手机号
    private RestrictedEditText mNewPhoneEdit; // 新手机号
    private TextView mSendAuthCode;//发送验证码
    private ImageView mVerifyCodeClean;//清除验证码
    private RestrictedEditText mVerifyCodeEdit;//验证码

    private LinearLayout mGetAuthLayout;//获取验证码语音布局
    private TextView mGetVoiceAuth;//获取验证码

    private Button mSubmitBtn; //提交申诉

    private RelativeLayout mLoginLayout;

    private TextView mUserNameText; // 姓名

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_appeal_modify_phone);

        appLoginTitleView = (AppLoginTitleView) findViewById(R.id.app_title);
        mInputNameLayout = (RelativeLayout) findViewById(R.id.input_name_layout);
        mInputCardLayout = (RelativeLayout) findViewById(R.id.input_card_layout);

        mInputNameClean = (ImageView) findViewById(R.id.input_name_clean);
        mInputNameEdit = (RestrictedEditText) findViewById(R.id.input_name_edit);
        mInputCardClean = (ImageView) findViewById(R.id.input_card_clean);
        mInputCardEdit = (CardEditText) findViewById(R.id.input_card_edit);
        mImage1 = (ImageView) findViewById(R.id.image1);
        mImage2 = (ImageView) findViewById(R.id.image2);
        mImageCancel1 = (ImageView) findViewById(R.id.image_cancel1);
        mImageCancel2 = (ImageView) findViewById(R.id.image_cancel2);

        mNewPhoneClean = (ImageView) findViewById(R.id.new_phone_clean);
        mNewPhoneEdit = (RestrictedEditText) findViewById(R.id.new_phone_edit);

        mSendAuthCode = (TextView) findViewById(R.id.send_verification_btn);
        mVerifyCodeClean = (ImageView) findViewById(R.id.verify_code_clean);
        mVerifyCodeEdit = (RestrictedEditText) findViewById(R.id.verify_code_edit);

        mGetAuthLayout = (LinearLayout) findViewById(R.id.get_auth_layout);
        mGetVoiceAuth = (TextView) findViewById(R.id.get_voice_auth);

        mSubmitBtn = (Button) findViewById(R.id.submit_button);

        mLoginLayout = (RelativeLayout) findViewById(R.id.login_layout);
        mUserNameText = (TextView) findViewById(R.id.user_name_label);

        initView();

    }

    private void initView(){
        // 更新激活第一个步骤
        appLoginTitleView.setProgress(0);

        // The logged-in path hides the name and ID inputs because submit then takes both from
        // UserCoreInfo; the label shows the stored full name instead.
        if (UserCoreInfo.hasLogined()) {//判断是否已经登陆
            mInputNameLayout.setVisibility(View.GONE);
            mInputCardLayout.setVisibility(View.GONE);
            mUserNameText.setText(String.format(AppUtil.getString(R.string.modify_phone_real_name_format), UserCoreInfo.getFullName()));
            mLoginLayout.setVisibility(View.VISIBLE);
        } else {
            mInputNameLayout.setVisibility(View.VISIBLE);
            mInputCardLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
        }

        // Every clickable view routes to onClick, which tells them apart by identity.
        mSubmitBtn.setOnClickListener(this);
        mSendAuthCode.setOnClickListener(this);
        mGetVoiceAuth.setOnClickListener(this);
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mImageCancel1.setOnClickListener(this);
        mImageCancel2.setOnClickListener(this);

        bindEditTextWatcher();
        // The picker reports results through backPicure, so this activity is registered as its
        // callback before any image tap can open it.
        photoPiker = new PhotoPiker(this);
        photoPiker.setPictureCallBack(this);
    }

    /**
     * Each input gets a watcher that flips its flag and re-evaluates the submit button, plus a
     * focus listener that manages its clear icon and hint.
     */
    private void bindEditTextWatcher() {
        YqdUiTextWatcher.bind(mInputNameEdit, R.id.input_name_clean, new MessageHandler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isNameFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isNameFull = false;
                        updateNextButton();
                        break;
                    default:
                        break;
                }
            }
        });

        // Gaining focus with text shows the clear icon; losing focus always hides it, and an empty
        // field gets its hint set again.
        mInputNameEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mInputNameEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean isFocused) {
                if (isFocused && !TextUtils.isEmpty(mInputNameEdit.getText().toString())) {
                    mInputNameClean.setVisibility(View.VISIBLE);
                } else if (!isFocused) {
                    mInputNameClean.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(mInputNameEdit.getText().toString())) {
                        mInputNameEdit.setHint(AppUtil.getString(R.string.appeal_modify_phone_input_name_hint));
                    }
                }
            }
        }));

        YqdUiTextWatcher.bind(mInputCardEdit, R.id.input_card_clean, new MessageHandler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        // The ID number counts as complete at 18 or more characters of the
                        // displayed text: 17 characters leaves the flag false, 18 sets it true.
                        if (mInputCardEdit.getText().length() > 17) {
                            isIdCardFull = true;
                        } else {
                            isIdCardFull = false;
                        }
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isIdCardFull = false;
                        updateNextButton();
                        break;
                    default:
                        break;
                }
            }
        });

        mInputCardEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mInputCardEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean isFocused) {
                if (isFocused && !TextUtils.isEmpty(mInputCardEdit.getText().toString())) {
                    mInputCardClean.setVisibility(View.VISIBLE);
                } else if (!isFocused) {
                    mInputCardClean.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(mInputCardEdit.getText().toString())) {
                        mInputCardEdit.setHint(AppUtil.getString(R.string.appeal_modify_phone_input_id_number_hint));
                    }
                }
            }
        }));

        YqdUiTextWatcher.bind(mNewPhoneEdit, R.id.new_phone_clean, new MessageHandler() {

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
                    default:
                        break;
                }

            }
        });
        mNewPhoneEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(
                mNewPhoneEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean isFocused) {
                if (isFocused && !TextUtils.isEmpty(mNewPhoneEdit.getText().toString())) {
                    mNewPhoneClean.setVisibility(View.VISIBLE);
                } else if (!isFocused) {
                    mNewPhoneClean.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(mNewPhoneEdit.getText().toString())) {
                        mNewPhoneEdit.setHint(AppUtil.getString(R.string.forget_password_user_name_hint));
                    }
                }
            }
        }));

        YqdUiTextWatcher.bind(mVerifyCodeEdit,R.id.verify_code_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isAuthCodeFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isAuthCodeFull = false;
                        updateNextButton();
                        break;
                    default:
                        break;
                }
            }
        });
        mVerifyCodeEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(
                mVerifyCodeEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean isFocused) {
                if (isFocused && !TextUtils.isEmpty(mVerifyCodeEdit.getText().toString())) {
                    mVerifyCodeClean.setVisibility(View.VISIBLE);
                } else if (!isFocused) {
                    mVerifyCodeClean.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(mVerifyCodeEdit.getText().toString())) {
                        mVerifyCodeEdit.setHint(AppUtil.getString(R.string.usercenter_register_password_auth_code_hint));
                    }
                }
            }
        }));
    }

    //根据填写信息更新提交按钮状态
    private void updateNextButton() {
        // Logged-in users need four flags because the name and ID come from the stored profile;
        // otherwise all six must be true, so one empty field or missing photo keeps the button
        // disabled.
        if (UserCoreInfo.hasLogined()) {
            mSubmitBtn.setEnabled(isPhoneFull && isAuthCodeFull && isImage1Full && isImage2Full);
        } else {
            mSubmitBtn.setEnabled(isPhoneFull && isAuthCodeFull && isNameFull && isIdCardFull && isImage1Full && isImage2Full);
        }
    }

    /**
     * The captcha dialog has to succeed before any code is requested; the view passed in decides
     * afterwards whether an SMS or a voice code is sent.
     */
    private void showVerifyDialog(final View v) {
        new CustomVerifyTipsDialog(this, new CustomVerifyTipsDialog.VerificationCallback() {
            @Override
            public void onVerificationListener(String captchaId, String captchaCode) {
                // The captcha values are stored even when empty, and getVerifyCode forwards the
                // latest pair with its request.
                AppealModifyPhoneActivity.this.captchaId = captchaId;
                AppealModifyPhoneActivity.this.captchaCode = captchaCode;
                // An empty captcha code ends here, so no code request is made.
                if (TextUtils.isEmpty(captchaCode)) {
                    return;
                }
                // The voice-code option becomes visible only after an SMS request has been made.
                if(v == mSendAuthCode){
                    sendAuthCode();
                    //显示获取语音验证码布局
                    mGetAuthLayout.setVisibility(View.VISIBLE);
                }else if(v == mGetVoiceAuth){
                    sendVoiceAuthCode();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == mSubmitBtn) {
            submit();
        } else if (v == mGetVoiceAuth) {
            showVerifyDialog(mGetVoiceAuth);
        } else if (v == mSendAuthCode) {
            showVerifyDialog(mSendAuthCode);
        } else if (v == mImage1) {
            // A filled slot opens a preview of the picked image instead of the picker; an empty
            // slot records slot 1 as the target and opens the picker.
            if (isImage1Full) {
                if (!TextUtils.isEmpty(copyData1.getString("imagePath"))) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(copyData1.getString("imagePath"));
                    PhotoBrowsePopView viewDeputy = new PhotoBrowsePopView(this, list);
                    viewDeputy.showPopWindow(v);
                }
            } else {
                operationImg = 1;
                photoPiker.showPicPikerMode(1, AppUtil.getString(R.string.common_text_upload_dialog_title));
                photoPiker.setMaxImgDecodeZone(5.24288E06);
            }
        } else if (v == mImage2) {
            // Same flow as the first image, with slot 2 as the target for the picked result.
            if (isImage2Full) {
                if (!TextUtils.isEmpty(copyData2.getString("imagePath"))) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(copyData2.getString("imagePath"));
                    PhotoBrowsePopView viewDeputy = new PhotoBrowsePopView(this, list);
                    viewDeputy.showPopWindow(v);
                }
            } else {
                operationImg = 2;
                photoPiker.showPicPikerMode(1, AppUtil.getString(R.string.common_text_upload_dialog_title));
                photoPiker.setMaxImgDecodeZone(5.24288E06);
            }
        } else if (v == mImageCancel1) {
            // Clearing a slot resets its flag, deletes the picked file, blanks the upload content
            // and removes the stored path, then restores the placeholder image.
            isImage1Full = false;
            file1.delete();
            uploadContent1 = "";
            copyData1.remove("imagePath");
            mImage1.setImageResource(R.mipmap.icon_form_id_card);
            mImageCancel1.setVisibility(View.GONE);
        } else if (v == mImageCancel2) {
            isImage2Full = false;
            file2.delete();
            uploadContent2 = "";
            copyData2.remove("imagePath");
            mImage2.setImageResource(R.mipmap.icon_form_id_card02);
            mImageCancel2.setVisibility(View.GONE);
        }

    }

    /**
     * 提交申诉
     */
    private void submit() {
        // The phone number and code come from the inputs; the name and ID come from the profile
        // when logged in, and otherwise from the inputs, using the ID field's getOriginText value.
        String phoneNumber = mNewPhoneEdit.getText().toString();
        String verifyCode = mVerifyCodeEdit.getText().toString();
        String name;
        String code;

        if (UserCoreInfo.hasLogined()) {
            name = UserCoreInfo.getFullName();
            code = UserCoreInfo.getIdNumber();
        }else{
            name = mInputNameEdit.getText().toString();
            code = mInputCardEdit.getOriginText();
        }

        // Even with the button enabled, submit stops with a tip until a code request has
        // succeeded.
        if(!sendSmsSucceed){
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_send_sms_fail_tips));
            return;
        }

        // The arguments pass the second photo's content and file name before the first's; the
        // callback shows the success tip and closes the page.
        AppealModifyPhoneTask appealModifyPhoneTask = new AppealModifyPhoneTask(this, phoneNumber, verifyCode, uploadContent2, uploadContent1, file2.getName(), file1.getName(), name, code, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity responseEntity) {
                TipDialog.showTips(AppUtil.getString(R.string.appeal_modify_phone_submit_success));
                finish();
            }
        });
        appealModifyPhoneTask.execute();

    }

    /**
     * 倒计时
     */
    private void countDownTime() {
        // Any running timer is cancelled first, so repeated sends never leave two timers
        // decrementing mSecond at once.
        destroyTimer();
        mTimer = new Timer();
        mSecond = 60;
        // Both send buttons stay disabled and grey until the countdown reaches zero.
        mSendAuthCode.setEnabled(false);
        mGetVoiceAuth.setEnabled(false);
        mSendAuthCode.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
        mGetVoiceAuth.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
        mTimeTask = new TimerTask() {
            public void run() {
                updateTimerAuthCode();
            }
        };
        // The first tick runs at once and then every 1000 ms, so the label starts at 59 and the
        // buttons come back after about 59 seconds.
        mTimer.schedule(mTimeTask, 0, 1000);
    }

    /**
     * 按一定时间间隔更新UI
     */
    void updateTimerAuthCode() {
        // Timer ticks run on the timer's own thread, so the view changes are posted to the UI
        // thread.
        if (mSendAuthCode == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Worked example: from 60, the first tick shows 59; on the sixtieth tick mSecond
                // reaches 0, and the else branch re-enables both buttons, restores the label and
                // stops the timer.
                mSecond--;
                if (mSecond > 0 && mSendAuthCode != null) {
                    mSendAuthCode.setText(String.format(AppUtil.getString(R.string.usercenter_register_password_auth_code_sms_tips_format), mSecond));
                } else {
                    mSendAuthCode.setEnabled(true);
                    mSendAuthCode.setTextColor(AppUtil.getColor(R.color.common_text_link_color));
                    mSendAuthCode.setText(AppUtil.getString(R.string.usercenter_send_verification_code));
                    mGetVoiceAuth.setEnabled(true);
                    mGetVoiceAuth.setTextColor(AppUtil.getColor(R.color.common_text_link_color));
                    destroyTimer();
                }
            }
        });
    }

    /**
     * Works whether or not a timer is running; clearing both fields lets countDownTime start
     * fresh.
     */
    void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        mTimeTask = null;
    }

    /**
     * 获取短信验证码，以短信方式通知
     */
    private void sendAuthCode() {
        mSendAuthCode.setHint(AppUtil.getString(R.string.usercenter_verification_code_label));
        getVerifyCode("02");
    }

    /**
     * 获取语音验证码，以电话方式通知
     */
    private void sendVoiceAuthCode(){
        mSendAuthCode.setHint(AppUtil.getString(R.string.usercenter_reset_password_send_auth_code));
        getVerifyCode("01");
    }

    /**
     * Without a phone number it shows a tip and sends nothing. Otherwise it sends the phone
     * number, a fixed "05" value, the given type and the stored captcha pair; on success it marks
     * the send as done and starts the countdown.
     */
    private void getVerifyCode(String verifyCodeType){
        String phoneNumber = mNewPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            Tips.showTips(AppUtil.getString(R.string.appeal_modify_phone_phone_cant_empty));
            return;
        }

        GetVerifyCodeTask task = new GetVerifyCodeTask(this,
                phoneNumber, String.valueOf("05"), verifyCodeType,captchaCode,captchaId,new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity responseEntity) {
                sendSmsSucceed = true;
                countDownTime();
            }
        });
        task.execute();
    }

    @Override
    public void backPicure(int type, DataItemDetail item, DataItemResult results) {
        switch (type) {
            case 1:
                //相册回调
                addPhotos(results);
                break;
            case 2:
                //拍照回调
                addPhoto(item);
                break;
            default:
                break;
        }
    }

    /**
     * 从相册选照片
     */
    private void addPhotos(DataItemResult results) {
        // Null or empty results are ignored; each item goes into the slot chosen by operationImg,
        // so with several items the last one stays.
        if (results == null || results.getDataCount() <= 0) {
            return;
        }
        for (int i = 0; i < results.getDataCount(); i++) {
            DataItemDetail item = results.getItem(i);
            addPhoto(item);
        }
    }

    /**
     * 添加照片
     */
    private void addPhoto(DataItemDetail item) {
        if (item == null) {
            return;
        }
        String path = item.getString("imagePath");
        // The options cache the image on disk at every level and center-crop it into the slot
        // view.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();

        if (operationImg == 1) {
            copyData1 = item.Copy();
            file1 = new File(path);
            // The photo is decoded once and Base64-encoded for upload, while Glide shows a
            // tenth-size thumbnail first; the flag is then set and the submit state checked again.
            uploadContent1 = BitmapUtil.bitmapToBase64String(BitmapFactory.decodeFile(path));
            Glide.with(this).load(item.getString("imagePath")).apply(options).thumbnail(0.1f).into(mImage1);
            mImageCancel1.setVisibility(View.VISIBLE);
            isImage1Full = true;
            updateNextButton();
        } else if (operationImg == 2) {
            copyData2 = item.Copy();
            file2 = new File(path);
            uploadContent2 = BitmapUtil.bitmapToBase64String(BitmapFactory.decodeFile(path));
            Glide.with(this).load(item.getString("imagePath")).apply(options).thumbnail(0.1f).into(mImage2);
            mImageCancel2.setVisibility(View.VISIBLE);
            isImage2Full = true;
            updateNextButton();
        }

    }

    /**
     * 打开图片选择器
     */
    @PermissionGrant(requestCode = 102)
    private void openImgSelector(){
        // Runs through the permission framework once request code 102 is granted, and opens the
        // album through the picker.
        if(photoPiker != null){
            photoPiker.openAlbum(1);
        }
    }

    /**
     * 调用相机
     */
    @PermissionGrant(requestCode = 101)
    private void openCapture(){
        // Runs once permission request 101 is granted, and starts the camera through the picker.
        if(photoPiker != null){
            photoPiker.takePhoto();
        }
    }

    @PermissionDenied(requestCode = 101)
    private void refusePermisson(){
        TipDialog.showTips("相关权限未授权无法启用该功能");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker is handed every activity result before the base class sees it.
        photoPiker.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no timer keeps posting updates after the page is gone.
        destroyTimer();
    }

}
