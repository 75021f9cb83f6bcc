/*
 * Runs a multi-step photo selection flow for a host activity. A confirm dialog offers the gallery
 * or the camera, and the chosen image then goes through PhotoPreviewActivity and a system crop
 * screen before the callback receives its path, bitmap and bytes. Each step is launched with
 * startActivityForResult on the host, so the host has to pass its onActivityResult calls to this
 * object, which sends each request code on to the next step. State between steps lives in instance
 * fields (the camera target file, the crop path and the callback), so one picker instance has to
 * see the whole flow.
 */
package com.caltevel.android.publibrary.camera;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.BitmapUtil;
import com.android.lib.misc.Tips;
import com.android.lib.misc.VersionsCompatibleUtil;
import com.android.lib.settings.LocalSettings;
import com.caltevel.android.publibrary.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 照片选择
 */
public class PhotoPicker {
    /**
     * Set by showPhotoPicker(PictureCallback); if it is still null at the end of the crop step,
     * the result is never delivered.
     */
    private PictureCallback mBackPicPathCallback;             // 照片选择回调函数
    private BasicActivity mRootActivity;                      // Activity上下文
    /**
     * Chosen before the camera starts and checked for existence when the camera returns, because
     * the camera is told to write to this file.
     */
    private File mCameraPhotoSavePath;                        // 图片文件保存地址

    /**
     * 应用拍照保存地址（公共DCIM目录）
     */
    private static String mStorePath;

    /**
     * Path of the file handed to the crop screen; the crop writes its output back to the same
     * location, so this also names the final image.
     */
    private String mCutPhotoPath;                             // 返回图片路径
    private String mTitle;                                    // 图片选择时标题


    /**
     *  从相机中调用图片
     */
    public static final int CAMERA_RESULT_WITH_DATA = 3023;

    /**
     *  从相册中选择图片
     */
    public static final int ALBUM_RESULT_WITH_DATA = 3024;

    /**
     * 裁剪图片
     */
    public static final int CUT_RESULT_WITH_DATA = 3025;

    /**
     * 图片预览时选择
     */
    public static final int IMAGE_PREVIEW_SAVE_DATA = 3026;

    /***
     * 初始化
     */
    static {
        // Computed once when the class loads; every camera file is created under this public DCIM
        // directory.
        mStorePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * 照片返回回调子类
     */
    public interface PictureCallback
    {
        /**
         * 被选特定照片回调函数
         * @param picturePath 照片路径
         * @param defaultsBitmap 照片位图
         * @param value 照片字节流
         */
        public void backPicure(String picturePath, Bitmap defaultsBitmap, byte[] value);
    }

    /**
     * The activity receives every result launched from here, so it must forward them to
     * onActivityResult.
     */
    public PhotoPicker(BasicActivity rootActivity) {
        this.mRootActivity = rootActivity;
    }

    /**
     * 设置选择图片标题
     * @param title 选择图片标题
     */
    public void setPickerTitle(String title) {
        mTitle = title;
    }

    /**
     * 显示选择照片
     * @param callback 照片选择回调函数
     */
    public void showPhotoPicker(PictureCallback callback) {
        mBackPicPathCallback = callback;
        // The no-argument overload reuses whatever callback was stored last.
        showPhotoPicker();
    }

    /**
     * 显示选择照片
     */
    protected void showPhotoPicker() {
        // Falls back to the library's default title when no title or an empty one was set.
        Tips.showConfirm(null,
                TextUtils.isEmpty(mTitle) ? AppUtil.getString(R.string.photo_picker_title) : mTitle,
                AppUtil.getString(R.string.photo_picker_opt_album), AppUtil.getString(R.string.photo_picker_opt_take_photo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button starts the camera and the positive one opens the
                        // gallery; any other button value does nothing.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            takePhoto();
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            showAlbum();
                        }
                    }
                }, null);
    }

    /**
     * 调用相机获取照片
     */
    private void takePhoto() {
        try {
            // Launch camera to take photo
            File file = new File(mStorePath);
            if (!file.exists()) {
                // When the folder cannot be created, the camera is not launched, since it would
                // have nowhere to write.
                if (!file.mkdirs()) {
                    Tips.showAlert(AppUtil.getString(R.string.photo_picker_opt_create_folder_error));
                    return;
                }
            }

            // The name has one-second resolution, so two photos taken in the same second get the
            // same file.
            mCameraPhotoSavePath = new File(mStorePath, newCameraPhotoFileName());
            Intent intent = VersionsCompatibleUtil.getFileUriIntent(MediaStore.ACTION_IMAGE_CAPTURE, mCameraPhotoSavePath);
            // The output extra reuses the intent's own data URI, so the camera writes its image to
            // the location that intent carries.
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, intent.getData());
            mRootActivity.startActivityForResult(intent, CAMERA_RESULT_WITH_DATA);
        } catch (final ActivityNotFoundException e) {
            Tips.showAlert(AppUtil.getString(R.string.photo_picker_opt_camera_init_error));
        } catch (final Exception e) {
            String msg = e.getMessage();
            Tips.showAlert(TextUtils.isEmpty(msg) ? AppUtil.getString(R.string.photo_picker_opt_camera_init_unknow_error) : msg);
        }
    }

    /**
     * 显示相簿
     */
    private void showAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // Picking from the external images collection returns a content URI, which
            // getPhotoPathWithNoCrop later turns into a file path.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mRootActivity.startActivityForResult(intent, ALBUM_RESULT_WITH_DATA);
        } catch (ActivityNotFoundException ex) {
            Tips.showAlert(AppUtil.getString(R.string.photo_picker_opt_camera_init_gallery_error));
        } catch (Exception e) {
            String msg = e.getMessage();
            Tips.showAlert(TextUtils.isEmpty(msg) ? AppUtil.getString(R.string.photo_picker_opt_camera_init_gallery_unknow_error) : msg);
        }
    }

    /**
     * 截图拍摄或者从相簿选择的照片
     * @param file 原始图片
     */
    public void cutImageFromFile(File file) {
        try {
            Intent intent = VersionsCompatibleUtil.getFileUriIntent("com.android.camera.action.CROP", file);
            // mime类型、数据类型
            intent.setDataAndType(intent.getData(), "image/*");
            // Output goes to the same URI as the input, so the crop overwrites the source file;
            // with return-data false, the result is read from that file and not from the returned
            // intent.
            intent.putExtra("output", intent.getData());
            intent.putExtra("return-data", false);       // 设置是否将数据保留在Bitmap中返回
            // Recorded before launching so that afterCutPhoto knows which file holds the cropped
            // image.
            mCutPhotoPath = file.getPath();
            mRootActivity.startActivityForResult(intent, CUT_RESULT_WITH_DATA);
        } catch (Exception e) {
            String msg = e.getMessage();
            Tips.showAlert(TextUtils.isEmpty(msg) ? AppUtil.getString(R.string.photo_picker_opt_camera_init_cut_unknow_error) : msg);
        }
    }

    /**
     * 预览图片，选择之后的操作就是返回图片
     * @param filePath 图片路径
     */
    public void preViewPhoto(String filePath) {
        // The preview returns under IMAGE_PREVIEW_SAVE_DATA, which leads on to afterPreViewPhoto.
        PhotoPreviewActivity.show(mRootActivity, filePath);
    }

    /**
     * 拍摄照片后的操作
     */
    private void afterTakePhoto() {
        // 拍摄照片失败
        if (mCameraPhotoSavePath == null
                || !mCameraPhotoSavePath.exists()) {
            // A null field or a missing file means no photo was saved at the expected place, so
            // the flow stops with a tip.
            Tips.showTips(AppUtil.getString(R.string.photo_picker_opt_camera_init_unknow_reason));
            return;
        }

        String showPicturePath = mCameraPhotoSavePath.toString();
        if (TextUtils.isEmpty(showPicturePath)) {
            Tips.showTips(AppUtil.getString(R.string.photo_picker_opt_camera_init_unknow_reason));
            return;
        }

        preViewPhoto(showPicturePath);
    }

    /**
     * 相册后的操作
     */
    private void afterAlbum(Intent data) {
        // 获取图片文件路径
        String picPath = getPhotoPathWithNoCrop(data);
        // The path is "" when the returned intent has no data or the media query finds no file
        // column; it is passed on unchanged.
        preViewPhoto(picPath);
    }

    /**
     * 预览完图片之后的操作，对预览返回的图片路径进行裁剪
     * @param data 预览返回的intent
     */
    private void afterPreViewPhoto(Intent data) {
        if (data == null) {
            return;
        }

        Bundle bundle = data.getExtras();
        if(bundle == null) {
            return;
        }

        // The key must match the one PhotoPreviewActivity.backWithFilePath writes; the file chosen
        // there, original or rotated copy, is what gets cropped.
        String fileSavePath = bundle.getString("fileSavePath");
        cutImageFromFile(new File(fileSavePath));
    }


    /**
     * 裁剪图片之后的操作
     * @param data 裁剪返回的intent
     */
    private void afterCutPhoto(Intent data) {
        // 从文件中获取图片路径
        String pictruePath = null;
        Bitmap defaultBitmap = null;

        // Starts as an empty array, so with no crop path the callback gets a null path, a null bitmap
        // and zero bytes.
        byte[] bytes = new byte[0];
        if (mCutPhotoPath != null) {
            // 获取到位图
            pictruePath = mCutPhotoPath;
            // The bitmap is decoded from the cropped file and then turned into bytes, so path,
            // bitmap and bytes all describe the same image.
            defaultBitmap = BitmapUtil.getBitmapFromFilePath(pictruePath);
            bytes = BitmapUtil.getByteFromBitmap(defaultBitmap);
        }

        // The image is decoded even when no callback is set; only the delivery is skipped.
        if (mBackPicPathCallback == null) {
            return;
        }

        mBackPicPathCallback.backPicure(pictruePath, defaultBitmap, bytes);
    }


    /**
     * ActivityResult操作
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data 返回值
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step ends the flow here with no callback, and the fields keep
        // their values.
        if (resultCode != BasicActivity.RESULT_OK) {
            return;
        }

        // Two paths merge: album → preview → crop → callback, and camera → preview → crop →
        // callback. Request codes not listed fall through the switch and are ignored.
        switch (requestCode) {
            case ALBUM_RESULT_WITH_DATA:// 选择系统图片(从相册选择照片)
                afterAlbum(data);
                break;
            case CAMERA_RESULT_WITH_DATA:// 拍照
                afterTakePhoto();
                break;
            case CUT_RESULT_WITH_DATA:// 裁剪完成回调
                afterCutPhoto(data);
                break;
            case IMAGE_PREVIEW_SAVE_DATA: // 点击图片预览返回
                afterPreViewPhoto(data);
                break;
        }
    }


    /**
     * 根据拍照或者是从相簿选择之后的intent，返回该次返回的图片的绝对路径
     * @param data 相册或者照相机之后返回的intent
     * @return 之前保存的图片的绝对路径
     */
    public static String getPhotoPathWithNoCrop(Intent data) {
        String path = "";
        if (data != null
                && data.getData() != null) {
            // A file URI already carries the path; anything else is treated as a media content URI
            // and resolved through the content resolver.
            if (data.getDataString().startsWith("file://")) {
                path = data.getData().getPath();
            } else {
                Cursor cursor = AppMain.getApp().getContentResolver().query(data.getData(),
                        null, null, null, null);
                if (cursor != null) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex gives -1 when the provider has no DATA column, and
                    // moveToFirst is false for an empty result; in both cases path stays "".
                    if (index >= 0 && cursor.moveToFirst()) {
                        path = cursor.getString(index);
                    }
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * 获取通过手机拍摄照片保存的文件名
     * @return 文件名
     */
    public String newCameraPhotoFileName() {
        // Builds the product name, then _photo_, then a 14-digit local timestamp down to the
        // second, then .jpg; Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return LocalSettings.APP_PRODUCT_NAME
                + "_photo_"
                + format.format(new Date())
                + ".jpg";
    }
}
