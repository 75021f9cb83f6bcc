/*
 * Decodes images from byte arrays, Base64 strings and file paths into Bitmaps under a pixel
 * budget. It also re-encodes Bitmaps as quality-100 JPEG for Base64, SD-card saving and file
 * writing, and corrects orientation from EXIF data. Budgeted decodes run in two passes: a
 * bounds-only decode fills outWidth and outHeight, computeSampleSize turns those and the budget
 * into inSampleSize, and then the real decode runs. getBitmapFromByte and getBitmapFromFilePath
 * also catch Errors and retry up to twice with a larger sample. The compression paths chain a
 * decode, picRotate and writeBitmapToFile, and writeBitmapToFile recycles the bitmap it is given.
 */
package com.android.lib.misc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.data.encoding.Base64;
import com.android.lib.settings.LocalSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Suffix put onto every name saved by saveImageDataToSD, replacing any extension the name
     * already has.
     */
    private static final String IMAGE_EXPANDED_NAME = ".jpg";
    /**
     * Default pixel budget of 4,194,304 pixels, used whenever a caller passes zero, a negative
     * value or NaN as maxNumOfPixels.
     */
    private static final double MAX_IMAGE_DECODE_ZONE = 2048 * 2048;

    /**
     * A zero budget is replaced by MAX_IMAGE_DECODE_ZONE, so this decodes with the default budget.
     */
    public static Bitmap getBitmapFromByte(byte[] data) {
        return getBitmapFromByte(data, 0);
    }

    public static Bitmap getBitmapFromByte(byte[] data, double maxNumOfPixels) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills options.outWidth and outHeight and returns null, so mBitmap stays
        // null until a real decode succeeds.
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        Bitmap mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // The negated test sends NaN, as well as zero and negatives, to the default budget, so
        // computeSampleSize gets a positive value from here.
        maxNumOfPixels = !(maxNumOfPixels > 0) ? MAX_IMAGE_DECODE_ZONE : maxNumOfPixels;
        options.inSampleSize = computeSampleSize(options, maxNumOfPixels);
        options.inJustDecodeBounds = false;
        try {
            mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Error e1) {
            Runtime.getRuntime().runFinalization();
            try {
                Thread.sleep(600);
                options.inSampleSize += 1;
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPreferredConfig = null;
                try {
                    mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                } catch (Error e2) {
                    Runtime.getRuntime().runFinalization();
                    try {
                        Thread.sleep(600);
                        options.inSampleSize += 1;
                        // inPreferredConfig is null here, so getBitmapSize counts one byte per
                        // pixel. For example, a 4000×3000 image that started at sample 2 is at
                        // sample 4 here, giving a 1000×750 = 750,000-byte scratch buffer.
                        options.inTempStorage = new byte[(int) Math.ceil(getBitmapSize(options.outWidth / options.inSampleSize, options.outHeight
                                / options.inSampleSize, options.inPreferredConfig))];
                        options.inJustDecodeBounds = false;
                        options.inDither = true;
                        options.inPreferredConfig = null;
                        try {
                            mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        } catch (Error e3) {
                            // After a third failure the method returns null, and an interrupted
                            // sleep at either retry also ends with null.
                            mBitmap = null;
                            Runtime.getRuntime().runFinalization();
                        }
                    } catch (InterruptedException e) {
                        AppUtil.print(e);
                    }
                }
            } catch (InterruptedException e) {
                AppUtil.print(e);
            }
        }
        return mBitmap;
    }

    // 图片转字符串
    public static String bitmapToBase64String(Bitmap bitmap) {
        // A null bitmap yields an empty string rather than null.
        if (bitmap == null) {
            return "";
        }
        byte[] b = getByteFromBitmap(bitmap);
        return Base64.encode(b, 0, b.length);
    }

    // 图片转byte数组
    public static byte[] getByteFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The 4 KB starting size is only a hint, because the stream grows to fit the compressed
        // image.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4 * 1024);
        // JPEG at quality 100 keeps the most detail but drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        CloseUtil.closeCloseable(baos);
        return b;
    }

    // 字符串转bitmap
    public static Bitmap bitmapFromBase64String(String base64String) {
        // Null or empty input returns null. Malformed Base64 or undecodable bytes also give null,
        // because exceptions are swallowed and decodeByteArray returns null for data it cannot
        // decode. No pixel budget applies on this path.
        if (TextUtils.isEmpty(base64String)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            byte[] data = Base64.decode(base64String);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {

        }
        return bitmap;
    }

    public static Bitmap getBitmapFromFilePath(String filePath) {
        return getBitmapFromFilePath(filePath, 0);
    }

    public static Bitmap getBitmapFromFilePath(String filePath, int width, int height) {

        // The budget is width × height in int arithmetic, so a zero dimension, or a product that
        // overflows to a non-positive value, falls back to the default budget.
        return getBitmapFromFilePath(filePath, height * width);
    }

    /**
     * 从一个文件路径获取图像
     * 
     * @param filePath
     * @param maxNumOfPixels
     * @return
     */
    public static Bitmap getBitmapFromFilePath(String filePath, double maxNumOfPixels) {

        // A null or empty path returns null before any decoding starts.
        if (filePath == null) {
            return null;
        }
        if (filePath.length() < 1) {
            return null;
        }
        // 首先解析图片的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只要图片的宽高
        // filePath如果不是一个标准的图片路径，解析出来的容错就是宽高都是0
        BitmapFactory.decodeFile(filePath, options);
        // 根据宽高等比缩小，以防OOM
        maxNumOfPixels = !(maxNumOfPixels > 0) ? MAX_IMAGE_DECODE_ZONE : maxNumOfPixels;
        // With zero bounds, as for a missing or non-image file, computeSampleSize returns 1 and
        // the real decode then yields null.
        options.inSampleSize = computeSampleSize(options, maxNumOfPixels);
        // 真正读图
        options.inJustDecodeBounds = false;
        Bitmap bmp = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // The first attempt decodes through the open file descriptor, while the retries below
            // read the file by path with decodeFile. The finally block closes this stream however
            // the method exits.
            bmp = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
        } catch (Error e1) {
            Runtime.getRuntime().runFinalization();
            try {
                Thread.sleep(600);
                options.inSampleSize += 1;
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPreferredConfig = null;
                try {
                    bmp = BitmapFactory.decodeFile(filePath, options);
                } catch (Error e2) {
                    Runtime.getRuntime().runFinalization();
                    try {
                        Thread.sleep(600);
                        options.inSampleSize += 1;
                        options.inTempStorage = new byte[(int) Math.ceil(getBitmapSize(options.outWidth / options.inSampleSize, options.outHeight
                                / options.inSampleSize, options.inPreferredConfig))];
                        options.inJustDecodeBounds = false;
                        options.inDither = true;
                        options.inPreferredConfig = null;
                        try {
                            bmp = BitmapFactory.decodeFile(filePath, options);
                        } catch (Error e3) {
                            Runtime.getRuntime().runFinalization();
                        }
                    } catch (InterruptedException e) {
                        AppUtil.print(e);
                    }
                }
            } catch (InterruptedException e) {
                AppUtil.print(e);
            }
        } catch (FileNotFoundException e) {
            AppUtil.print(e);
        } catch (IOException e) {
            AppUtil.print(e);
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    AppUtil.print(e);
                }
            }
        }
        return bmp;
    }

    /**
     * 保存图片Bitmap，并尝试获取保存后的SD卡的绝对路径
     * 
     * @param bitmap
     *            图片内容
     * @param fileName
     *            需要保存的图片文件名
     * @param isShowTips
     *            是否需要显示保存文件成功的提示
     * @return path为保存的图片的路径
     */
    public static String saveBitmapToSD(Bitmap bitmap, String fileName, boolean isShowTips) {
        // A null bitmap gives null bytes, which saveImageDataToSD rejects by returning an empty
        // path.
        byte[] imgData = getByteFromBitmap(bitmap);
        String path = saveImageDataToSD(imgData, fileName, isShowTips);
        return path;
    }

    /**
     * 保存imgData值到以fileName为文件名的图片文件，并尝试获取保存后的SD卡的绝对路径
     * 
     * @param imgData
     *            图片内容
     * @param fileName
     *            需要保存的图片文件名
     * @param isShowTips
     *            是否需要显示保存文件成功的提示
     * @return path为保存的图片的路径
     */
    public static String saveImageDataToSD(byte[] imgData, String fileName, boolean isShowTips) {

        // Every failure returns this empty string, and only a successful write replaces it with
        // the file's path.
        String path = "";
        if (imgData == null || imgData.length < 1) {
            return path;
        }

        String savePath = getImageDataSaveDir();

        if (TextUtils.isEmpty(savePath)) {
            Tips.showTips("没有找到SD卡");
            return path;
        }
        // A name whose last dot is at index 0, such as ".jpg", is rejected because stripping the
        // extension would leave an empty base name.
        if (TextUtils.isEmpty(fileName) || fileName.lastIndexOf(".") == 0) {

            Tips.showTips("非法保存文件名");
            return path;
        }

        // 文件名 如果文件名后缀不是.jpg,则修改其后缀为.jpg格式名
        int lastIndex = fileName.lastIndexOf(".");
        if (lastIndex > -1) {
            fileName = fileName.substring(0, lastIndex);
        }
        fileName += IMAGE_EXPANDED_NAME;

        // 准备保存图片的文件路径
        String filePath = savePath +File.separator +fileName;
        File file = new File(filePath);
        // An existing file is never overwritten. The success tip is shown whatever isShowTips
        // says, and an empty path is returned.
        if (file.exists()) {
            Tips.showTips("图片成功保存到：" + file);
            return path;
        }

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(imgData);
            // The stream is closed before the scanner broadcast so the file's contents are
            // complete when it is scanned.
            os.close();
            // 更新路径列表，以使文件目录列表能够及时刷新
            Intent intent = VersionsCompatibleUtil.getFileUriIntent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file);
            AppMain.getApp().sendBroadcast(intent);

            if (isShowTips) {
                Tips.showTips("图片成功保存到：" + file);
            }
            path = file.getPath();
        } catch (Exception e) {
            AppUtil.print(e);
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    AppUtil.print(e1);
                }
            }
        }
        return path;
    }

    /**
     * 获取图片保存的外部目录
     * 
     * @return
     */
    private static String getImageDataSaveDir() {
        String dir = null;
        try {
            // The directory is the external storage root plus LocalSettings.APP_PRODUCT_NAME, and
            // it is created if absent.
            dir = FileUtil.getSysExternalStoryDir().getAbsolutePath() +"/" +LocalSettings.APP_PRODUCT_NAME;

            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }

            // mkdirs can fail without throwing, so existence is checked again. A null result, here
            // or from any exception, makes saveImageDataToSD report that no SD card was found.
            if (!file.exists()) {
                dir = null;
            }

        } catch (Exception e) {
            dir = null;
        }
        return dir;
    }

    /**
     * 线程安全 计算缩放比
     * 
     * @param options
     * @param maxNumOfPixels
     * @return
     */
    public static int computeSampleSize(BitmapFactory.Options options, double maxNumOfPixels) {
        // The decoding methods in this class replace non-positive budgets before calling, so only
        // direct callers can reach this exception.
        if (maxNumOfPixels <= 0) {
            throw new IllegalArgumentException("maxNumOfPixels can not less than 0 ");
        }
        // This is a plain pixel count, matching the pixel budget.
        double numOfPixels = (double) options.outWidth * options.outHeight;
        int sample = 1;
        // Finds the smallest integer s with width×height ≤ budget×s², since inSampleSize shrinks
        // each side by s. For example, 12,000,000 pixels (4000×3000) against 4,194,304 fails at
        // s=1 and passes at s=2 (16,777,216), and zero bounds give 1.
        while (numOfPixels > maxNumOfPixels * sample * sample) {
            sample = sample + 1;
        }
        return sample;
    }

    private static long FreeMemory() {
        Runtime r = Runtime.getRuntime();
        return r.freeMemory();
    }

    /**
     * Compares the bytes the bitmap would need with the JVM's current free heap; an equal or
     * larger need counts as not fitting.
     */
    private static boolean checkBitmapFitsInMemory(long bmpwidth, long bmpheight, Bitmap.Config bmpformat) {
        long reqsize = getBitmapSize(bmpwidth, bmpheight, bmpformat); // get the requested size in bytes
        long freemem = FreeMemory();

        if (reqsize >= freemem) {
            return false;
        }
        return true;
    }

    private static long getBitmapSize(long bmpwidth, long bmpheight, Bitmap.Config bmpformat) {
        // The multiplication is done in long, so large dimensions do not overflow int.
        return bmpwidth * bmpheight * getBytesxPixel(bmpformat);
    }

    public static int getBytesxPixel(Bitmap.Config cfg) {
        // A null config, as the decode retries set, counts as one byte per pixel, and so does any
        // config not listed.
        if (cfg == null) {
            return 1;
        }
        switch (cfg) {
        case ARGB_8888:
            return 4;
        case ARGB_4444:
            return 2;
        case RGB_565:
            return 2;
        case ALPHA_8:
            return 1;
        default:
            break;
        }

        return 1;
    }

    public static int getPicRotate(String filePath) {
        int angle = 0;
        try {
            // Only the three pure rotations map to an angle. Normal, missing, flipped or
            // transposed orientations give 0, and so does an IOException.
            ExifInterface exifInterface = new ExifInterface(filePath);
            int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (result) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
            }
        } catch (IOException e) {
            AppUtil.print(e);
        }
        return angle;
    }

    /**
     * 图片如果是手机照片并且该手机照片是旋转过的，那么目标图片就是一个旋转过的图片。
     * 
     * @param dstBmp
     *            需要被调整方向的目标图片
     * @param srcFilePath
     *            通过调整旋转角度来的图片地址
     * @return 调整方向后的图片
     */
    public static Bitmap picRotate(Bitmap dstBmp, String srcFilePath) {
        int angle = getPicRotate(srcFilePath);
        // With no rotation the same instance is returned; otherwise the result is a new bitmap and
        // dstBmp itself is not changed.
        if (angle == 0) {
            return dstBmp;
        }

        Matrix matrix = new Matrix();
        int width = dstBmp.getWidth();
        int height = dstBmp.getHeight();
        matrix.setRotate(angle);
        // The matrix is applied over the whole source, and for 90 or 270 degrees the result's
        // width and height are swapped.
        Bitmap bmp = Bitmap.createBitmap(dstBmp, 0, 0, width, height, matrix, true);
        return bmp;
    }

    /**
     * 根据文件名获取图片，压缩并尝试生成新的文件，注意此方法会回收bitmap，若是有后续操作，请使用副本
     * 
     * @param filePath
     *            图片路径
     * @param maxNumOfPixels
     *            经过压缩的最大像素
     * @return 生成的新的图片文件，不存在则为""
     */
    public static String compressBitmap(String filePath, double maxNumOfPixels, String fileNewName) {
        // This decode applies no pixel budget. Sizing happens later in the private compressBitmap,
        // after the full image and any rotated copy are already in memory.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        bitmap = picRotate(bitmap, filePath);

        String newFile = compressBitmap(bitmap, maxNumOfPixels, fileNewName);

        return newFile;
    }

    /**
     * 根据文件名生成该文件的copy文件，计算图片的缩放比尝试压缩文件 注意此方法会回收bitmap，若是有后续操作，请使用副本
     * 
     * @param filePath
     *            图片文件路径
     * @param maxNumOfPixels
     *            压缩文件的最大像素数
     * @param fileNewName
     *            生成的新文件的文件名
     * @return 生成的文件路径
     */
    public static String compressBitemapBySize(String filePath, double maxNumOfPixels, String fileNewName) {
        // 首先解析图片的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只要图片的宽高
        // filePath如果不是一个标准的图片路径，解析出来的容错就是宽高都是0
        BitmapFactory.decodeFile(filePath, options);
        // 根据宽高等比缩小，以防OOM
        maxNumOfPixels = !(maxNumOfPixels > 0) ? MAX_IMAGE_DECODE_ZONE : maxNumOfPixels;
        options.inSampleSize = computeSampleSize(options, maxNumOfPixels);
        // 真正读图
        options.inJustDecodeBounds = false;
        // Because this decode is already sampled, only the reduced bitmap is rotated and written.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        bmp = picRotate(bmp, filePath);

        File newFile = writeBitmapToFile(bmp, fileNewName);
        // The path names fileNewName even if writing failed, since writeBitmapToFile returns its
        // File in every case.
        return newFile.getAbsolutePath();
    }

    /**
     * 获取filePath文件的bitmap字节数组
     * 
     * @param filePath
     * @return
     */
    private static byte[] getBitmapByteFromPath(String filePath) {
        // Reads the file in 1 KB chunks; on an error the bytes read so far, possibly none, are
        // returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            byte[] b = new byte[1024];
            int length;
            while (-1 != (length = fis.read(b))) {
                bos.write(b, 0, length);
            }
        } catch (FileNotFoundException e) {
            AppUtil.print(e);
        } catch (IOException e) {
            AppUtil.print(e);
        } finally {
            CloseUtil.closeCloseable(bos);
            if (fis != null) {
                CloseUtil.closeCloseable(fis);
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the data
        // after the finally block.
        return bos.toByteArray();
    }

    /**
     * 压缩bitmap获得新的文件地址，注意此方法会回收bitmap，若是有后续操作，请使用副本
     * 
     * @param bitmap
     * @param maxNumOfPixels
     * @param fileName
     * @return
     */
    private static String compressBitmap(Bitmap bitmap, double maxNumOfPixels, String fileName) {
        if (bitmap == null) {
            return "";
        }
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        // The bitmap is round-tripped through JPEG bytes so that getBitmapFromByte can apply the
        // pixel budget through inSampleSize, which only takes effect while decoding.
        byte[] bitmapByte = getByteFromBitmap(bitmap);
        Bitmap tempBitmap = getBitmapFromByte(bitmapByte, maxNumOfPixels);

        return writeBitmapToFile(tempBitmap, fileName).getAbsolutePath();
    }

    /**
     * 将bitmap写入到文件，返回该文件，注意此方法会回收bitmap，若是有后续操作，请使用副本
     * 
     * @param bitmap
     * @param fileName
     *            文件命名，绝对路径
     * @return
     */
    public static File writeBitmapToFile(Bitmap bitmap, String fileName) {
        // fileName is used as a full path, and the File is returned whether or not writing
        // succeeded.
        File file = new File(fileName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Recycling happens only after compress returns without throwing, and afterwards the
            // bitmap must not be drawn or read.
            bitmap.recycle();
        } catch (Exception e) {
            AppUtil.print(e);
        } finally {
            CloseUtil.closeCloseable(outputStream);
        }
        return file;
    }

}
