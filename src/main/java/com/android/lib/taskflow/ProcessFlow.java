/*
 * Runs single steps of a TaskFlow by calling public static methods, found by name through
 * reflection, on a configured flow class. doProcess invokes the method that has the step's name
 * and passes it a callback. processCallback then moves TaskFlow to its next step, to its final
 * business call, or back one step. setTaskFlow must be called before any step runs.
 */
package com.android.lib.taskflow;

import android.text.TextUtils;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemResult;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/** 流程处理 */
public class ProcessFlow {

	private TaskFlow mTaskFlow;

	private ProcessFlowCallBack mProcessFlowCallback = new ProcessFlowCallBack();

	private DataItemResult mParam;

	private void setParam(DataItemResult param) {
		mParam = param;
	}

	/** 设置主流程 */
	public void setTaskFlow(TaskFlow taskFlow) {
		mTaskFlow = taskFlow;
	}

	public class ProcessFlowCallBack implements BaseFlowCallBack {

		@Override
		public void processCallback(boolean processresult) {
			// hasNextTask advances the sequence as a side effect. When no step is left, the
			// business action runs.
			if (processresult) {
				if (mTaskFlow.hasNextTask()) {
					mTaskFlow.doNextTask();
				} else {
					mTaskFlow.doBusiness();
				}
			} else {
				// 回退当前流程节点
				mTaskFlow.rollBack();
			}

		}

	}

	/** 根据请求结果详情进行相应的流程处理 */
	public void doProcess(TaskDetail taskdetail, DataItemResult param) {
		setParam(param);
		String processname = taskdetail.getTaskName();

		List<String> processlist = mTaskFlow.getTaskConfigGroup();
		if (processlist != null) {
			for (String name : processlist) {
				// A name with no configured match runs nothing, so no callback follows and the
				// flow stops there.
				if (processname.equals(name)) {
					callAppAction(name, mProcessFlowCallback);
					return;
				}
			}
		}

	}

	/** 所有流程结束，进行实际业务处理 */
	public void doBusiness(String businessName) {
		if(TextUtils.isEmpty(businessName)){
			return;
		}
		
		// Invokes a static method named Service with the business name and the parameters stored
		// by the last doProcess.
		callAppAction("Service", businessName, mParam);
	}

	private boolean callAppAction(String methodName, ProcessFlowCallBack param) {

		return callReflectMethods(getCallBackClass(), null, methodName,
				new Class<?>[] { ProcessFlowCallBack.class },
				new Object[] { param });
	}

	private boolean callAppAction(String methodName, String businessName,
			DataItemResult param) {

		return callReflectMethods(getCallBackClass(), null, methodName,
				new Class<?>[] { String.class, DataItemResult.class },
				new Object[] { businessName,param });
	}

	// 获取回调相应的class
	private Class<?> getCallBackClass() {
		Class<?> cls = null;
		try {
			cls = Class
					.forName("com.caltedex.config.settings.taskflow.TaskFlowConfig");
		} catch (Exception e) {
		}
		return cls;
	}

	/**
	 * Yields false when the class is missing, no public method matches, the method's static-ness
	 * does not fit the sender, the result is not a Boolean, or the call throws.
	 */
	private boolean callReflectMethods(Class<?> cls, Object sender,
			String methodName, Class<?>[] parameterTypes, Object[] args) {
		if (cls == null) {
			return false;
		}
		try {
			Method callBack = cls.getMethod(methodName, parameterTypes);
			if (sender == null) {
				if (!Modifier.isStatic(callBack.getModifiers())) {
					return false;
				}
			} else {
				if (Modifier.isStatic(callBack.getModifiers())) {
					return false;
				}
			}

			Object result = callBack.invoke(sender, args);
			if (result != null && result instanceof Boolean) {
				return (Boolean) result;
			}
		} catch (Exception e) {
			AppUtil.print(e);
		}

		return false;

	}

}
