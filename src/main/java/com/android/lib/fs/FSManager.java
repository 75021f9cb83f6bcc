/*
 * Wraps java.io.File checks on a path string: deleting a single file, testing whether a path is a
 * file or a directory, and opening and closing a FileOutputStream. Each method that takes a path
 * handles a null or empty path first, so that case never reaches File. getFileOutPutStream and
 * closeFileOutPutStream work as a pair: the caller owns the stream it is given and passes it back
 * to be closed.
 */
package com.android.lib.fs;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/** 
* @ClassName: FSManager
* @Description: 文件管理
*/
public class FSManager {

    /** 移除文件
     * @Title: removeFile
     * @param @param filePath
     * @param @return
     * @return boolean    返回文件删除是否成功与否
     */
    public static boolean removeFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            // 如果文件不存在就算删除成功
            return true;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            // 文件夹不进行操作
            return false;
        }
        else if (file.isFile()) {
            return file.delete();
        }
        else {
            // Reached when the path is neither a file nor a directory, for example when nothing
            // exists there. A missing file counts as removed, so a repeated call still returns
            // true.
            return true;
        }
    }
    
    public static boolean isFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        else {
            return new File(filePath).isFile();
        }
    }
    
    public static boolean isDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        else {
            return new File(filePath).isDirectory();
        }
    }
    
    /**
     * 关闭文件写入流
     * @Title: closeFileOutPutStream
     * @param @param fileOutPutStream
     * @return void    
     */
    public static void closeFileOutPutStream(FileOutputStream fileOutPutStream) {
        if (null != fileOutPutStream) {
            try {
                fileOutPutStream.close();
            }
            catch (Exception e) {
            }
        }
    }
    
    /**
     * 获取文件写入流
     * @Title: getFileOutPutStream
     * @param @param filePath
     * @param @return
     * @return FileOutputStream    文件写入流
     */
    public static FileOutputStream getFileOutPutStream(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        else {
            try {
                return new FileOutputStream(filePath);
            }
            catch (Exception e) {
                // Any failure to open, such as a missing parent directory, becomes null, so
                // callers must check for null before writing.
                return null;
            }
        }
    }
}
