/*
 * Base for one list row that holds its adapter, row position and that position's data item, and
 * builds the row view once. initAdapterAndCellViewForOnce must run first because it sets the
 * adapter that updateCellData and the default view read. It inflates a nonzero layout ID,
 * otherwise asks createCellView, and falls back to a placeholder row. Subclasses then wire views
 * in bindView and fill them in bindData.
 */
package com.android.lib.widge.list;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.device.DeviceUtil;

public abstract class DataListCell {

    protected DataListAdapter mAdapter;

    protected DataItemDetail mDetail;

    protected int mPosiiton;

    /**
     * 在这里必须初始化Adater
     */
    public final void initAdapterAndCellViewForOnce(DataListAdapter adapter, int position) {
        mAdapter = adapter;
        // Runs before the view is built so that bindView and bindData already see this position's
        // item.
        updateCellData(position);

        try {
            int cellViewRID = getCellViewLayoutID();
            if (cellViewRID != 0) {
                mCellView = LayoutInflater.from(mAdapter.getContext()).inflate(cellViewRID, null);
            } else {
                mCellView = createCellView();
            }
        } catch (Exception e) {
            AppUtil.print(e);
        }

        // Covers createCellView returning null and any exception from inflating or creating the
        // view, so a view exists for the steps below.
        if (null == mCellView) {
            mCellView = createDefaultCell();
        }
        mCellView.setTag(this);

        bindView();

        bindData();
    }

    public final void updateCellData(int position) {
        mPosiiton = position;
        mDetail = mAdapter.getItem(position);
    }

    private final View createDefaultCell() {
        LinearLayout linearLayout = new LinearLayout(mAdapter.getContext());
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.TOP);
        linearLayout.setBackgroundColor(AppUtil.parseColor("#E5E5E5"));
        TextView textView = new TextView(mAdapter.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DeviceUtil.dip2px(20);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ColorStateList.valueOf(AppUtil.parseColor("#FF0000")));
        textView.setTextSize(14);
        textView.setText("Default cell view.");
        linearLayout.addView(textView);

        return linearLayout;
    }

    /**
     * The cast is unchecked, so a wrong type fails only at the caller's assignment; calling this
     * before the view is built throws on the null view.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int rid) {
        return (T) mCellView.findViewById(rid);
    }

    public final View getCellView() {
        return mCellView;
    }

    private View mCellView;

    /**
     * 绑定UI
     */
    public abstract void bindView();

    /**
     * 绑定数据
     */
    public abstract void bindData();

    /**
     * 获取cell的layout
     */
    public abstract int getCellViewLayoutID();

    public View createCellView() {
        return null;
    }

}
