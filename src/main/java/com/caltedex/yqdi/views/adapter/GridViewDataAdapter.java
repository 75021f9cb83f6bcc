/*
 * Binds a DataItemResult to a GridView, and the constructor registers itself as the grid's adapter
 * right away. setData and replaceData store a copy of the result and take its adapter setting,
 * which maps view IDs in the item layout to the field keys that fill them. For each cell, getView
 * inflates or reuses the item view, then looks up every mapped ID as a TextView, applies a font to
 * it and sets its text from that row's field. Rows show only the bare inflated layout until some
 * data with an adapter setting has arrived.
 */
package com.caltedex.yqdi.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.lib.app.AppMain;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.widge.list.DataViewHolder;
import com.caltevel.android.publibrary.fontutil.FontUtil;

import java.util.Map;

public class GridViewDataAdapter extends BaseAdapter {

    protected DataItemResult mListData = new DataItemResult();
    protected LayoutInflater mInflater = null;
    /**
     * Maps view ID to field key. It stays null until data with a setting arrives, and data without
     * a setting leaves the previous map in place.
     */
    protected Map<Integer, String> mAdapterSetting = null;
    protected int mItemLayout;
    protected MessageHandler mHandler = null;
    private GridView mGridView = null;

    public GridViewDataAdapter(GridView aGridview, int aItemLayout, MessageHandler aHandler) {
        mInflater = LayoutInflater.from(AppMain.getApp());
        mItemLayout = aItemLayout;
        mHandler = aHandler;

        mGridView = aGridview;
        mGridView.setAdapter(this);
    }

    public void setData(DataItemResult aData) {
        if (aData == null) return;
        mListData = aData.Copy();
        if (aData.hasAdapterSetting()) mAdapterSetting = mListData.getAdapterSetting();
        this.notifyDataSetChanged();
    }

    public void replaceData(DataItemResult aData) {
        if (aData == null) return;
        // Clears the old list before replacing the reference. setData skips this step and just
        // swaps the reference.
        mListData.clear();
        mListData = aData.Copy();
        if (aData.hasAdapterSetting()) mAdapterSetting = mListData.getAdapterSetting();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        View v = aConvertView;
        if (v == null) {
            // Inflating with a null parent means the item root's own layout_* attributes are not
            // applied.
            v = mInflater.inflate(mItemLayout, null);
            if (v == null) {
                return null;
            }
        }
        if (mAdapterSetting != null) {
            DataItemDetail detail = mListData.getItem(aPosition);
            if (detail != null) {
                // Every mapped view ID is cast to TextView, so each ID in the setting must name a
                // TextView in the item layout.
                for (Integer viewID : mAdapterSetting.keySet()) {
                    TextView view = (TextView) DataViewHolder.get(v, viewID);
                    FontUtil.applyFont(view, FontUtil.LANTINGHEI_FONT);
                    if (view != null) {
                        view.setText(detail.getString(mAdapterSetting.get(viewID)));
                    }
                }
            }
        }
        return v;
    }

    @Override
    public int getCount() {
        // Returns 0 rather than failing if the list reference is null.
        return mListData == null ? 0 : mListData.getDataCount();
    }

    @Override
    public Object getItem(int position) {
        return mListData.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's ID is just its position.
        return position;
    }
}
