package com.caltedex.config.settings.taskflow;

import com.android.lib.data.DataItemResult;
import com.android.lib.taskflow.ProcessFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller's task-flow settings, which the library loads by this name: each public static field is a
 * URI flag and names the step method run for it; Service runs the business after the last step.
 */
public class TaskFlowConfig {
    public static final String LOGIN = "needLogin";
    public static final String CARD = "needCard";
    private static final List<String> RUN = new ArrayList<>();

    public static List<String> run() {
        return RUN;
    }

    public static void needLogin(ProcessFlow.ProcessFlowCallBack next) {
        RUN.add("login");
        next.processCallback(true);
    }

    public static void needCard(ProcessFlow.ProcessFlowCallBack next) {
        RUN.add("card");
        next.processCallback(true);
    }

    public static void Service(String business, DataItemResult params) {
        RUN.add(business + " " + params.detailInfo.getString("amount"));
    }
}
