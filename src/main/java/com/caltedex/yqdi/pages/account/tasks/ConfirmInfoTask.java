/*
 * Sends the current user's id and token, plus the investor and payment fields captured at
 * construction, to the account API's confirm-info call off the main thread. When the call
 * finishes, the superclass handles the response first. A successful SubmitInfoResponseEntity then
 * goes to the callback, and a failed one shows its error text in a tip dialog.
 */
package com.caltedex.yqdi.pages.account.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.account.SubmitInfoResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

public class ConfirmInfoTask extends YqdBasicTipsTask {

    private TaskCallBack callBack;
    private String investorPhone;
    private String id;
    private String productId;
    private String payBankCard;
    private String payBankName;
    private String investorUserId;
    private String investorBankname;
    private String investorBranchBankname;

    /**
     * Every value is stored exactly as passed, with no checks, and callBack may be null.
     */
    public ConfirmInfoTask(BasicActivity activity, String investorPhone, String id, String productId, String payBankCard,
                           String payBankName, String investorUserId, String investorBankname,
                           String investorBranchBankname, TaskCallBack callBack) {
        super(activity);
        this.investorPhone = investorPhone;
        this.id = id;
        this.productId = productId;
        this.payBankCard = payBankCard;
        this.payBankName = payBankName;
        this.investorUserId = investorUserId;
        this.investorBankname = investorBankname;
        this.investorBranchBankname = investorBranchBankname;
        this.callBack = callBack;
    }


    @Override
    protected void onTaskFinished(DataResponseEntity entity) {
        super.onTaskFinished(entity);
        // A null result or any other entity type stops here after the superclass handling, with no
        // callback and no tip.
        if (!(entity instanceof SubmitInfoResponseEntity)) {
            return;
        }
        SubmitInfoResponseEntity responseEntity = (SubmitInfoResponseEntity) entity;
        if (responseEntity.isOk()) {
            if (callBack != null) {
                callBack.ontaskFinished(responseEntity);
            }
        } else {
            // On failure only the tip is shown and the callback is never called, so callers hear
            // about success alone.
            TipDialog.showTips(responseEntity.getError());
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... params) {
        // The execute params are ignored, and the user id and token are read from UserCoreInfo
        // when the background work runs, not when the task is built.
        return YqdApi.getAccountApi().confirmInfo(UserCoreInfo.getCurUserId(),
                UserCoreInfo.getCurUserToken(),investorPhone,id,productId,payBankCard,payBankName,investorUserId,
                investorBankname,investorBranchBankname);
    }


}
