/*
 * Callbacks from HttpUtil get and post: onSuccess on 200, otherwise onTimeOut or onFailure.
 */
package com.android.lib.net.http.depend;

/**
 * 返回结果回调
 */
public interface HttpResponseHandle {
    public void onSuccess(String respose, int code);

    public void onFailure(Exception exception);

    public void onTimeOut();
}
