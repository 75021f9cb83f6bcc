/*
 * Renders one contract-signing record in a list and wires its action buttons by the record's
 * status code. bindView looks up the views once, and bindData then fills them from mDetail. The
 * status code picks the colour scheme and which of the sign button, wait label and two right-hand
 * buttons appear. Clicks lead to toSign, which opens either the sign-confirm page or a
 * risk-evaluation web page, or to checkContract, which runs a task to fetch the contract URL and
 * then opens it.
 */
package com.caltedex.yqdi.views.cells;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.lib.app.AppActivities;
import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.StrUtil;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.list.DataListCell;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.account.ViewContractResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.pages.account.SignConfirmActivity;
import com.caltedex.yqdi.pages.account.tasks.ViewContractTask;
import com.caltedex.yqdi.ui.ShowWebPageActivity;
import com.caltedex.yqdi.views.dialog.CustomTipsDialog;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

public class CommonContractListCell extends DataListCell {

    private TextView productName;
    private TextView productCode;
    private TextView rate;
    private TextView term;
    private TextView status;
    private TextView time;
    private TextView yuan;
    private TextView amount;
    private TextView yuanUnit;
    private TextView toSign;
    private TextView wait;
    private TextView rightButton1;
    private TextView rightButton2;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_layout_contract_list_item;
    }

    @Override
    public void bindView() {
        // Every field looked up here is used by bindData without null checks, so this must run
        // first and each ID must exist in the layout.
        productName = (TextView) findViewById(R.id.product_name);
        productCode = (TextView) findViewById(R.id.product_code);
        rate = (TextView) findViewById(R.id.rate);
        term = (TextView) findViewById(R.id.term);
        status = (TextView) findViewById(R.id.status);
        time = (TextView) findViewById(R.id.time);
        yuan = (TextView) findViewById(R.id.yuan);
        amount = (TextView) findViewById(R.id.amount);
        yuanUnit = (TextView) findViewById(R.id.yuan_unit);
        toSign = (TextView) findViewById(R.id.to_sign);
        wait = (TextView) findViewById(R.id.wait);
        rightButton1 = (TextView) findViewById(R.id.right_button1);
        rightButton2 = (TextView) findViewById(R.id.right_button2);
    }

    @Override
    public void bindData() {
        productName.setText(mDetail.getString("productTitle"));
        productCode.setText(mDetail.getString("productNo"));

        // Only the base rate is shown when dynamicRate is empty or exactly "0"; otherwise the
        // float format shows both values. For example, rate "8.5" with dynamicRate "0" takes the
        // first branch, each value trimmed to 2 decimals. A dynamicRate of "0.00" does not equal
        // "0", so it takes the float branch.
        if (TextUtils.isEmpty(mDetail.getString("dynamicRate")) || mDetail.getString("dynamicRate").equals("0")) {
            String rate_str = String.format(AppUtil.getString(R.string.common_history_rate_format), StrUtil.keepPrecision(mDetail.getString("rate"), 2));
            rate.setText(rate_str);
        } else {
            String rate_str = String.format(AppUtil.getString(R.string.common_history_rate_and_float_format), StrUtil.keepPrecision(mDetail.getString("rate"), 2), StrUtil.keepPrecision(mDetail.getString("dynamicRate"), 2));

            rate.setText(rate_str);
        }

        term.setText(String.format(AppUtil.getString(R.string.common_term_format), mDetail.getString("productPeriod")));

        status.setText(mDetail.getString("statusName"));

        // Keeps the first 10 characters of dateTime. A value shorter than 10 characters makes
        // substring throw StringIndexOutOfBoundsException.
        time.setText(mDetail.getString("dateTime").substring(0, 10));

        // The amount is shown in units of ten thousand with 0 decimals: a confirmAmount of
        // "150000" becomes 15.0 before formatting.
        amount.setText(StrUtil.toCurrencyFromat(StrUtil.toDouble(mDetail.getString("confirmAmount")) / 10000, 0));

        // Status "05" hides every action and greys out the texts and tags.
        if (mDetail.getString("status").equals("05")) {
            toSign.setVisibility(View.GONE);
            wait.setVisibility(View.GONE);
            rightButton1.setVisibility(View.GONE);
            rightButton2.setVisibility(View.GONE);

            productName.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
            rate.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
            term.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
            yuan.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
            amount.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
            yuanUnit.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));

            rate.setBackgroundResource(R.drawable.common_bg_tag_grey);
            term.setBackgroundResource(R.drawable.common_bg_tag_grey);
        } else {
            // For all other statuses every colour and tag background is set explicitly, so the
            // look depends only on the current status and not on what was applied to these views
            // before.
            productName.setTextColor(AppUtil.getColor(R.color.common_text_color_black));
            rate.setTextColor(AppUtil.getColor(R.color.common_tag_org_color));
            term.setTextColor(AppUtil.getColor(R.color.common_tag_org_color));
            yuan.setTextColor(AppUtil.getColor(R.color.common_text_color_black));
            amount.setTextColor(AppUtil.getColor(R.color.common_text_color_black));
            yuanUnit.setTextColor(AppUtil.getColor(R.color.common_text_color_black));

            rate.setBackgroundResource(R.drawable.common_bg_tag_org);
            term.setBackgroundResource(R.drawable.common_bg_tag_org);

            // Status "04" offers only a button to view the signed agreement.
            if (mDetail.getString("status").equals("04")) {
                toSign.setVisibility(View.GONE);
                wait.setVisibility(View.GONE);
                rightButton2.setVisibility(View.GONE);
                rightButton1.setVisibility(View.VISIBLE);

                rightButton1.setText(AppUtil.getString(R.string.sign_record_item_check_contract));

                // 查看协议
                rightButton1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        checkContract(mDetail);
                    }
                });
            } else if (mDetail.getString("status").equals("02")) {
                // Status "02" shows only the sign button.
                toSign.setVisibility(View.VISIBLE);
                wait.setVisibility(View.GONE);
                rightButton1.setVisibility(View.GONE);
                rightButton2.setVisibility(View.GONE);

                // 去签约
                toSign.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // riskEvaluation is passed as the mark that decides between the risk page
                        // and the confirm page.
                        toSign(mDetail.getString("riskEvaluation"), mDetail.getString("productId"), mDetail.getString("id"));
                    }
                });
            } else if (mDetail.getString("status").equals("06")) {
                // Status "06" shows only the waiting label, with no clickable action.
                toSign.setVisibility(View.GONE);
                wait.setVisibility(View.VISIBLE);
                rightButton1.setVisibility(View.GONE);
                rightButton2.setVisibility(View.GONE);
            } else if (mDetail.getString("status").equals("07")) {
                // Status "07" shows two buttons: one for the decline reasons and one for
                // re-signing, which goes through the same toSign flow as "02".
                toSign.setVisibility(View.GONE);
                wait.setVisibility(View.GONE);
                rightButton1.setVisibility(View.VISIBLE);
                rightButton2.setVisibility(View.VISIBLE);

                rightButton1.setText(AppUtil.getString(R.string.sign_record_item_check_reasons));
                rightButton2.setText(AppUtil.getString(R.string.sign_record_item_re_sign));

                // 查看原因
                rightButton1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Shows the record's declinedComment in a tips dialog with an empty title,
                        // over whichever activity is current.
                        new CustomTipsDialog(AppActivities.getCurActiity(), false, "", mDetail.getString("declinedComment"), null).show();
                    }
                });

                // 重新签约
                rightButton2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toSign(mDetail.getString("riskEvaluation"), mDetail.getString("productId"), mDetail.getString("id"));
                    }
                });
            } else {
                // Any other status keeps the normal colours but offers no action.
                toSign.setVisibility(View.GONE);
                wait.setVisibility(View.GONE);
                rightButton1.setVisibility(View.GONE);
                rightButton2.setVisibility(View.GONE);
            }
        }
    }

    // 去签约
    private void toSign(String mark, String productId, String detailId) {
        // A mark that is null or empty goes straight to the sign-confirm page. Otherwise the mark,
        // productId and detailId are built into a risk URL, which opens in a web page with an
        // empty title.
        if (TextUtils.isEmpty(mark)) {// 没有风险测评
            SignConfirmActivity.showPage(AppActivities.getCurActiity(), productId, detailId);// 进入签约确认页
        } else {// 有风险测评
            String url = YqdApi.getWebApi().getToRiskUrl(mark, productId, detailId);
            ShowWebPageActivity.showPage(AppActivities.getCurActiity(), "", url);// 进入Web页面
        }
    }

    // 查看协议
    private void checkContract(DataItemDetail mDetail) {
        // The current activity is cast to BasicActivity, so this must be called while such an
        // activity is in front. The result comes back asynchronously through the callback.
        new ViewContractTask((BasicActivity) AppActivities.getCurActiity(), mDetail.getString("contractId"), mDetail.getString("id"), "0", new TaskCallBack() {

            @Override
            public void ontaskFinished(DataResponseEntity mEntity) {
                ViewContractResponseEntity entity = (ViewContractResponseEntity) mEntity;
                String url = entity.getData().getContractUrl();
                // An empty contract URL shows a failure tip instead of opening a blank web page.
                if (TextUtils.isEmpty(url)) {
                    TipDialog.showTips(AppUtil.getString(R.string.sign_record_item_check_contract_fail));
                } else {
                    ShowWebPageActivity.showPage(AppActivities.getCurActiity(), AppUtil.getString(R.string.sign_record_item_check_file), url);
                }
            }
        }).execute();
    }
}
