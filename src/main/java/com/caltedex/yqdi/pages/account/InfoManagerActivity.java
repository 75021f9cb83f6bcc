/*
 * Shows the investor's personal and bank details as a list of label/value rows, and lets the user
 * open phone-number editing from that list. initView sets the row cell type and click listener,
 * then getCardData runs InvestorInfoTask. When the task finishes, its callback stores the returned
 * bean and calls buildData. buildData adds eight rows to the shared result and hands that result
 * to the list. The same result is read by position in onItemClick, and it is cleared and rebuilt
 * when an event-bus refresh arrives.
 */
package com.caltedex.yqdi.pages.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.list.DataListView;
import com.caltedex.api.yqd.entity.account.InvestorInfoResponseBean;
import com.caltedex.api.yqd.entity.account.InvestorInfoResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.ModifyPhoneActivity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.pages.account.tasks.InvestorInfoTask;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.views.cells.CommonTwoTextArrowCell;

/**
 * 类描述：信息管理
 */
public class InfoManagerActivity extends YqdBasicActivity implements AdapterView.OnItemClickListener {

    private DataListView mDataList;
    /**
     * Set by the task callback and read by buildData; the bean supplies the ID type, phone, bank
     * card, bank name and branch name.
     */
    private InvestorInfoResponseBean data;
    /**
     * The rows on screen. onItemClick looks rows up in it by list position, so its order must
     * match the order of the displayed rows.
     */
    private DataItemResult result = new DataItemResult();
    /**
     * @description:启动本页面
     */
    public static void showPage(Activity activity) {
        Intent it = new Intent();
        it.setClass(activity, InfoManagerActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void refreshStatusBarColor(){
        setStatusBarTintResource(R.color.white);
    }

    @Override
    protected void onInitParams(Bundle params) {
    }

    @Override
    protected void setupViews(Bundle bundle) {
        setContentView(R.layout.activity_page_info_manager);
        mDataList = (DataListView) findViewById(R.id.data_list);
        initView();
    }

    private void initView() {
        mDataList.setDataCellClass(CommonTwoTextArrowCell.class);
        mDataList.setOnItemClickListener(this);
        getCardData();
    }

    /**
     * @description 获取投资人信息
     */
    private void getCardData() {

        // The task is created with a null argument. Its finished callback casts the response to
        // InvestorInfoResponseEntity before reading the data.
        new InvestorInfoTask(this, null, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity response) {
                InvestorInfoResponseEntity entity = (InvestorInfoResponseEntity) response;
                data = entity.getData();
                buildData();
            }
        }).execute();
    }

    /**
     * Adds the rows in a fixed order: name, ID type, ID number, phone, bank card, bank name,
     * branch name and signature service. Name and ID number come from UserCoreInfo, the signature
     * text comes from resources, and the rest come from the fetched bean. Each row has a "left"
     * label and a "right" value. The flags "hasArrow" and "hasClick" control the arrow icon and
     * whether a tap does anything.
     */
    private void buildData() {

        DataItemDetail everyItem1 = new DataItemDetail();
        everyItem1.setStringValue("left", AppUtil.getString(R.string.real_name_name_text_label));
        everyItem1.setStringValue("right", UserCoreInfo.getFullName());
        everyItem1.setBooleanValue("hasArrow", false);
        everyItem1.setBooleanValue("hasClick", false);
        result.addItem(everyItem1);

        DataItemDetail everyItem2 = new DataItemDetail();
        everyItem2.setStringValue("left", AppUtil.getString(R.string.info_manager_id_type));
        everyItem2.setStringValue("right", data.getInvestorIdType());
        everyItem2.setBooleanValue("hasArrow", false);
        everyItem2.setBooleanValue("hasClick", false);
        result.addItem(everyItem2);

        DataItemDetail everyItem3 = new DataItemDetail();
        everyItem3.setStringValue("left", AppUtil.getString(R.string.info_manager_id_number));
        everyItem3.setStringValue("right", UserCoreInfo.getIdNumber());
        everyItem3.setBooleanValue("hasArrow", false);
        everyItem3.setBooleanValue("hasClick", false);
        result.addItem(everyItem3);

        // The phone row, at index 3, is the only row with hasClick and isPhone set to true, so it
        // is the only row that reacts to a tap.
        DataItemDetail everyItem4 = new DataItemDetail();
        everyItem4.setStringValue("left", AppUtil.getString(R.string.info_manager_phone_number));
        everyItem4.setStringValue("right", data.getInvestorPhone());
        everyItem4.setBooleanValue("hasArrow", true);
        everyItem4.setBooleanValue("hasClick", true);
        everyItem4.setBooleanValue("isPhone",true);
        result.addItem(everyItem4);

        DataItemDetail everyItem5 = new DataItemDetail();
        everyItem5.setStringValue("left", AppUtil.getString(R.string.info_manager_bank_account));
        everyItem5.setStringValue("right", data.getPayBankCard());
        everyItem5.setBooleanValue("hasArrow", false);
        everyItem5.setBooleanValue("hasClick", false);
        result.addItem(everyItem5);

        DataItemDetail everyItem6 = new DataItemDetail();
        everyItem6.setStringValue("left", AppUtil.getString(R.string.info_manager_bank_name));
        everyItem6.setStringValue("right", data.getInvestorBankname());
        everyItem6.setBooleanValue("hasArrow", false);
        everyItem6.setBooleanValue("hasClick", false);
        result.addItem(everyItem6);

        DataItemDetail everyItem7 = new DataItemDetail();
        everyItem7.setStringValue("left", AppUtil.getString(R.string.info_manager_sub_name));
        everyItem7.setStringValue("right", data.getInvestorBranchBankname());
        everyItem7.setBooleanValue("hasArrow", false);
        everyItem7.setBooleanValue("hasClick", false);
        result.addItem(everyItem7);

        DataItemDetail everyItem8 = new DataItemDetail();
        everyItem8.setStringValue("left", AppUtil.getString(R.string.info_manager_signatures));
        everyItem8.setStringValue("right", AppUtil.getString(R.string.info_manager_fadada));
        everyItem8.setBooleanValue("hasArrow", false);
        everyItem8.setBooleanValue("hasClick", false);
        result.addItem(everyItem8);

        // The whole list is replaced with the accumulated result, so result must hold exactly the
        // eight current rows at this point.
        mDataList.replaceData(result);
    }

    @Override
    protected void onEventBusRefresh(Class<?> sendFromClass, DataItemDetail param) {
        // Sent after the phone is changed: the rows are built again.
        result.clear();
        getCardData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight to the result index; tapping position 3 gets the phone row.
        DataItemDetail item = result.getItem(position);
        if (item.getBoolean("hasClick")) {
            // Both flags are checked, so a clickable row that isn't the phone row does nothing.
            if(item.getBoolean("isPhone"))
            ModifyPhoneActivity.showPage(this);
        }
    }
}
