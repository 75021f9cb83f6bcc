/*
 * Second step of the non-mainland verification form. It collects a mainland permit number, an
 * issue count, an expiry date and front and back photos. On Next it passes these, with the area
 * type, name, sex and birthday read from the arguments, to the host activity's next fragment. Five
 * boolean flags record which inputs are filled, and the text watchers, the date picker and the
 * upload callbacks each set their own flag. Photos come from the PhotoPiker owned by the host
 * NonMainlandActivity, and operationImg tells addPhoto which slot a returned picture fills. A slot
 * only counts as filled once its upload returns a server id. On Next the number length and the
 * expiry window are checked, then the number gets its area prefix and the date is reformatted.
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
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BitmapUtil;
import com.android.lib.misc.StrUtil;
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
import com.caltedex.yqdi.business.userenter.tasks.NonlandUploadTask;
import com.caltedex.yqdi.ui.YqdBasicFragment;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.views.ChangeDatePop;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.PhotoBrowsePopView;
import com.caltedex.yqdi.views.dialog.CustomTipsDialog;
import com.caltevel.android.publibrary.photopiker.PhotoPiker;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class InlandPapersFragment extends YqdBasicFragment implements View.OnClickListener, PhotoPiker.PictureCallback {
    /**
     * Local files of the chosen front and back pictures; the cancel buttons delete them.
     */
    private File file1, file2;
    private PhotoPiker photoPiker;

    private String areaType;
    private String name;
    private String sex;
    private String birthday;
    /**
     * Server ids returned by the front and back upload tasks; these ids, not the pictures, are
     * forwarded on Next.
     */
    private String passPicFront;
    private String passPicReverse;
    /**
     * Base64 text of the decoded pictures, handed to the upload tasks and reset to empty on
     * cancel.
     */
    private String uploadContent1, uploadContent2;
    /**
     * Copies of the picker results. Their imagePath values drive both the preview popup and the
     * redraw in onViewStateRestored.
     */
    private DataItemDetail copyData1, copyData2;
    /**
     * Created in addPhoto and reused in onViewStateRestored, so it is null until a picture has
     * been chosen.
     */
    RequestOptions requestOptions;
    /**
     * Raw picker output, kept so onViewStateRestored can put it back into the expiry text.
     */
    private String validityText;

    private TextView mInlandCard;
    private ImageView mInlandCardClean;
    private RestrictedEditText mInlandCardEdit;
    private ImageView mIssueTimesClean;
    private RestrictedEditText mIssueTimesEdit;
    private TextView mTermOfValidityText;
    private Button mNextButton;
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImageCancel1;
    private ImageView mImageCancel2;

    //上传图片相关View
    private LinearLayout mLayoutUploadImg1;
    private ImageView mUploadImg1;
    private TextView mUploadFail1;
    private TextView mUploadReload1;

    private LinearLayout mLayoutUploadImg2;
    private ImageView mUploadImg2;
    private TextView mUploadFail2;
    private TextView mUploadReload2;

    //标志：各个标签是否合法
    private boolean isInlandCardFull = false;
    private boolean isIssueTimesFull = false;
    private boolean isTermOvValidityFull = false;
    private boolean isImage1Full = false;
    private boolean isImage2Full = false;

    private int operationImg = 0;//0初始值 1：正面 2：反面

    @Override
    protected void onInitParams(Bundle bundle) {
        // areaType has to be present in the arguments, because initView and onClick call equals on
        // it.
        areaType = bundle.getString("areaType");
        name = bundle.getString("name");
        sex = bundle.getString("sex");
        birthday = bundle.getString("birthday");
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        mInlandCard = (TextView) findViewById(R.id.inland_card);   //通行证号(台胞证)
        mInlandCardClean = (ImageView) findViewById(R.id.inland_card_clean);
        mInlandCardEdit = (RestrictedEditText) findViewById(R.id.inland_card_edit);  //请输入8位或10位字符
        mIssueTimesClean = (ImageView) findViewById(R.id.issue_times_clean);
        mIssueTimesEdit = (RestrictedEditText) findViewById(R.id.issue_times_edit);
        mTermOfValidityText = (TextView) findViewById(R.id.term_of_validity_text);
        mNextButton = (Button) findViewById(R.id.next_button);
        mImage1 = (ImageView) findViewById(R.id.image1);
        mImage2 = (ImageView) findViewById(R.id.image2);
        mImageCancel1 = (ImageView) findViewById(R.id.image_cancel1);
        mImageCancel2 = (ImageView) findViewById(R.id.image_cancel2);

        //上传图片相关
        mLayoutUploadImg1 = (LinearLayout) findViewById(R.id.layout_upload_img1);
        mUploadImg1 = (ImageView) findViewById(R.id.upload_img1);
        mUploadFail1 = (TextView) findViewById(R.id.upload_fail1);
        mUploadReload1 = (TextView) findViewById(R.id.upload_reload1);

        mLayoutUploadImg2 = (LinearLayout) findViewById(R.id.layout_upload_img2);
        mUploadImg2 = (ImageView) findViewById(R.id.upload_img2);
        mUploadFail2 = (TextView) findViewById(R.id.upload_fail2);
        mUploadReload2 = (TextView) findViewById(R.id.upload_reload2);

        initView();
    }

    private void initView() {
        // The picker belongs to the host activity, so this cast requires a NonMainlandActivity
        // host. Registering this fragment as the callback routes picker results to backPicure.
        photoPiker = ((NonMainlandActivity) mRootActivity).getPhotoPiker();
        photoPiker.setPictureCallBack(this);

        // An area other than TW, HK or MO keeps the label from the layout, and on Next it gets the
        // 8-or-10 length rule with no prefix.
        if (areaType.equals("TW")) {    //台湾
            mInlandCard.setText("通行證號(台胞證)");
        } else if (areaType.equals("HK")) { //香港
            mInlandCard.setText("通行證號            H");
        } else if (areaType.equals("MO")) { //澳门
            mInlandCard.setText("通行證號            M");
        }

        bindEditTextWatcher();

        mNextButton.setOnClickListener(this);
        mTermOfValidityText.setOnClickListener(this);
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mImageCancel1.setOnClickListener(this);
        mImageCancel2.setOnClickListener(this);
    }

    private void bindEditTextWatcher() {
        YqdUiTextWatcher.bind(mInlandCardEdit, R.id.inland_card_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED: // text changed
                        // Any change marks the field as filled whatever its length; the length
                        // rule is only applied when Next is clicked.
                        isInlandCardFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT: // text cleared
                        isInlandCardFull = false;
                        updateNextButton();
                        break;
                }
            }
        });
        // Shows the clear icon on focus only when there is text. On blur it hides the icon and, if
        // the field is empty, puts the hint back.
        mInlandCardEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mInlandCardEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mInlandCardEdit.getText().toString())) {
                    mInlandCardClean.setVisibility(View.VISIBLE);
                } else if (!hasFocus) {
                    mInlandCardClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mInlandCardEdit.getText().toString())) {
                        mInlandCardEdit.setHint("請輸入8位或10位字符");
                    }
                }
            }
        }));

        YqdUiTextWatcher.bind(mIssueTimesEdit, R.id.issue_times_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED: // text changed
                        // As with the permit number, any non-empty text counts as filled; the
                        // issue count is forwarded as typed, without further checks.
                        isIssueTimesFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT: // text cleared
                        isIssueTimesFull = false;
                        updateNextButton();
                        break;
                }
            }
        });
        mIssueTimesEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mIssueTimesEdit, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mIssueTimesEdit.getText().toString())) {
                    mIssueTimesClean.setVisibility(View.VISIBLE);
                } else if (!hasFocus) {
                    mIssueTimesClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mIssueTimesEdit.getText().toString())) {
                        mIssueTimesEdit.setHint("請輸入簽發次數");
                    }
                }
            }
        }));
    }

    //判断"下一步"按钮是否允许点击状态
    private void updateNextButton() {
        // Example: with the number, issue count and expiry set but only the front photo uploaded,
        // isImage2Full is false and Next stays disabled.
        mNextButton.setEnabled(isInlandCardFull && isIssueTimesFull && isTermOvValidityFull && isImage1Full && isImage2Full);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_page_inland_papers;
    }

    @Override
    public void onClick(final View v) {
        if (v == mTermOfValidityText) {
            // The picker's year, month and day strings are joined as they are. greaterThanTwoMonth
            // and dateChange later split this text on 年, 月 and 日, so those parts must carry the
            // markers.
            ChangeDatePop datePop = new ChangeDatePop(mRootActivity, 30, "證件有效期", new ChangeDatePop.OnBirthListener() {
                @Override
                public void onClick(String year, String month, String day) {
                    // Stored separately from the TextView so the value survives a view state
                    // restore.
                    validityText = year + month + day;
                    mTermOfValidityText.setText(year + month + day);
                    isTermOvValidityFull = true;
                    updateNextButton();
                }
            });
            datePop.setOnDismissListener(new ChangeDatePop.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            datePop.showPopWindow(mTermOfValidityText);
        } else if (v == mNextButton) {
            // These values are read from the views, not from the flags, so this is where the real
            // length rule is enforced.
            String inlandCard = mInlandCardEdit.getText().toString();
            String issueTimes = mIssueTimesEdit.getText().toString();
            String termOfValidity = mTermOfValidityText.getText().toString();

            //检查证件号码输入位数是否合法
            if (areaType.equals("TW")) {
                // Taiwan needs exactly 8 characters, while HK, MO and other areas accept 8 or 10.
                // For example, a 9-character entry stops here with a tip.
                if (inlandCard.length() != 8) {
                    TipDialog.showTips("請輸入8位內地有效身份證件號碼");
                    return;
                }
            } else {
                if (inlandCard.length() != 8 && inlandCard.length() != 10) {
                    TipDialog.showTips("請輸入8或10位內地有效身份證件號碼");
                    return;
                }
            }

            //判断是否小于两个月
            if (!greaterThanTwoMonth(termOfValidity)) {
                // When the expiry is too close, this dialog shows and the user stays on this page.
                new CustomTipsDialog(mRootActivity, false, "", "內地有效身份證件距到期不足2個\n月，無法申請認證。", AppUtil.getString(R.string.common_text_i_see), "", null).show();
                return;
            }

            if (areaType.equals("HK")) {    //通行证号前加H
                // The prefix is added after the length check, so an 8-character HK entry is sent
                // as 9 characters starting with H.
                inlandCard = "H" + inlandCard;
            } else if (areaType.equals("MO")) { //通行证号前加M
                inlandCard = "M" + inlandCard;
            }

            // Converts the picker text to dashed form, e.g. X年Y月Z日 becomes X-Y-Z.
            termOfValidity = dateChange(termOfValidity);

            ((NonMainlandActivity) mRootActivity).switchCardTypeFragment(areaType, name, sex, birthday, inlandCard, issueTimes,
                    termOfValidity, passPicFront, passPicReverse);
        } else if (v == mImage1) {
            // Once a picture has uploaded, tapping the slot previews the local file instead of
            // picking again. Before that, the tap marks slot 1 as the target and opens the picker
            // in mode 1.
            if (isImage1Full) {
                if (!TextUtils.isEmpty(copyData1.getString("imagePath"))) {
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.add(copyData1.getString("imagePath"));
                    new PhotoBrowsePopView(mRootActivity, imgList).showPopWindow(v);
                }
            } else {
                operationImg = 1;
                photoPiker.showPicPikerMode(1, AppUtil.getString(R.string.common_text_upload_dialog_title));
                // The decode limit is applied after the picker dialog is shown; the product works
                // out to 5,242,880.
                photoPiker.setMaxImgDecodeZone(5 * 1024 * 1024L);
            }
        } else if (v == mImage2) {
            if (isImage2Full) {
                if (!TextUtils.isEmpty(copyData2.getString("imagePath"))) {
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.add(copyData2.getString("imagePath"));
                    new PhotoBrowsePopView(mRootActivity, imgList).showPopWindow(v);
                }
            } else {
                operationImg = 2;
                photoPiker.showPicPikerMode(1, AppUtil.getString(R.string.common_text_upload_dialog_title));
                photoPiker.setMaxImgDecodeZone(5 * 1024 * 1024L);
            }
        } else if (v == mImageCancel1) {
            // Resets slot 1 to its placeholder: deletes the file, drops the Base64 text and
            // imagePath, and hides the cancel icon and upload status. passPicFront keeps its old
            // id, but Next stays disabled until a new upload sets the flag again.
            isImage1Full = false;
            file1.delete();
            uploadContent1 = "";
            copyData1.remove("imagePath");
            mImage1.setImageResource(R.mipmap.icon_form_other_card);
            mImageCancel1.setVisibility(View.GONE);
            mLayoutUploadImg1.setVisibility(View.GONE);
            updateNextButton();
        } else if (v == mImageCancel2) {
            // Same reset for the back slot; passPicReverse keeps its old id until a new upload
            // replaces it.
            isImage2Full = false;
            file2.delete();
            uploadContent2 = "";
            copyData2.remove("imagePath");
            mImage2.setImageResource(R.mipmap.icon_form_other_card);
            mImageCancel2.setVisibility(View.GONE);
            mLayoutUploadImg2.setVisibility(View.GONE);
            updateNextButton();
        }
    }

    @Override
    public void backPicure(int requestCode, DataItemDetail itemDetail, DataItemResult itemResult) {
        // Request code 1 delivers a list of pictures and code 2 a single detail; any other code is
        // ignored.
        switch (requestCode) {
            case 1:
                addPhotos(itemResult);
                break;
            case 2:
                addPhoto(itemDetail);
                break;
        }
    }

    private void addPhotos(DataItemResult result) {
        // A null or empty result does nothing, so the slot keeps its previous picture and flag.
        if (result == null || result.getDataCount() <= 0) {
            return;
        }

        // Each item passes through addPhoto with the same operationImg. With several items, each
        // later one overwrites the slot and starts another upload.
        for (int i = 0; i < result.getDataCount(); i++) {
            DataItemDetail detail = result.getItem(i);
            addPhoto(detail);
        }
    }

    private void addPhoto(DataItemDetail detail) {
        if (detail == null) {
            return;
        }

        String picUrl = detail.getString("imagePath");

        // A fresh options object is made for each picture: it caches everything on disk and
        // center-crops into the slot.
        requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL); //缓存
        requestOptions.centerCrop();

        // operationImg stays 0 until an image slot is tapped, and with 0 neither branch runs, so
        // the picture is not used.
        if (operationImg == 1) {
            copyData1 = detail.Copy();
            file1 = new File(picUrl);
            // The full picture is decoded and encoded to Base64 for the upload. Glide loads the
            // display separately, with a thumbnail at one tenth size.
            uploadContent1 = BitmapUtil.bitmapToBase64String(BitmapFactory.decodeFile(picUrl));

            //使用Glide框架直接压缩显示
            Glide.with(mRootActivity).load(detail.getString("imagePath")).apply(requestOptions)
                    .thumbnail(0.1f).into(mImage1);

            mImageCancel1.setVisibility(View.VISIBLE);
            // The task drives this slot's progress, failure and reload views. Only its callback
            // sets passPicFront and the flag, so a picture that is shown but not yet uploaded
            // keeps Next disabled.
            new NonlandUploadTask(mRootActivity, uploadContent1, file1.getName(), mLayoutUploadImg1, mUploadImg1, mUploadFail1, mUploadReload1, new TaskCallBack() {
                @Override
                public void ontaskFinished(DataResponseEntity entity) {
                    NonlandUploadResponseEntity uploadResponseEntity = (NonlandUploadResponseEntity) entity;
                    NonlandUploadResponseBean nonlandUploadResponseBean = uploadResponseEntity.getData();

                    passPicFront = nonlandUploadResponseBean.getObjs().getId();
                    isImage1Full = true;
                    updateNextButton();
                }
            }).execute();
        } else if (operationImg == 2) {
            // Back slot, handled the same way as the front one, with results going to copyData2,
            // file2, passPicReverse and isImage2Full.
            copyData2 = detail.Copy();
            file2 = new File(picUrl);
            uploadContent2 = BitmapUtil.bitmapToBase64String(BitmapFactory.decodeFile(picUrl));
            Glide.with(mRootActivity).load(detail.getString("imagePath")).apply(requestOptions)
                    .thumbnail(0.1f).into(mImage2);

            mImageCancel2.setVisibility(View.VISIBLE);
            new NonlandUploadTask(mRootActivity, uploadContent2, file2.getName(), mLayoutUploadImg2, mUploadImg2, mUploadFail2, mUploadReload2, new TaskCallBack() {
                @Override
                public void ontaskFinished(DataResponseEntity entity) {
                    NonlandUploadResponseEntity uploadResponseEntity = (NonlandUploadResponseEntity) entity;
                    NonlandUploadResponseBean nonlandUploadResponseBean = uploadResponseEntity.getData();

                    passPicReverse = nonlandUploadResponseBean.getObjs().getId();
                    isImage2Full = true;
                    updateNextButton();
                }
            }).execute();
        }
    }

    //字符串转换
    private String dateChange(String s) {
        // Each marker is replaced in turn: 年 and 月 become dashes and 日 is dropped.
        return s.replace("年", "-").replace("月", "-").replace("日", "");
    }

    /**
     * The permission library calls this once request 102 is granted; it opens the album with
     * argument 1.
     */
    @PermissionGrant(requestCode = 102)
    private void openImgSelector() {
        if (photoPiker != null) {
            photoPiker.openAlbum(1);
        }
    }

    /**
     * Runs once request 101 is granted and starts the camera through the shared picker.
     */
    @PermissionGrant(requestCode = 101)
    private void openCapture() {
        if (photoPiker != null) {
            photoPiker.takePhoto();
        }
    }

    /**
     * Only request 101 has a denial handler in this class, and it just shows a tip.
     */
    @PermissionDenied(requestCode = 101)
    private void refusePermisson() {
        TipDialog.showTips("相关权限未授权无法启用该功能");
    }

    //比较该日期到现在是否大于等于两个月
    private boolean greaterThanTwoMonth(String termOfValidity) {
        // The text is split on 年 for the year. The remainder is split on 月 for the month, and the
        // day is the part before 日.
        String[] termOfValidityArray = termOfValidity.split("年");

        //比较年份
        int year = StrUtil.toInt(termOfValidityArray[0]);
        int yearToNow;
        String[] v1 = termOfValidityArray[1].split("月");

        //比较月份
        int month = StrUtil.toInt(v1[0]);
        int monthToNow;
        // Same split as v1, so v2[1] holds the day part that still ends in 日.
        String[] v2 = termOfValidityArray[1].split("月");

        //比较日期
        int day = StrUtil.toInt(v2[1].split("日")[0]);
        int dayToNow;
        Calendar calendar = Calendar.getInstance();
        yearToNow = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1 to match the picker's 1-based month.
        monthToNow = calendar.get(Calendar.MONTH) + 1;
        dayToNow = calendar.get(Calendar.DAY_OF_MONTH);

        // The expiry's month is counted on from this year, so an expiry early next year is not
        // taken as far ahead; the same-year rules below then apply.
        month += (year - yearToNow) * 12;
        // After this assignment the year branches always compare equal, so the result rests on the
        // month difference and, at exactly 2, on the day.
        year = yearToNow;
        if (year - yearToNow > 0) {
            return true;
        } else if (year - yearToNow < 0) {
            return false;
        } else {
            // Example: an expiry in month 3 of next year with today in month 1 gives month 15 and
            // a difference of 14, so the result is true. A difference of exactly 2 goes to the day
            // test, which returns false only when today's day is later than the expiry day.
            if (month - monthToNow > 2) {
                return true;
            } else if (month - monthToNow < 2) {
                return false;
            } else {
                if (dayToNow > day) return false;
                else return true;
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Runs after the views restore their own state. It redraws the expiry text and both
        // previews from the fields, which outlive the view. Cancel icons come back only for slots
        // whose copy still has an imagePath; the flags are not touched.
        super.onViewStateRestored(savedInstanceState);
        mTermOfValidityText.setText(validityText);
        if (copyData1 != null && !TextUtils.isEmpty(copyData1.getString("imagePath"))) {
            Glide.with(mRootActivity).load(copyData1.getString("imagePath")).apply(requestOptions)
                    .thumbnail(0.1f).into(mImage1);
            mImageCancel1.setVisibility(View.VISIBLE);
        }
        if (copyData2 != null && !TextUtils.isEmpty(copyData2.getString("imagePath"))) {
            Glide.with(mRootActivity).load(copyData2.getString("imagePath")).apply(requestOptions)
                    .thumbnail(0.1f).into(mImage2);
            mImageCancel2.setVisibility(View.VISIBLE);
        }
    }
}
