/*
 * Download callbacks: start with the target file, progress as current and total, then success with
 * the file or failure.
 */
package com.android.lib.net.http.depend;

import java.io.File;

/**
 * 下载回调
 */
public interface HttpDownLoadHandle {
    public void onStart(File file);

    public void onDownLoading(long current, long total);

    public void onSuccess(File file);

    public void onFailure(Exception exception);
}
