/*
 * Runs a file upload as a SilentTask and forwards transport events from an HttpUpLoadHandle to an
 * optional UploadListener. Only the constructor that takes a listener builds the handle; the
 * no-argument constructor leaves it null. Network loss, failure and timeout set interruptUpload
 * and report failure, and success reports success. Byte progress becomes a percentage, published
 * through AsyncTask so that onProgressUpdate hands it to the listener.
 */
package com.android.lib.task;

import com.android.lib.misc.BasicActivity;
import com.android.lib.net.NetworkManager;
import com.android.lib.net.http.depend.HttpUpLoadHandle;

/**
 * 文件上传类型任务
 */
public abstract class UploadFileTask extends SilentTask {

	public HttpUpLoadHandle upLoadHandle;

    private UploadListener uploadListener;

    /**
     * Volatile so that a write from a handle callback is visible to readers on other threads; the
     * code here only ever sets it to true.
     */
    public volatile boolean interruptUpload;

    public UploadFileTask(){

    }

    public UploadFileTask(BasicActivity curActivity, UploadListener uploadListener) {
        super(curActivity);
        this.uploadListener = uploadListener;
        upLoadHandle = buildUploadHandle();
    }


	private HttpUpLoadHandle buildUploadHandle(){
		return new HttpUpLoadHandle(){

			@Override
            public void onStart() {
                if(uploadListener!=null){
                    uploadListener.onStart();
                }
            }

            @Override
            public void onUpLoading(long current, long count) {
                // Network loss is checked on each progress event, before any percentage is
                // published.
                if (!NetworkManager.networkIsConnected()) {// 是否有网络
                    interruptUpload = true;
                    if(uploadListener!=null){
                        uploadListener.onFailure();
                    }
                    return;
                }
                // Percent of bytes sent, lowered by one unless it is zero: 512 of 1024 gives 50,
                // published as 49, and a finished 1024 of 1024 is published as 99.
                int index =(int) (current * 100f/count);
                // 如果进度是 100,则说明还在传输数据并没有上传成功,在上传数据的过程中这个数不能超过99,故在这里处理一下
                if (index != 0) {
                    index--;
                }
                publishProgress(index);
            }

            @Override
            public void onFailure(Exception error) {
                interruptUpload = true;
                if(uploadListener!=null){
                    uploadListener.onFailure();
                }
            }

            @Override
            public void onSuccess(String jsonStr, int statusCode) {
                if(uploadListener!=null){
                    uploadListener.onSucceed();
                }
            }

            @Override
            public void onTimeOut() {
                interruptUpload = true;
                if(uploadListener!=null){
                    uploadListener.onFailure();
                }
            }
        };

	}
	
	/** 是否中断上传 */
	public boolean isInterruptUpload() {
		return interruptUpload;
	}

    /**
     * 上传文件进度变化接口
     * */
    public interface UploadListener{
        public static final int START = 0;//开始上传
        public static final int SUCCEED = 11;//上传成功
        public static final int FAILD =  1;//上传失败
        public static final int UPLOADDING =  22;//上传中

        public void onStart();
        public void onProgressUpdate(Integer progress);
        public void onFailure();
        public void onSucceed();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if(uploadListener != null){
            // Only the first value is forwarded; publishProgress above passes exactly one.
            uploadListener.onProgressUpdate(values[0]);
        }
    }
}
