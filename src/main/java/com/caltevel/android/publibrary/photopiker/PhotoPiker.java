/*
 * Gets images for a BasicActivity, either from a camera capture or from a multi-select album
 * picker, and can square-crop a single image first. Each image is compressed into a cache file and
 * encoded as Base64 on a background thread, and the result goes to PictureCallback on the UI
 * thread. A camera capture or a crop is reported as pickType 2 with one DataItemDetail. Album
 * picks are reported as pickType 1 with a DataItemResult. The host activity must forward
 * onActivityResult here. It must also keep photoUri across recreation with savePhotoUri and
 * restoreUri, because the camera result is read back through that URI.
 */
package com.caltevel.android.publibrary.photopiker;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.BitmapUtil;
import com.android.lib.misc.CloseUtil;
import com.android.lib.misc.FileUtil;
import com.android.lib.misc.VersionsCompatibleUtil;
import com.android.lib.permission.AppPermission;
import com.soundcloud.android.crop.Crop;
import com.caltevel.android.publibrary.widges.dialog.OperationSelectDialog;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;
import com.caltevel.android.publibrary.widges.multiimageselector.MultiImageSelector;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PhotoPiker {
	private BasicActivity mActivity;
	private MultiImageSelector selector;
	/**
	 * Request codes for startActivityForResult and the selector. onActivityResult dispatches on
	 * the album and camera codes, while crop results arrive under Crop's own code.
	 */
	public static final int ALBUM_RESULT_WITH_DATA = 3024;
	public static final int CAMERA_RESULT_WITH_DATA = 3023;
	public static final int CUT_RESULT_WITH_DATA = 3025;

    public static final int IMAGE_PREVIEW_SAVE_DATA = 3026;

    /**
     * WRITE_EXTERNAL_STORAGE
     * CAMERA
     */
    public static final int REQUEST_PERMISSION_WRITE_ACCESS_AND_CAMERA = 101;

    /**
     * READ_EXTERNAL_STORAGE
     */
    public static final int REQUEST_PERMISSION_READ_ACCESS = 102;


    public static final int PICKER_MODE_ALBUM = 1;
    public static final int PICKER_MODE_CAMERA = 2;

	/**
	 * Dialog title and the two option labels. The click handler in showPicPikerMode switches on
	 * the label text, so these constants must stay identical to the labels shown.
	 */
	private final String IMAGE_CHOOSE_METHOD_TITLE = "\u8bf7\u9009\u62e9\u83b7\u53d6\u56fe\u7247\u65b9\u5f0f";
	private final String IMAGE_CHOOSE_BY_CAPTURE = "\u62cd\u7167\u83b7\u53d6";
	private final String IMAGE_CHOOSE_BY_GALERY = "\u76f8\u518c\u83b7\u53d6";

    /**
     * Default bound passed to BitmapUtil, both when compressing to a file and when decoding for
     * Base64. setMaxImgDecodeZone replaces it for this instance.
     */
    private static final double MAX_IMAGE_DECODE_ZONE = 512000.0d;
    private double maxImgDecodeZone = MAX_IMAGE_DECODE_ZONE;
    /**
     * 选中图片并裁剪标记
     */
    private boolean needCrop = false;

	private final String COMPRESSED_IMAGE = "compressed-image";
	/**
	 * Cache directory path ending in a separator, resolved once when the instance is created.
	 * refreshFilePath appends a file name to it.
	 */
	private final String PHOTO_COMPRESSED_PATH = FileUtil.getAppImageCacheDir(COMPRESSED_IMAGE).getPath() + File.separator;

	public static final String IMAGE_PATH_KEY = "imagePath";
	public static final String IMAGE_BASE64_KEY = "imageBase64";

	private PictureCallback pictureCallBack;

	/**
	 * Album picks always go through this selector in multi-select mode with its camera entry
	 * turned off, so a capture can only come from takePhoto.
	 */
	public PhotoPiker(BasicActivity aty) {
		mActivity = aty;
		selector = MultiImageSelector.create(mActivity);
        selector.multi();
		selector.showCamera(false);
	}

    /**
     * Call with the saved state after recreation so that a pending camera result can still be
     * resolved. in must not be null.
     */
    public void restoreUri(Bundle in) {
        photoUri = in.getParcelable("photoUri");
    }

    /**
     * Stores photoUri under the same key that restoreUri reads. Call this while saving the
     * activity's state if a capture may be pending.
     */
    public void savePhotoUri(Bundle out) {
        out.putParcelable("photoUri", photoUri);
    }

	public void showPicPikerMode(int mode) {
		showPicPikerMode(mode, IMAGE_CHOOSE_METHOD_TITLE);
	}

	/**
	 * Shows the choice dialog with the album option first and the capture option second. mode is
	 * passed on as the album selection count.
	 */
	public void showPicPikerMode(final int mode, String title) {
		new SelectPhotoDialog(mActivity, title,
                OperationSelectDialog.DEFALT_CELL_TITLT, new String[] { IMAGE_CHOOSE_BY_GALERY, IMAGE_CHOOSE_BY_CAPTURE }, new OperationSelectDialog.DialogItemClick() {
            @Override
            public void onDialogItemClick(int position, DataItemResult dataItem) {
                String title = dataItem.getItem(position).getString(OperationSelectDialog.DEFALT_CELL_TITLT);
                switch (title) {
                    case IMAGE_CHOOSE_BY_CAPTURE:
                        takePhoto();
                        break;
                    case IMAGE_CHOOSE_BY_GALERY:
                        int albumMode = mode;
                        // Cropping works on a single image, so the album count drops to 1 whenever
                        // needCrop is set. For example, mode 9 with needCrop opens the album with
                        // count 1.
                        if(needCrop)
                            albumMode = 1;
                        openAlbum(albumMode);
                        break;
                }
            }
        });
	}

	public void setPictureCallBack(PictureCallback cb) {
		this.pictureCallBack = cb;
	}

	public interface PictureCallback {
        /**
         *
         * @param pickType 2 : 拍摄 或 剪切的单张图片  1 : 相册多选图片
         */
		public void backPicure(int pickType, DataItemDetail bitmap, DataItemResult fileList);
	}

    /**
     * Content URI that the camera writes to. takePhoto sets it and handleCameraResultData reads
     * it, so it has to survive activity recreation through savePhotoUri and restoreUri.
     */
    private Uri photoUri;

	public void takePhoto() {
        // If either permission is missing, this call only requests them and launches no camera.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppPermission.requestPermissions(mActivity, REQUEST_PERMISSION_WRITE_ACCESS_AND_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else{
            // Capture needs mounted external storage because the output row is created in external
            // media. Otherwise a tip is shown and nothing starts.
            if (!(Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState())) {
                TipDialog.showTips("\u8bf7\u786e\u8ba4\u5df2\u7ecf\u63d2\u5165SD\u5361");
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // An empty MediaStore row is inserted first and its URI is passed as EXTRA_OUTPUT. The
            // camera writes the full image there, and the result is read back from that URI rather
            // than from the returned intent.
            photoUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            mActivity.startActivityForResult(intent, CAMERA_RESULT_WITH_DATA);
        }
	}

	/**
	 * Starts the selector only for a positive count; zero or a negative count does nothing. The
	 * read-permission request code is handed to the selector together with the result code.
	 */
	public void openAlbum(int selectsum) {
        if(selectsum > 0) {
            selector.count(selectsum);
            selector.start(mActivity, ALBUM_RESULT_WITH_DATA,REQUEST_PERMISSION_READ_ACCESS);
        }
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not OK, such as a cancelled picker or camera, is ignored.
		if (mActivity.RESULT_OK != resultCode) {
			return;
		}
		if (ALBUM_RESULT_WITH_DATA == requestCode) {
			handleAlbumResultData(data);
		} else if (CAMERA_RESULT_WITH_DATA == requestCode) {
			handleCameraResultData(data);
        } else if(6709 == requestCode){
            // request code used by Crop
            handleCropResultData(data);
        }
	}

    private void handleCropResultData(Intent data) {
        // Reads Crop's output URI from the intent. Its file path goes to the single-image path and
        // is reported as pickType 2.
        Uri uri = Crop.getOutput(data);
        if(uri != null)
            pictureCallBack(uri.getPath());
    }

    private void pictureCallBack(final String path) {
        // Compression and Base64 encoding run on a new thread. The callback is posted to the UI
        // thread, and the result is dropped when no callback is set or the activity is finishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DataItemDetail item = new DataItemDetail();
                // The compressed copy goes to a fresh cache file, but the Base64 text is built
                // from the original path, not from that copy.
                String imagePath = BitmapUtil.compressBitemapBySize(path,maxImgDecodeZone,refreshFilePath());
                String imageBase64 = getBase64String(path);
                item.setStringValue(IMAGE_PATH_KEY,imagePath);
                item.setStringValue(IMAGE_BASE64_KEY,imageBase64);
                if (pictureCallBack != null && mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pictureCallBack.backPicure(2,item, null);
                        }
                    });
                }
            }
        }).start();
    }

    private String getBase64String(String path) {
            // Decodes the file with the maxImgDecodeZone bound, then encodes the bitmap as Base64
            // text.
            Bitmap bm = BitmapUtil.getBitmapFromFilePath(path,maxImgDecodeZone);
            return BitmapUtil.bitmapToBase64String(bm);
    }

    private void handleCameraResultData(Intent data) {
		// The returned intent is not used; the file path comes from the DATA column of photoUri's
		// MediaStore row. A null cursor means nothing is reported.
		String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = mActivity.managedQuery(photoUri, proj, null, null, null);

		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(proj[0]);
			// Reads only the first row, since the URI names a single image.
			cursor.moveToFirst();
			String resultPath = cursor.getString(column_index);
            CloseUtil.closeCursor(cursor);
            if(needCrop){
                beginCrop(resultPath);
            }else {
                //图片展示之前压缩
                pictureCallBack(resultPath);
            }
		}
	}

    private void beginCrop(String resultPath) {
        // Converts the file path to a URI through VersionsCompatibleUtil before cropping.
        beginCrop(VersionsCompatibleUtil.getFileUri(new File(resultPath)));
    }



    private void handleAlbumResultData(Intent data) {
        // Album results come as a string list under select_result. A null intent, a null list or
        // an empty list reports nothing. With needCrop set, only the first path is cropped.
        if(data != null){
            List<String> resultList = data
                    .getStringArrayListExtra("select_result");
            if (resultList != null && resultList.size() > 0) {
                if(needCrop){//单选时才有此种操作
                    String resultPath = resultList.get(0);
                    beginCrop(resultPath);
                }else {
                    pictureCallBack(resultList);
                }
            }
        }
	}

    private void pictureCallBack(final List<String> resultList) {
        // Empty input returns before any thread starts, so the callback never fires with an empty
        // list.
        if(resultList == null || resultList.size() <= 0)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The latch is sized to the number of paths, one count for each compressRunnable.
                CountDownLatch countDownLatch = new CountDownLatch(resultList.size());
                final DataItemResult resultFileList = compressPhotos(resultList, countDownLatch);
                if (pictureCallBack != null && mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // pickType 1 carries only the list; the single-item argument is null.
                            pictureCallBack.backPicure(1,null, resultFileList);
                        }
                    });
                }
            }
        }).start();
    }


    /**
	 * 压缩一张图片
	 * 
	 * @param path
	 * @return 返回一张压缩后图片的本地路径
	 */
	private String compressedPath(String path) {
		return BitmapUtil.compressBitemapBySize(path,maxImgDecodeZone,refreshFilePath());
	}

    /**
     * Turning crop on pins the selector to one image. Turning it off leaves the count at 1, but
     * openAlbum sets the count again before each start.
     */
    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        if(needCrop){ //裁剪情况下 只能选取一张图片
            selector.count(1);
        }
    }

    /**
     * Compresses one path, encodes it as Base64 and appends the pair to the shared result. A path
     * whose compression returns an empty string adds no item, so the list can be shorter than the
     * input.
     */
    private class compressRunnable implements Runnable{
        CountDownLatch countDownLatch;
        DataItemResult result;
        String path;
        int position ;
        public compressRunnable(CountDownLatch countDownLatch,DataItemResult result,int position,String path){
            this.countDownLatch = countDownLatch;
            this.result = result;
            this.path = path;
            this.position = position;
        }
        @Override
        public void run() {
            String imagePath = compressedPath(path);
            String imageBase64 = getBase64String(path);
            if(!TextUtils.isEmpty(imagePath)) {
                DataItemDetail item = new DataItemDetail();
                item.setStringValue(IMAGE_PATH_KEY,imagePath);
                item.setStringValue(IMAGE_BASE64_KEY,imageBase64);
                result.addItem(item);
            }
            // Counts down whether or not an item was added, so compressPhotos never waits on a
            // skipped path.
            countDownLatch.countDown();
        }
    }
    //返回已经压缩后的图片数据
	private synchronized DataItemResult compressPhotos(List<String> data,
			CountDownLatch countDownLatch) {
		// Null input returns null rather than an empty list. synchronized serializes calls on one
		// instance, because each call runs on its own background thread.
		if(data == null || countDownLatch == null)
			return null;
		DataItemResult resultFileList = new DataItemResult();
		for (int i = 0; i < data.size(); i++) {
            // Each runnable runs directly on this thread in list order. Items are therefore
            // appended in input order, and the latch reaches zero by the end of the loop; for
            // example, three paths count 3, 2, 1, 0.
            new compressRunnable(countDownLatch,resultFileList,i,data.get(i)).run();
		}
        // On interruption the exception is printed and the list built so far is returned.
        try {
            countDownLatch.await();
            System.gc();
        } catch (InterruptedException e1) {
            AppUtil.print(e1);
        }
		return resultFileList;
	}

    public double getMaxImgDecodeZone() {
        return maxImgDecodeZone;
    }

    /**
     * 设置进行图片压缩解码时默认压缩区域大小
     */
    public void setMaxImgDecodeZone(double maxImgDecodeZone) {
        // Affects only work started after this call. The value is read later from the background
        // compression threads.
        this.maxImgDecodeZone = maxImgDecodeZone;
    }

    private void beginCrop(Uri source) {
        File file1 = FileUtil.getAppImageCacheDir(COMPRESSED_IMAGE);
        // The destination is one fixed file named cropped in the compressed-image cache directory,
        // so each crop overwrites the previous one.
        Uri destination = VersionsCompatibleUtil.getFileUri(new File(file1.getPath(), "cropped"));
        // asSquare fixes a 1:1 aspect ratio. Crop starts its own activity, and its result reaches
        // onActivityResult under Crop's request code.
        Crop.of(source, destination).asSquare().start(mActivity);
    }

	private String refreshFilePath() {
		String distFilePath = null;
		// Names the file by the current time in milliseconds, so time t gives the compressed-image
		// directory path followed by t.jpg.
		distFilePath = PHOTO_COMPRESSED_PATH + System.currentTimeMillis() + ".jpg";
		return distFilePath;
	}
}
