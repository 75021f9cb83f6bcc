/*
 * Shows a paged list of contract records for the current user, with pull-to-refresh and a custom
 * empty-state row. setupViews finds the list and the refresh view, then initView sets the empty
 * and data cell classes and attaches the refresh view. Only after that does it install the data
 * loader. The list calls the loader's fetchData with a page number and page size, and the loader
 * asks the product API for that page of records using the current user's id and token.
 */
package com.caltedex.yqdi.pages.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.lib.data.DataItemResult;
import com.android.lib.widge.list.DataListAdapter;
import com.android.lib.widge.list.DataListView;
import com.android.lib.widge.list.DataLoader;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.common.BaseListResponseEntity;
import com.caltedex.api.yqd.entity.product.ProductRecordResponseBean;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.views.CusPullToRefreshView;
import com.caltedex.yqdi.views.cells.CommonContractListCell;
import com.caltedex.yqdi.views.cells.CommonEmptyCell;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import java.util.ArrayList;

public class ContractRecordActivity extends YqdBasicActivity{
    private DataListView mListView;
    private CusPullToRefreshView mPullToRefreshView;

    /**
     * Starts the page from any activity; no extras are passed, so onInitParams has nothing to
     * read.
     */
    public static void showPage(Activity activity) {
        Intent it = new Intent();
        it.setClass(activity, ContractRecordActivity.class);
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
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_wait_contract);
        mListView = (DataListView) findViewById(R.id.list_view);
        mPullToRefreshView = (CusPullToRefreshView) findViewById(R.id.cus_pulltorefreshview);

        initView();
    }

    private void initView() {
        // The empty cell is the private EmptyCell below, so an empty page shows its "no records"
        // text instead of a blank list.
        mListView.setEmptyCellClass(EmptyCell.class);
        mListView.setDataCellClass(CommonContractListCell.class);
        mListView.setPullToRefreshView(mPullToRefreshView);
        loadListData();
    }

    private void loadListData() {
        // The first call installs the loader. A later call, when a loader already exists, reloads
        // the data and plays the header refresh animation instead of installing a second loader.
        if (mListView.getDataLoader() == null) {
            mListView.setDataLoader(new DataLoader() {
                @Override
                public DataItemResult fetchData(DataListAdapter listAdapter, int currPage, int pageSize) {
                    BaseListResponseEntity<ProductRecordResponseBean> responseEntity = YqdApi.getProductApi()
                            .getProductRecored(UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(), "04", currPage, pageSize);
                    DataItemResult result = responseEntity.toDataItemResult();
                    // Records are added only when the call succeeded and the page has at least one
                    // item; for example, a page of 3 records returns the result with 3 detail rows
                    // added.
                    if (responseEntity != null && responseEntity.isOk()){
                        // 成功获取数据
                        ArrayList<ProductRecordResponseBean> orders = responseEntity.getData();
                        if (orders != null && orders.size() > 0) {
                            for(ProductRecordResponseBean order : responseEntity.getData()){
                                result.addItem(order.toDataItemDetail());
                            }
                            return result;
                        }
                    }else {
                        // On failure the server's error text is shown as a tip, and an empty
                        // result built from the response is still returned.
                        TipDialog.showTips(responseEntity.getError());
                    }
                    // Reached both on failure and on a successful but empty page, and it builds a
                    // new result from the response instead of reusing the one above.
                    return responseEntity.toDataItemResult();
                }
            });
        } else {
            mListView.refreshData();
            mPullToRefreshView.headerRefreshing();
        }
    }

    /**
     *  无合同在此页面空白页处理
     */
    private class EmptyCell extends CommonEmptyCell{
        /**
         * Looked up in bindView so that bindData can set its text.
         */
        TextView text;

        @Override
        public void bindView() {
            text = (TextView) findViewById(R.id.text);
        }

        @Override
        public void bindData() {
            text.setText("暂无记录");
        }
    }
}
