/*
 * Static entry points for task flows: one starts the shared TaskFlow, and the other reports
 * whether a parameter table turns on any configured step.
 */
package com.android.lib.taskflow;

import com.android.lib.data.DataItemResult;
import com.android.lib.misc.JavaReflectClass;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 业务接口内部流程处理
 * **/

public class TaskFlowOpenUrl {
    
	/** 任务流程开关 */
	public static final JavaReflectClass mReflect = new JavaReflectClass(
			"com.caltedex.config.settings.taskflow.TaskFlowConfig");

	/** 判断并启动任务流程处理 */
	public static void parserTaskFlowURI(String uri, DataItemResult params) {
		TaskFlow.getInstance().parserTaskFlowURI(uri,params);
	}

	/** 判断表格参数信息是否带有流程标识，提供流程标识操作 */
	public static boolean isTaskFlowURI(DataItemResult params) {
		List<Field> fields = mReflect.getStaticFileds();
		if (fields == null) {
			return false;
		}
		for (Field filed : fields) {
			String key = mReflect.getStaticFieldString(filed.getName(), "");
			// Checks only the table's detailInfo, while TaskFlow builds its steps from the
			// individual items.
			if (params.detailInfo.getBoolean(key)) {
				return true;
			}
		}
		return false;
	}
}
