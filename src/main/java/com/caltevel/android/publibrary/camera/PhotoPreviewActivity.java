/*
 * Shows one image full screen and lets the user rotate it in 90-degree steps, cancel, or confirm
 * it before the crop step. show() packs the path into the launch intent, and onCreate decodes the
 * bitmap and hands it to RotateImageView. Confirming returns a file path under the key
 * fileSavePath: either the original file or a newly saved rotated copy. Tapping the image slides
 * the top and bottom bars out of view or back in; mIsOutState records which, survives recreation,
 * and decides whether the buttons can be clicked.
 */
package com.caltevel.android.publibrary.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.BitmapUtil;
import com.android.lib.misc.Tips;
import com.android.lib.settings.LocalSettings;
import com.caltevel.android.publibrary.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 选择图片后预览操作
 */
public class PhotoPreviewActivity extends BasicActivity implements View.OnClickListener, Animation.AnimationListener {
    private LinearLayout mTopViewLayout;                       // 头部View
    private RelativeLayout mBottomViewLayout;                  // 尾部View
    private TextView mRotateText;                              // 旋转
    private TextView mCancelText;                              // 取消
    private TextView mCommitText;                              // 提交
    private RotateImageView mPhoto;                            // 图像
    /**
     * Zero until initAnimation reads the measured heights after the first layout.
     */
    private int mTopViewHeight;                                // 头部高度
    private int mBottomViewHeight;                             // 尾部高度

    private String mFilePath = "";
    private String mFileName = "";

    /**
     * 位图
     */
    private Bitmap mSourceBitmap;              // 图像位图
    /**
     * Only created when a rotated copy is saved; freed together with the source in onDestroy.
     */
    private Bitmap mRotateBitmap;              // 旋转后图像位图

    private Animation mTop_out_animation = null;
    private Animation mButtom_out_animation = null;
    private Animation mTop_in_animation = null;
    private Animation mButtom_int_animation = null;

    /**
     * Duration in milliseconds shared by all four slide animations.
     */
    private final int ANIMATION_TIME = 450;


    /**
     * True while the bars are shown; flipped only in onAnimationEnd, after a slide has finished.
     */
    private boolean mIsOutState = true;             // 页面状态，头部和尾部视图是否处于显示状态

    /**
     * 跳转到预览界面
     * @param activity 当前activity
     * @param fileName 照片路径
     */
    public static void show(BasicActivity activity, String fileName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Used only to take the last path segment as the file name.
        File file = new File(fileName);

        bundle.putString("filePath", fileName);
        bundle.putString("fileName", file.getName());
        intent.setClass(activity, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        // Started for a result so that PhotoPicker.onActivityResult can pick up the chosen path.
        activity.startActivityForResult(intent, PhotoPicker.IMAGE_PREVIEW_SAVE_DATA);
    }

    protected void onInitParams(Bundle params) {
        mFilePath = params.getString("filePath");
        mFileName = params.getString("fileName");

        // Decoded here, before setContentView, so that initview can check the bitmap and pass it
        // to the image view.
        mSourceBitmap = BitmapUtil.getBitmapFromFilePath(mFilePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null
                && getIntent().getExtras() != null) {
            // Parameters are read before the layout is built because initview depends on
            // mSourceBitmap.
            onInitParams(getIntent().getExtras());
        }

        setContentView(R.layout.pub_lib_photo_preview);
        initview();

        if (savedInstanceState != null) {
            // Restored after initview because recoveryData changes the visibility of views that
            // initview looks up.
            recoveryData(savedInstanceState);
        }
    }

    private void recoveryData(Bundle savedInstanceState) {
        mIsOutState = savedInstanceState.getBoolean("isOutState");
        // Hidden bars come back invisible with their buttons disabled, matching the state after a
        // slide-out.
        if (!mIsOutState) {
            mTopViewLayout.setVisibility(View.INVISIBLE);
            mBottomViewLayout.setVisibility(View.INVISIBLE);
            setButtonClickAble(false);
        }
    }

    private void initAnimation() {
        // Built lazily on the first tap because measured heights are still zero in onCreate; while
        // either height is below 1, the animations are rebuilt on each tap. For example, a 120 px
        // top bar slides in from y -120 to 0 and out from 0 to -120.
        if (mTopViewHeight < 1
                || mBottomViewHeight < 1) {
            mTopViewHeight = mTopViewLayout.getMeasuredHeight();
            mBottomViewHeight = mBottomViewLayout.getMeasuredHeight();

            mTop_in_animation = new TranslateAnimation(0.0f, 0.0f, -mTopViewHeight, 0.0f);
            mTop_in_animation.setDuration(ANIMATION_TIME);
            // fillAfter keeps each bar where its animation ends, so bars that slid out stay off
            // screen although their visibility is still VISIBLE.
            mTop_in_animation.setFillAfter(true);

            mButtom_int_animation = new TranslateAnimation(0.0f, 0.0f, mBottomViewHeight, 0.0f);
            mButtom_int_animation.setDuration(ANIMATION_TIME);
            mButtom_int_animation.setFillAfter(true);

            mTop_out_animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -mTopViewHeight);
            mTop_out_animation.setDuration(ANIMATION_TIME);
            mTop_out_animation.setFillAfter(true);

            mButtom_out_animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, mBottomViewHeight);
            mButtom_out_animation.setDuration(ANIMATION_TIME);
            mButtom_out_animation.setFillAfter(true);
            // Only the two bottom animations get the listener, so onAnimationEnd runs once per
            // toggle even though both bars animate together with the same duration.
            mButtom_out_animation.setAnimationListener(this);
            mButtom_int_animation.setAnimationListener(this);
        }
    }

    /**
     * 初始化view
     */
    private void initview() {
        if (mSourceBitmap == null) {
            Tips.showTips(AppUtil.getString(R.string.photo_preview_no_bitmap));
            // finish only schedules closing; the rest of this method still runs, so the views are
            // still looked up and wired.
            finish();
        }

        mTopViewLayout = (LinearLayout) findViewById(R.id.topviewlayout);
        mBottomViewLayout = (RelativeLayout) findViewById(R.id.bottomviewlayout);

        mRotateText = (TextView) findViewById(R.id.photo_rotate);
        mRotateText.setOnClickListener(this);

        mCancelText = (TextView) findViewById(R.id.photo_cancel);
        mCancelText.setOnClickListener(this);

        mCommitText = (TextView) findViewById(R.id.photo_sure);
        mCommitText.setOnClickListener(this);

        mPhoto = (RotateImageView) findViewById(R.id.photo_preview);

        mPhoto.setImageBitmap(mSourceBitmap);

        mPhoto.setRotateEnable(true);
        mPhoto.setOnClickListener(this);
    }

    /**
     * 返回文件路径
     * @param filePath 原始文件
     */
    private void backWithFilePath(String filePath) {
        // A non-empty path is returned to the caller; an empty one closes the preview without a
        // result.
        if (filePath.length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("fileSavePath", filePath);
            basicActivityFinish(PhotoPicker.IMAGE_PREVIEW_SAVE_DATA, bundle);
        } else {
            finish();
        }
    }

    /**
     * 设置按钮是否可点击
     * @param clickAble 是否可点击
     */
    private void setButtonClickAble(boolean clickAble) {
        mRotateText.setClickable(clickAble);
        mCancelText.setClickable(clickAble);
        mCommitText.setClickable(clickAble);
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == mRotateText) {
            // Rotation is only visual at this point; the bitmap itself is rotated when the user
            // confirms.
            mPhoto.rotateImageCw90();
        } else if (arg0 == mCancelText) {
            finish();
        } else if (arg0 == mCommitText) {
            // 判断图片是否有选择旋转操作，没有旋转就在原来地址返回就可以了，有旋转就需要生成到项目目录下加载
            float rot = mPhoto.getImageRote();
            // Only positive angles from getImageRote produce a new file. After three clockwise
            // taps rot is 270 and the source is rotated by 270 degrees; after four taps it wraps
            // to 0 and the original path is returned.
            if (rot > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rot);
                // The rotated copy is built from the full-size source bitmap with filtering on,
                // independent of the scale the view displays it at.
                mRotateBitmap = Bitmap.createBitmap(mSourceBitmap,
                        0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight(), matrix, true);
                // The copy gets a fresh timestamped name, so the original file is left as it was.
                String filePath = BitmapUtil.saveBitmapToSD(mRotateBitmap, newCameraPhotoFileName(), false);
                backWithFilePath(filePath);
            } else {
                backWithFilePath(mFilePath);
            }
        } else if (arg0 == mPhoto) {
            // Must run before an animation is chosen, since the animations are null until the bar
            // heights are known.
            initAnimation();
            if (mIsOutState) {
                mBottomViewLayout.startAnimation(mButtom_out_animation);
                mTopViewLayout.startAnimation(mTop_out_animation);
            } else {
                // Made visible first because recoveryData may have left the bars INVISIBLE, and an
                // invisible view would slide in without being seen.
                mTopViewLayout.setVisibility(View.VISIBLE);
                mBottomViewLayout.setVisibility(View.VISIBLE);
                mBottomViewLayout.startAnimation(mButtom_int_animation);
                mTopViewLayout.startAnimation(mTop_in_animation);
            }
        }
    }

    /**
     * 释放位图
     */
    private void recycleBitmap() {
        if(mSourceBitmap != null
                && mSourceBitmap.isRecycled() == false) {
            // Recycling frees the pixel memory at once; the field is cleared so a second call
            // skips it.
            mSourceBitmap.recycle();
            mSourceBitmap = null;
        }

        if (mRotateBitmap != null
                && mRotateBitmap.isRecycled() == false) {
            mRotateBitmap.recycle();
            mRotateBitmap = null;
        }
    }

    /**
     * 根据当前时间自动生成一个预访问的照片名称
     * @return 返回预访问的照片名称
     */
    public String newCameraPhotoFileName() {
        // Same pattern as PhotoPicker.newCameraPhotoFileName: product name, _photo_, a 14-digit
        // timestamp to the second, and .jpg.
        SimpleDateFormat nameFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

        return LocalSettings.APP_PRODUCT_NAME
                + "_photo_"
                + nameFormat.format(new Date())
                + ".jpg";
    }

    @Override
    protected void onDestroy() {
        recycleBitmap();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Only the bar state is saved; the file path comes back from the launch intent on
            // recreation.
            outState.putBoolean("isOutState", mIsOutState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Each finished bottom slide flips the state, so the buttons are enabled once the bars are
        // fully back in view and disabled after they leave.
        mIsOutState = !mIsOutState;
        setButtonClickAble(mIsOutState);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }
}
