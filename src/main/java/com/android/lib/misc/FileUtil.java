/*
 * Builds per-app cache directories under either the app's cache area or the shared storage root,
 * and provides helpers to delete trees, read assets, copy files and read or write text. Each
 * public getter that takes a dirName appends it to a private base getter and then creates the
 * folder through createFile. The base getters use external storage only while it is mounted and
 * fall back to the app's internal cache otherwise. Most helpers log failures through AppUtil.print
 * rather than throwing, so callers see empty, null, zero or -1 results instead of exceptions.
 */
package com.android.lib.misc;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.settings.LocalSettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class FileUtil {
    /**
     * The three base folder names share the product-name prefix and differ only by suffix, so
     * image, data and client files stay in separate sibling folders.
     */
    private static final String APP_IMAGE_CACHE_NAME = LocalSettings.APP_PRODUCT_NAME + "-image-cache";
    private static final String APP_DATA_CACHE_NAME = LocalSettings.APP_PRODUCT_NAME + "-data-cache";
    private static final String APP_CLIENT_CACHE_NAME = LocalSettings.APP_PRODUCT_NAME + "-client";

    /**
     * Returns <app cache>/<product>-image-cache/<dirName> and creates it if needed, or null for a
     * null or empty name. For example, "avatar" ends in .../<product>-image-cache/avatar;
     * java.io.File drops the base's trailing separator, so only one separator appears.
     */
    public final static File getAppImageCacheDir(String dirName) {
        if (TextUtils.isEmpty(dirName))
            return null;
        File fileDir = new File(getAppImageCacheDir().getPath() + File.separator + dirName);
        createFile(fileDir);
        return fileDir;
    }

    /**
     * Same as the app variant, but rooted at getSysExternalStoryDir, which is the storage root
     * itself when mounted rather than the app-specific cache folder.
     */
    public final static File getExternalImageCacheDir(String dirName) {
        if (TextUtils.isEmpty(dirName))
            return null;
        File fileDir = new File(getExternalImageCacheDir().getPath() + File.separator + dirName);
        createFile(fileDir);
        return fileDir;
    }

    /**
     * Data-cache counterpart of getAppImageCacheDir(String), with the same null-on-empty rule and
     * on-demand creation.
     */
    public final static File getAppDataCacheDir(String dirName) {
        if (TextUtils.isEmpty(dirName))
            return null;
        File fileDir = new File(getAppDataCacheDir().getPath() + File.separator + dirName);
        createFile(fileDir);
        return fileDir;
    }

    /**
     * Data-cache folder rooted at the storage root, or at the internal cache when storage is not
     * mounted.
     */
    public final static File getExternalDataCacheDir(String dirName) {
        if (TextUtils.isEmpty(dirName))
            return null;
        File fileDir = new File(getExternalDataCacheDir().getPath() + File.separator + dirName);
        createFile(fileDir);
        return fileDir;
    }

    /**
     * Client folder under the app cache base, created on demand.
     */
    public final static File getAppClientDir(String dirName) {
        if (TextUtils.isEmpty(dirName))
            return null;
        File fileDir = new File(getAppClientDir().getPath() + File.separator + dirName);
        createFile(fileDir);
        return fileDir;
    }

    /**
     * Client folder under the storage root; the name lacks the Dir suffix but it behaves like the
     * other getters.
     */
    public final static File getExternalClient(String dirName) {
        if (TextUtils.isEmpty(dirName))
            return null;
        File fileDir = new File(getExternalClientDir().getPath() + File.separator + dirName);
        createFile(fileDir);
        return fileDir;
    }

    /**
     * mkdirs also creates missing parents; its result is ignored, so callers receive the File even
     * when creation failed.
     */
    private final static void createFile(File fileDir) {
        if (fileDir == null)
            return;
        if (fileDir.exists())
            return;
        fileDir.mkdirs();
    }

    /**
     * Only the MEDIA_MOUNTED state counts, so read-only or removed storage falls back to internal
     * cache.
     */
    private final static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Returns the shared storage root when it is mounted, otherwise the app's internal cache
     * directory.
     */
    public final static File getSysExternalStoryDir() {
        File dir;
        if (hasExternalStorage()) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = AppMain.getApp().getCacheDir();
        }
        return dir;
    }

    /**
     * Picks the app-specific external cache when storage is mounted, else the internal cache.
     */
    private final static File getAppCacheDir() {
        File appCacheBaseDir;
        if (hasExternalStorage()) {
            appCacheBaseDir = FileUtil.getAppExternalCacheDir(AppMain.getApp());
        } else {
            appCacheBaseDir = AppMain.getApp().getCacheDir();
        }
        return appCacheBaseDir;
    }

    /**
     * On API 8 and later it uses the platform's external cache dir. If that returns null, it shows
     * a tip and falls through to a hand-built path.
     */
    private static final File getAppExternalCacheDir(final Context context) {
        if (SDKUtil.hasFroyo()) {
            final File appCacheDir = context.getExternalCacheDir();
            if (appCacheDir != null) {
                return appCacheDir;
            } else
                Tips.showTips("手机存储空间不足");
        }
        // Builds the conventional app cache path under the storage root for pre-Froyo devices or
        // when the platform gave null.
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }


    private static final File getAppImageCacheDir() {
        return new File(getAppCacheDir().getPath() + File.separator + APP_IMAGE_CACHE_NAME + File.separator);
    }

    private static final File getExternalImageCacheDir() {
        return new File(getSysExternalStoryDir().getPath() + File.separator + APP_IMAGE_CACHE_NAME + File.separator);
    }

    private static final File getAppDataCacheDir() {
        return new File(getAppCacheDir().getPath() + File.separator + APP_DATA_CACHE_NAME + File.separator);
    }

    private static final File getExternalDataCacheDir() {
        // Concatenating the File directly uses its toString, which equals getPath, so the result
        // matches the other base getters.
        return new File(getSysExternalStoryDir() + File.separator + APP_DATA_CACHE_NAME + File.separator);
    }

    private static final File getAppClientDir() {
        return new File(getAppCacheDir().getPath()
                + File.separator
                + APP_CLIENT_CACHE_NAME
                + File.separator);
    }

    private static final File getExternalClientDir() {
        return new File(getSysExternalStoryDir().getPath()
                + File.separator
                + APP_CLIENT_CACHE_NAME
                + File.separator);
    }


    /**
     * Recursively deletes all files under the given path; directories themselves are kept.
     */
    public static void deleteFile(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    if (file.exists()) {
                        file.delete();
                    }
                } else if (file.isDirectory()) {
                    // listFiles can return null on an I/O error; the resulting exception is caught
                    // below and logged.
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
        } catch (Exception e) {
            AppUtil.print(e);
        }
    }

    /**
     * Empties the directory at path without removing it: it deletes files and, for each
     * subdirectory, recurses and then removes it. It returns true only if at least one
     * subdirectory was processed. A missing path, a non-directory, an unlistable directory or one
     * holding only files returns false.
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        if (tempList == null) {
            return flag;
        }
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + File.separator + tempList[i]);
                // delFolder calls delAllFile again on the already emptied subtree, then deletes
                // the now-empty directory.
                delFolder(path + File.separator + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * File.delete only removes an empty directory, so emptying it first is required; a failed
     * delete is silent.
     */
    public static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath);
            String filePath = folderPath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            AppUtil.print(e);
        }
    }

    /**
     * Sizes the buffer from available() and fills it with one read, then decodes the bytes as
     * UTF-8. It returns "" when the asset cannot be opened.
     */
    public static String readAssest(String fn) {
        String res = "";
        InputStream is = null;
        try {
            is = AppMain.getApp().getAssets().open(fn);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            res = new String(buffer, "UTF-8");
        } catch (IOException e) {
            AppUtil.print(e);
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    AppUtil.print(e);
                }

        }
        return res;
    }

    /**
     * Only copyFile's precondition failures reach exception; I/O errors during the copy are just
     * logged.
     */
    public interface CopyFileListener {
        void success(String target);

        void exception(String errInfo);
    }

    /**
     * Returns the source's byte count on success (a 1024-byte file gives 1024), -1 when the source
     * or target dir is missing or name is null, and 0 on an I/O error. An existing destination
     * file is truncated and overwritten.
     */
    public static long copyFile(File source, File target, String name, CopyFileListener listener) {
        if (!source.exists()) {
            if (listener != null)
                listener.exception("源文件不存在");
            return -1;
        }
        if (!target.exists()) {
            if (listener != null)
                listener.exception("目标目录不存在");
            return -1;
        }
        if (name == null) {
            if (listener != null)
                listener.exception("文件名为null");
            return -1;
        }
        long size = -1;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            File destFile = new File(target, name);
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(destFile).getChannel();
            size = inputChannel.size();
            // The whole length is requested in one transferTo call, and the returned count is not
            // checked against size.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            if (listener != null)
                listener.success(destFile.getPath());
        } catch (FileNotFoundException e) {
            size = 0;
            AppUtil.print(e);
        } catch (IOException e) {
            size = 0;
            AppUtil.print(e);
        } finally {
            closeQuietly(inputChannel);
            closeQuietly(outputChannel);
        }
        return size;
    }

    /**
     * Returns null for a missing file; otherwise it appends "\n" after every line, so a file
     * holding "a\r\nb" yields "a\nb\n". A read error returns what was read so far.
     */
    public static String readString(String path) {
        String res = "";
        File file = new File(path);
        if (!file.exists())
            return null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String data;

            while (((data = bufferedReader.readLine()) != null)) {
                res += data;
                res += "\n";
            }
        } catch (Exception e) {
            AppUtil.print(e);
        } finally {
            closeQuietly(bufferedReader);
        }
        return res;
    }

    /**
     * FileWriter without append replaces existing content. Parent directories are not created, so
     * a missing parent makes createNewFile throw, and that error is logged.
     */
    public static void writeString(String path, String data) {
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(path);
            if (!file.exists())
                file.createNewFile();
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(data);
        } catch (Exception e) {
            AppUtil.print(e);
        } finally {
            closeQuietly(bufferedWriter);
        }
    }

    /**
     * Accepts null so finally blocks can close resources that were never opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            AppUtil.print(e);
        }
    }
}
