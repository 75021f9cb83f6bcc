/*
 * Holds one shared task flow. parserTaskFlowURI stores a business name and a parameter table,
 * builds an ordered list of named steps from the table, and starts the first step through
 * ProcessFlow. Steps then advance through hasNextTask and doNextTask, or step back through
 * rollBack, as ProcessFlow's callback decides. The business action runs after the last step.
 */
package com.android.lib.taskflow;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.misc.JavaReflectClass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 主流程、流程路由处理 */
public class TaskFlow {
	// 采用单例模式
	private static TaskFlow mTaskFlow;

	private TaskFlow() {

	}

	public static TaskFlow getInstance() {
		if (mTaskFlow == null) {
			mTaskFlow = new TaskFlow();
		}
		return mTaskFlow;
	}

	private String mBusinessName;

	private void setBusinessName(String businessName) {
		mBusinessName = businessName;
	}
	private DataItemResult mParam;
	private void setParam(DataItemResult param) {
		mParam = param;
	}
	
	/** 当前事务节点 */
	private int mCurSequence = 0;
	/**
	 * 保存单元流程
	 */
	private List<TaskDetail> taskList = new ArrayList<TaskDetail>();

	private ProcessFlow mProcessflow = new ProcessFlow();
	
	/** 请求表格内，任务流程开关 */
	public static final JavaReflectClass mReflect = new JavaReflectClass(
			"com.caltedex.config.settings.taskflow.TaskFlowConfig");

	public void parserTaskFlowURI(String uri,DataItemResult param) {
		setBusinessName(uri);
		setParam(param);
		buildTaskFlow();
		// 处理第一节流程
		doNextTask();

	}

	

	/**
	 * 获取任务列表所对应的任务流程配置
	 * **/
	public List<String> getTaskConfigGroup() {
		// Each static field of the configuration class contributes its string value, so field
		// values, not field names, identify steps.
		List<Field> fields = mReflect.getStaticFileds();
		List<String> taskConfigGroup = new ArrayList<String>();
		if (fields != null) {
			for (Field filed : fields) {
				taskConfigGroup.add(mReflect.getStaticFieldString(filed
						.getName(), ""));
			}
		}
		return taskConfigGroup;
	}

	/** 构建主线流程 */
	private void buildTaskFlow() {
		initTaskFlow();
		List<String> taskConfigGroup = getTaskConfigGroup();
		
		DataItemResult param = mParam;
		
		int count = param.getDataCount();
		for (int i = 0; i < count; i++) {
			DataItemDetail detailinfo = param.getItem(i);
			for (String taskConfig : taskConfigGroup) {
				// Only the first configured name whose flag is true in an item becomes a step, so
				// each item yields at most one step, in item order.
				if (detailinfo.getBoolean(taskConfig)) {
					TaskDetail taskDetail = new TaskDetail();
					taskDetail.setTaskName(taskConfig);
					taskList.add(taskDetail);
					break;
				}
			}
		}
		mProcessflow.setTaskFlow(this);
	}

	/** 初始化状态 */
	private void initTaskFlow() {
		mCurSequence = 0;
		taskList.clear();
	}

	/** 处理流程 */
	public void doNextTask() {
		// Needs a non-empty list: a flow built with no matching items throws
		// IndexOutOfBoundsException here.
		TaskDetail taskDetail = taskList.get(mCurSequence);
		// 具体流程处理
		mProcessflow.doProcess(taskDetail,mParam);
	}

	/** 判断是否还有下一流程 */
	public boolean hasNextTask() {
		// Changes the sequence on every call, so it must be called once per completed step.
		mCurSequence++;
		if (mCurSequence >= taskList.size()) {
			return false;
		} else {
			return true;
		}

	}

	/** 处理具体业务流程 */
	public void doBusiness() {
			mProcessflow.doBusiness(mBusinessName);
	}
	
	public void rollBack(){
		// Moves back from the current step: a failure reported at step 2 leaves the sequence at 1.
		mCurSequence--;
	}

}
