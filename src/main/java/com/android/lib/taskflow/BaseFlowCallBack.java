package com.android.lib.taskflow;

/**
 * In ProcessFlow, true moves on to the next node, or to the business call after the last node;
 * false steps the node index back by one.
 */
public interface BaseFlowCallBack {
	
	/** 根据判断返回条件结果进行接入流程操作 
	 * @param processresult 流程执行结果   true,false*/
	public void processCallback(boolean processresult);
}
