/*
 * Receives the DataResponseEntity produced when a data-loading task finishes.
 */
package com.android.lib.task;

import com.android.lib.data.DataResponseEntity;

public interface TaskCallBack {
	
	/**
     * 数据加载执行任务完成
     * 
     * @param result 数据请求返回结果实体对象
     * */
    public void ontaskFinished(DataResponseEntity result);
	
}
