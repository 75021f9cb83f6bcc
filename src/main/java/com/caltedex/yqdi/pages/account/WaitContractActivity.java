/*
 * Shows a paged, pull-to-refresh list of the current user's product records requested with status
 * "02". Each record gets a CommonContractListCell, and a fixed-text empty cell appears when there
 * are none. setupViews finds the views, and initView sets up the cells and pull-to-refresh before
 * loadListData installs a DataLoader. The list calls that loader's fetchData with a page index and
 * a page size. A later call to loadListData, once a loader exists, refreshes the list instead.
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

/**
 * 待签约列表
 */
public class WaitContractActivity extends YqdBasicActivity {
    private DataListView mListView;
    private CusPullToRefreshView mPullToRefreshView;

    public static void showPage(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, WaitContractActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_wait_contract);
        mListView = (DataListView) findViewById(R.id.list_view);
        mPullToRefreshView = (CusPullToRefreshView) findViewById(R.id.cus_pulltorefreshview);
        initView();
    }

    private void initView() {
        mListView.setEmptyCellClass(EmptyCell.class);
        mListView.setDataCellClass(CommonContractListCell.class);
        mListView.setPullToRefreshView(mPullToRefreshView);
        loadListData();
    }

    private void loadListData() {
        // The first call installs the loader; later calls reload the data and start the header
        // refresh animation.
        if (mListView.getDataLoader() == null) {
            mListView.setDataLoader(new DataLoader() {
                @Override
                public DataItemResult fetchData(DataListAdapter adapter, int pageIndex, int pageCount) {
                    // 请求待签约列表的数据
                    BaseListResponseEntity<ProductRecordResponseBean> result = YqdApi.getProductApi().getProductRecored(UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(), "02", pageIndex, pageCount);
                    // The converted response is the base that items are appended to. An ok
                    // response with a null or empty list returns a fresh conversion with no added
                    // items. A failed response first shows its error as a tip.
                    DataItemResult dataItemResult = result.toDataItemResult();
                    if(result!=null && result.isOk()){
                        ArrayList<ProductRecordResponseBean> list = result.getData();
                        if(list!=null && list.size()>0){
                            for (ProductRecordResponseBean item : result.getData()){
                                dataItemResult.addItem(item.toDataItemDetail());
                            }
                        }else{
                            return result.toDataItemResult();
                        }
                    }else{
                        TipDialog.showTips(result.getError());
                        return result.toDataItemResult();
                    }
                    return dataItemResult;
                }
            });
        } else {
            mListView.refreshData();
            mPullToRefreshView.headerRefreshing();
        }
    }

    @Override
    protected void onInitParams(Bundle args) {
    }

    /**
     * Empty-state cell: bindView finds the text view and bindData sets its fixed "暂无记录" text.
     */
    private class EmptyCell extends CommonEmptyCell {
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
