/*
 * Requests the return calendar list for a repayment date and channel type, using the current
 * user's id and token, and routes the outcome. A successful ReturnCalendarResponseEntity goes to
 * the optional callback. A failed one shows its error text in a TipDialog instead, so the callback
 * only ever sees successful results.
 */
package com.caltedex.yqdi.pages.common.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.product.ReturnCalendarResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

public class ReturnCalendarTask extends YqdBasicTipsTask{

    private String repaymentDate;
    private String channelType;
    private TaskCallBack callBack;

    public ReturnCalendarTask(BasicActivity activity,String repaymentDate,String channelType,TaskCallBack callBack) {
        super(activity);
        this.repaymentDate = repaymentDate;
        this.channelType = channelType;
        this.callBack = callBack;
    }

    @Override
    protected void onTaskFinished(DataResponseEntity response) {
        super.onTaskFinished(response);

        // Responses of any other type, or null, end here with neither a callback nor a tip.
        if (!(response instanceof ReturnCalendarResponseEntity)){
            return;
        }

        ReturnCalendarResponseEntity calendarResponseEntity = (ReturnCalendarResponseEntity) response;

        // When isOk is true but no callback was given, nothing further happens.
        if (calendarResponseEntity.isOk()) {
            if (callBack != null){
                callBack.ontaskFinished(calendarResponseEntity);
            }
        } else {
            TipDialog.showTips(calendarResponseEntity.getError());
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... params) {
        return YqdApi.getProductApi().getReturnCalendarList(
                UserCoreInfo.getCurUserId(),
                UserCoreInfo.getCurUserToken(),
                repaymentDate,
                channelType
        );
    }
}
