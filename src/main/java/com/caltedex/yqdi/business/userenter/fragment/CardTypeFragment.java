/*
 * Collects a non-mainland user's certificate type (passport or ID card), certificate number and
 * one or two certificate photos, then submits them with the personal data received in the start
 * bundle. The radio selection sets certificateIdType to "02" for passport or "01" for ID card, and
 * nearly every later step branches on it. setImageData redraws the photos kept for that type, and
 * updateNextButton enables submission from four flags. Tapping an empty photo slot records the
 * slot in operationImg and opens the host activity's PhotoPiker; results come back through
 * backPicure into addPhoto. addPhoto base64-encodes the image, starts an upload and stores the
 * returned server id, which the submit click later sends with NonlandRealNameTask.
 */
package com.caltedex.yqdi.business.userenter.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BitmapUtil;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.permission.PermissionDenied;
import com.android.lib.permission.PermissionGrant;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.RestrictedEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltedex.api.yqd.entity.account.NonlandUploadResponseBean;
import com.caltedex.api.yqd.entity.account.NonlandUploadResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.NonMainlandActivity;
import com.caltedex.yqdi.business.userenter.NonMainlandResultActivity;
import com.caltedex.yqdi.business.userenter.tasks.NonlandRealNameTask;
import com.caltedex.yqdi.business.userenter.tasks.NonlandUploadTask;
import com.caltedex.yqdi.ui.YqdBasicFragment;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.PhotoBrowsePopView;
import com.caltevel.android.publibrary.photopiker.PhotoPiker;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Must be hosted by NonMainlandActivity, because initView casts the root activity to it to get the
 * shared photo picker. Picker results arrive through the PictureCallback method backPicure.
 */
public class CardTypeFragment extends YqdBasicFragment implements View.OnClickListener, PhotoPiker.PictureCallback{

    private RadioGroup mTypeGroup;
    private RadioButton mPassportRadio,mIdCardRadio;
    private Button mSubmitButton;
    private ImageView mIdNumberClean;
    private RestrictedEditText mIdNumberEdit;
    private TextView mImage1Label,mImage2Label;
    private ImageView mImage1,mImage2;
    private ImageView mImageCancel1,mImageCancel2;
    private LinearLayout mLayoutUploadImg1,mLayoutUploadImg2;
    private ImageView mUploadImg1,mUploadImg2;
    private TextView mUploadFail1,mUploadFail2,mUploadReload1,mUploadReload2;
    private PhotoPiker photoPiker;

    /**
     * Shared by every Glide load here: full disk caching and a center crop into the slot's
     * ImageView.
     */
    RequestOptions requestOptions;
    /**
     * Picker items, each holding an "imagePath", kept per type: ID card front, ID card back and
     * passport front. They are separate so switching type and back restores the earlier picks; an
     * item without "imagePath" means the slot is empty.
     */
    private DataItemDetail copyData1 = new DataItemDetail();
    private DataItemDetail copyData2 = new DataItemDetail();
    private DataItemDetail passPortData = new DataItemDetail();

    /**
     * Slot that the next picker result fills: 1 is the front slot mImage1, 2 is the back slot
     * mImage2. While it is still 0, addPhoto ignores results.
     */
    private int operationImg = 0;
    /**
     * ANDed by updateNextButton. isTypeFull becomes true on the first radio change and is never
     * reset. isIdNoFull follows whether the number field has text.
     */
    private boolean isTypeFull = false, isIdNoFull = false;
    private boolean isImage1Full = false, isImage2Full = false;
    /**
     * Base64 strings of the decoded photos, set in addPhoto and reset to "" when the photo is
     * cancelled.
     */
    private String uploadContent1,uploadContent2;
    private String passPortUploadContent;

    private File file1,file2,passPortFile;
    /**
     * Apart from idNo and certificateIdType, these come from onInitParams and pass unchanged to
     * NonlandRealNameTask. idNo is read from the edit field at submit time.
     */
    private String idNum,sex,birthday,areaType,idNo,name,certificateIdType;
    /**
     * certificatePicFront is chosen at submit time from idCardId or passPortId. certificateReverse
     * holds the server id of the ID card back upload.
     */
    private String issueNum,indate,passPicFront,passPicReverse,certificatePicFront,certificateReverse;
    /**
     * Server ids returned by the front-slot uploads. They stay null until the upload callback runs
     * and are nulled again on cancel.
     */
    private String idCardId,passPortId;

    @Override
    protected void onInitParams(Bundle params) {
        // A key missing from the bundle leaves its field null. areaType is compared with equals
        // when an ID card is submitted, so it must be present for that path.
        areaType = params.getString("areaType");
        name = params.getString("name");
        sex = params.getString("sex");
        birthday = params.getString("birthday");
        idNum = params.getString("idNum");
        issueNum = params.getString("issueNum");
        indate = params.getString("indate");
        passPicFront = params.getString("passPicFront");
        passPicReverse = params.getString("passPicReverse");
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_page_card_type;
    }

    @Override
    protected void setupViews(View root, Bundle savedInstanceState) {
        // All views are looked up before initView runs, because initView attaches listeners and
        // checks a radio button, which redraws the slots at once.
        mTypeGroup = (RadioGroup)findViewById(R.id.type_group);
        mPassportRadio = (RadioButton)findViewById(R.id.passport_radio);
        mIdCardRadio = (RadioButton)findViewById(R.id.id_card_radio);
        mIdNumberClean = (ImageView)findViewById(R.id.id_number_clean);
        mIdNumberEdit = (RestrictedEditText)findViewById(R.id.id_number_edit);
        mImage1Label = (TextView)findViewById(R.id.image1_label);
        mImage2Label = (TextView)findViewById(R.id.image2_label);
        mImage1 = (ImageView)findViewById(R.id.image1);
        mImage2 = (ImageView)findViewById(R.id.image2);
        mImageCancel1 = (ImageView)findViewById(R.id.image_cancel1);
        mImageCancel2 = (ImageView)findViewById(R.id.image_cancel2);
        mLayoutUploadImg1 = (LinearLayout)findViewById(R.id.layout_upload_img1);
        mUploadImg1 = (ImageView)findViewById(R.id.upload_img1);
        mUploadFail1 = (TextView)findViewById(R.id.upload_fail1);
        mUploadReload1 = (TextView)findViewById(R.id.upload_reload1);
        mLayoutUploadImg2 = (LinearLayout)findViewById(R.id.layout_upload_img2);
        mUploadImg2 = (ImageView)findViewById(R.id.upload_img2);
        mUploadFail2 = (TextView)findViewById(R.id.upload_fail2);
        mUploadReload2 = (TextView)findViewById(R.id.upload_reload2);
        mSubmitButton = (Button)findViewById(R.id.next_button);
        initView();
    }

    private void initView() {
        // 获取图片选择器
        photoPiker = ((NonMainlandActivity) mRootActivity).getPhotoPiker();
        // Registers this fragment so results from the activity-owned picker reach backPicure.
        photoPiker.setPictureCallBack(this);
        requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();

        mTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A passport uses only the front slot. The back label and image are made
                // INVISIBLE, which keeps their layout space.
                if(checkedId == mPassportRadio.getId()){
                    certificateIdType = "02";
                    mImage1Label.setText("護照正面");
                    mImage2Label.setVisibility(View.INVISIBLE);
                    mImage2.setVisibility(View.INVISIBLE);
                }else if(checkedId == mIdCardRadio.getId()){
                    certificateIdType = "01";
                    mImage1Label.setText("身份證正面");
                    mImage2Label.setText("身份證反面");
                    mImage2Label.setVisibility(View.VISIBLE);
                    mImage2.setVisibility(View.VISIBLE);
                }
                // Any change, to either type, counts as a chosen type. setImageData then redraws
                // both slots for the new type and rechecks the button.
                isTypeFull = true;
                setImageData();
            }
        });
        // Checking passport fires the listener above, so certificateIdType is already "02" before
        // setImageData, updateNextButton or any click compares it. If it were still null, those
        // equals calls would throw.
        mPassportRadio.setChecked(true);

        bindEditTextWatcher();
        mSubmitButton.setOnClickListener(this);
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mImageCancel1.setOnClickListener(this);
        mImageCancel2.setOnClickListener(this);
    }

    /**
     * 根据证件类型恢复已选图片的显示
     */
    private void setImageData() {
        // The slot flags follow whether a path is stored, not whether its upload finished.
        // Example: pick a passport photo and switch to ID card with no ID picks, and slot 1 shows
        // the placeholder with isImage1Full false. Switch back, and the passport photo reloads
        // with isImage1Full true.
        if(certificateIdType.equals("01")){
            if(!TextUtils.isEmpty(copyData1.getString("imagePath"))){
                // thumbnail(0.1f) first shows a copy at 10% of full size while the full image
                // loads.
                Glide.with(mRootActivity).load(copyData1.getString("imagePath")).apply(requestOptions).thumbnail(0.1f).into(mImage1);
                mImageCancel1.setVisibility(View.VISIBLE);
                isImage1Full = true;
            }else {
                mImage1.setImageResource(R.mipmap.icon_form_other_card);
                mImageCancel1.setVisibility(View.GONE);
                isImage1Full = false;
            }

            if(!TextUtils.isEmpty(copyData2.getString("imagePath"))){
                Glide.with(mRootActivity).load(copyData2.getString("imagePath")).apply(requestOptions).thumbnail(0.1f).into(mImage2);
                mImageCancel2.setVisibility(View.VISIBLE);
                isImage2Full = true;
            }else {
                mImage2.setImageResource(R.mipmap.icon_form_other_card);
                mImageCancel2.setVisibility(View.GONE);
                isImage2Full = false;
            }
        }else {
            if(!TextUtils.isEmpty(passPortData.getString("imagePath"))){
                Glide.with(mRootActivity).load(passPortData.getString("imagePath")).apply(requestOptions).thumbnail(0.1f).into(mImage1);
                mImageCancel1.setVisibility(View.VISIBLE);
                isImage1Full = true;
            }else {
                mImage1.setImageResource(R.mipmap.icon_form_other_card);
                mImageCancel1.setVisibility(View.GONE);
                isImage1Full = false;
            }
        }

        updateNextButton();
    }

    /**
     * 绑定输入框数据监听与焦点监听
     */
    private void bindEditTextWatcher(){

        // The watcher posts UI_TEXT_WATCH_CHANGED or UI_TEXT_WATCH_NO_CONTENT, and this handler
        // mirrors that into isIdNoFull before rechecking the button. Other message codes are
        // ignored.
        YqdUiTextWatcher.bind(mIdNumberEdit, R.id.id_number_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isIdNoFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isIdNoFull = false;
                        updateNextButton();
                        break;
                }
            }
        });

        // 输入框焦点监听
        mIdNumberEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mIdNumberEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean isFocus) {

                // The clear icon shows only while the field is focused and has text. Losing focus
                // always hides it.
                if (isFocus&&!TextUtils.isEmpty(mIdNumberEdit.getText().toString())) {
                    mIdNumberClean.setVisibility(View.VISIBLE);
                } else if (!isFocus) {

                    mIdNumberClean.setVisibility(View.GONE);

                    // 失去焦点且内容为空时重设提示文字
                    if (TextUtils.isEmpty(mIdNumberEdit.getText().toString())){
                        mIdNumberEdit.setHint("请输入證件號");
                    }
                }
            }
        }));
    }

    /**
     * 更新按钮可用状态
     */
    private void updateNextButton() {
        // An ID card needs both photos and a passport only the front. For any other type value the
        // button keeps its current state.
        if(certificateIdType.equals("01")){
            mSubmitButton.setEnabled(isTypeFull&&isIdNoFull&&isImage1Full&&isImage2Full);
        }else if(certificateIdType.equals("02")){
            mSubmitButton.setEnabled(isTypeFull&&isIdNoFull&&isImage1Full);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mSubmitButton){
            // Only the length is checked: a passport needs exactly 9 characters, and an ID card
            // needs 10 when areaType is "TW" and 8 otherwise. Example: areaType "HK" with
            // "A1234567" (8 characters) passes, while a 10-character entry shows the 8-digit tip
            // and stops.
            idNo = mIdNumberEdit.getText().toString();
            if(certificateIdType.equals("02")){
               if(idNo.length() != 9) {
                   TipDialog.showTips("請輸入9位護照號碼");
                   return;
               }
            }else if(certificateIdType.equals("01")){
                if(areaType.equals("TW")){
                    if(idNo.length() != 10) {
                        TipDialog.showTips("請輸入10位身份證號碼");
                        return;
                    }
                }else {
                    if(idNo.length() != 8) {
                        TipDialog.showTips("請輸入8位身份證號碼");
                        return;
                    }
                }
            }

            // The front photo id sent depends on the type selected now, so a type's photo counts
            // only after its upload callback has stored the id.
            certificatePicFront = certificateIdType.equals("01")?idCardId:passPortId;
            //开户提交
            new NonlandRealNameTask(mRootActivity,areaType,name,sex,birthday,idNum,issueNum,indate,passPicFront,
                    passPicReverse,certificatePicFront,certificateReverse,certificateIdType,idNo, new TaskCallBack() {
                // On completion the result page opens; no field of the response is read here.
                @Override
                public void ontaskFinished(DataResponseEntity data) {
                    //进入结果页
                    NonMainlandResultActivity.showPage(mRootActivity);
                }
            }).execute();

        } else if(v == mImage1){
            //已有图片则预览,否则选择图片
            if(isImage1Full){
                // The preview uses the current type's stored path and does nothing when that path
                // is empty.
                if(certificateIdType.equals("01")){
                    if(!TextUtils.isEmpty(copyData1.getString("imagePath"))){
                        ArrayList<String> picList = new ArrayList<>();
                        picList.add(copyData1.getString("imagePath"));
                        new PhotoBrowsePopView(mRootActivity, picList).showPopWindow(v);
                    }
                }else {
                    if(!TextUtils.isEmpty(passPortData.getString("imagePath"))){
                        ArrayList<String> picList = new ArrayList<>();
                        picList.add(passPortData.getString("imagePath"));
                        new PhotoBrowsePopView(mRootActivity, picList).showPopWindow(v);
                    }
                }
            }else {
                // operationImg is set before the picker opens so that addPhoto knows which slot
                // the result fills. The decode limit is set to 5 * 1024 * 1024, which is
                // 5,242,880.
                operationImg = 1;
                photoPiker.showPicPikerMode(1, AppUtil.getString(R.string.common_text_upload_dialog_title));
                photoPiker.setMaxImgDecodeZone(5 * 1024 * 1024);
            }
        }else if(v == mImage2){
            // The back slot reacts only when an ID card is selected; taps while passport is
            // selected do nothing.
            if(certificateIdType.equals("01")){
                if(isImage2Full){
                    if(!TextUtils.isEmpty(copyData2.getString("imagePath"))){
                        ArrayList<String> picList = new ArrayList<>();
                        picList.add(copyData2.getString("imagePath"));
                        new PhotoBrowsePopView(mRootActivity, picList).showPopWindow(v);
                    }
                }else {
                    operationImg = 2;
                    photoPiker.showPicPikerMode(1, AppUtil.getString(R.string.common_text_upload_dialog_title));
                    photoPiker.setMaxImgDecodeZone(5 * 1024 * 1024);
                }
            }
        }else if(v == mImageCancel1){
            // Dropping imagePath makes setImageData show the placeholder for this type after a
            // type switch. The server id from the earlier upload is cleared as well.
            isImage1Full = false;
            // The cancel icon becomes visible only after addPhoto or setImageData has a path for
            // the current type, so the matching File was set by addPhoto by then. delete removes
            // the picked image file itself from storage.
            if(certificateIdType.equals("01")){
                file1.delete();
                uploadContent1 = "";
                copyData1.remove("imagePath");
                idCardId = null;
            }else {
                passPortFile.delete();
                passPortUploadContent = "";
                passPortData.remove("imagePath");
                passPortId = null;
            }
            mImage1.setImageResource(R.mipmap.icon_form_other_card);
            mImageCancel1.setVisibility(View.GONE);
            updateNextButton();
        }else if(v == mImageCancel2){
            // The back slot is used only for ID cards, so its cancel always clears the ID card
            // back data and the server id kept in certificateReverse.
            isImage2Full = false;
            file2.delete();
            uploadContent2 = "";
            copyData2.remove("imagePath");
            certificateReverse = null;
            mImage2.setImageResource(R.mipmap.icon_form_other_card);
            mImageCancel2.setVisibility(View.GONE);
            updateNextButton();
        }
    }

    @Override
    public void backPicure(int operation, DataItemDetail imgItem, DataItemResult imgList) {
        // Operation 1 delivers a list and operation 2 a single item; both go through addPhoto. Any
        // other code is ignored.
        switch (operation) {
            case 1:
                addPhotos(imgList);
                break;
            case 2:
                addPhoto(imgItem);
                break;
        }
    }

    /**
     * 逐张添加图片
     */
    private void addPhotos(DataItemResult imgList) {
        // A null or empty list is ignored. Every item goes through addPhoto with the same
        // operationImg, so all of them fill one slot, each starts its own upload, and the last one
        // stays on screen.
        if (imgList == null || imgList.getDataCount() <= 0) {
            return;
        }
        for (int i = 0, size = imgList.getDataCount(); i < size; i++) {
            addPhoto(imgList.getItem(i));
        }
    }

    /**
     * 上传图片
     */
    private void addPhoto(DataItemDetail imgItem) {

        if (imgItem == null) {
            return;
        }
        String filePath = imgItem.getString("imagePath");
        // The slot comes from the last tap, not from the item, and within slot 1 the current type
        // decides which fields store the photo.
        if(operationImg == 1){
            if(certificateIdType.equals("01")){
                copyData1 = imgItem.Copy();
                file1 = new File(filePath);
                // The whole file is decoded to a bitmap and encoded to base64 on the calling
                // thread before the upload starts.
                uploadContent1 = BitmapUtil.bitmapToBase64String(BitmapFactory.decodeFile(filePath));
            }else {
                passPortData = imgItem.Copy();
                passPortFile = new File(filePath);
                passPortUploadContent = BitmapUtil.bitmapToBase64String(BitmapFactory.decodeFile(filePath));
            }
            Glide.with(mRootActivity).load(imgItem.getString("imagePath")).apply(requestOptions).thumbnail(0.1f).into(mImage1);
            mImageCancel1.setVisibility(View.VISIBLE);
            // The content and file name come from the fields just set for the current type.
            String uploadContent = certificateIdType.equals("01")?uploadContent1:passPortUploadContent;
            String mFileName = certificateIdType.equals("01")?file1.getName():passPortFile.getName();
            final String uploadType = certificateIdType;
            // The task gets this slot's upload layout, icon, failure text and reload text; it
            // decides how they are shown.
            new NonlandUploadTask(mRootActivity,uploadContent,mFileName,mLayoutUploadImg1,mUploadImg1,
                    mUploadFail1,mUploadReload1, new TaskCallBack() {
                @Override
                public void ontaskFinished(DataResponseEntity data) {
                    // The response is cast to the upload entity, and the server id is read from
                    // getObjs().getId().
                    NonlandUploadResponseBean entity = ((NonlandUploadResponseEntity) data).getData();
                    // The type is the one selected when the upload started, so the id goes to
                    // that type's field even after a type switch in between.
                    if(uploadType.equals("01")){
                        idCardId = entity.getObjs().getId();
                    }else {
                        passPortId = entity.getObjs().getId();
                    }
                    // The slot counts as full once the upload task calls back, if that type is
                    // still selected, and the button is rechecked.
                    if(uploadType.equals(certificateIdType)){
                        isImage1Full = true;
                        updateNextButton();
                    }
                }
            }).execute();
        } else if(operationImg == 2){
            // Slot 2 is always stored as the ID card back, whatever the type is when the result
            // arrives.
            copyData2 = imgItem.Copy();
            file2 = new File(filePath);
            uploadContent2 = BitmapUtil.bitmapToBase64String(BitmapFactory.decodeFile(filePath));
            Glide.with(mRootActivity).load(imgItem.getString("imagePath")).apply(requestOptions).thumbnail(0.1f).into(mImage2);
            mImageCancel2.setVisibility(View.VISIBLE);
            new NonlandUploadTask(mRootActivity,uploadContent2,file2.getName(),mLayoutUploadImg2,mUploadImg2,
                    mUploadFail2,mUploadReload2, new TaskCallBack() {
                @Override
                public void ontaskFinished(DataResponseEntity data) {
                    NonlandUploadResponseBean entity = ((NonlandUploadResponseEntity) data).getData();
                    certificateReverse = entity.getObjs().getId();
                    // Unlike the front slot, this flag is set without comparing types, because the
                    // back slot exists only for ID cards.
                    isImage2Full = true;
                    updateNextButton();
                }
            }).execute();
        }
    }


    /**
     * Called by the permission library when request code 102 is granted. It opens the album with
     * 1, and the null check covers a grant that arrives before initView has fetched the picker.
     */
    @PermissionGrant(requestCode = 102)
    private void openImgSelector() {
        if (photoPiker != null) {
            photoPiker.openAlbum(1);
        }
    }

    /**
     * Called when request code 101 is granted, to take a photo with the same picker.
     */
    @PermissionGrant(requestCode = 101)
    private void openCapture() {
        if (photoPiker != null) {
            photoPiker.takePhoto();
        }
    }

    /**
     * Only a denial for code 101 shows this tip; no handler for a denial of 102 is declared here.
     */
    @PermissionDenied(requestCode = 101)
    private void refusePermisson() {
        TipDialog.showTips("相关权限未授权无法启用该功能");
    }
}
