/*
 * Callbacks from HttpUtil.upload: onStart first, onUpLoading while the file is written, then
 * success, timeout or failure.
 */
package com.android.lib.net.http.depend;

/**
 * 上传回调
 */
public interface HttpUpLoadHandle {
    public void onStart();

    public void onUpLoading(long current, long total);

    public void onSuccess(String respose, int code);

    public void onFailure(Exception exception);

    public void onTimeOut();
}
