/*
 * Requests a contract for the current user by contract id, a second id and a request type, off the
 * main thread. After the superclass handling, a successful ViewContractResponseEntity goes to the
 * optional callback, and otherwise the response's error is shown in a tip dialog.
 */
package com.caltedex.yqdi.pages.account.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.account.ViewContractResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * 查看合同
 */
public class ViewContractTask extends YqdBasicTipsTask {

    private TaskCallBack callBack;
    private String contractId;
    private String id;
    private String contractReqType;



    public ViewContractTask(BasicActivity activity, String contractId, String id,
                            String contractReqType, TaskCallBack callBack) {
        super(activity);
        this.contractId = contractId;
        this.id = id;
        this.contractReqType = contractReqType;
        this.callBack = callBack;
    }


    @Override
    protected void onTaskFinished(DataResponseEntity entity) {
        super.onTaskFinished(entity);
        // Only a ViewContractResponseEntity continues, and a null or other result stops without a
        // callback or a tip.
        if (!(entity instanceof ViewContractResponseEntity)) {
            return;
        }
        ViewContractResponseEntity responseEntity = (ViewContractResponseEntity) entity;
        if (responseEntity.isOk()) {
            if (callBack != null) {
                callBack.ontaskFinished(responseEntity);
            }
        } else {
            // The callback is skipped on failure, and the user sees only this tip.
            TipDialog.showTips(responseEntity.getError());
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... params) {
        // The three stored strings are passed in the same order they were given to the
        // constructor, and the execute params are ignored.
        return YqdApi.getAccountApi().getContract(UserCoreInfo.getCurUserId(),
                UserCoreInfo.getCurUserToken(),contractId,id,contractReqType);
    }


}
