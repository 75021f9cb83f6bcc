/*
 * Menu row cell built entirely in code: createCellView makes a horizontal row with a 20 dp square
 * icon and a text label, bindView finds those two children by position, and bindData fills them
 * from the item's "img" and "text" values.
 */
package com.caltedex.yqdi.views.cells;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.device.DeviceUtil;
import com.android.lib.widge.list.DataListCell;

/**
 * Side menu row: the "img" drawable, then the "text". Built in code, so there is no layout.
 */
public class CommonMenuListCell extends DataListCell {

    private ImageView icon;
    private TextView text;

    @Override
    public int getCellViewLayoutID() {
        return 0;
    }

    @Override
    public View createCellView() {
        LinearLayout row = new LinearLayout(mAdapter.getContext());
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(DeviceUtil.dip2px(20), DeviceUtil.dip2px(15), DeviceUtil.dip2px(20), DeviceUtil.dip2px(15));
        int size = DeviceUtil.dip2px(20);
        // The icon must stay child 0 and the label child 1, since bindView casts the children by
        // these positions.
        row.addView(new ImageView(mAdapter.getContext()), new LinearLayout.LayoutParams(size, size));
        TextView textView = new TextView(mAdapter.getContext());
        textView.setTextSize(15);
        textView.setTextColor(Color.BLACK);
        // Left padding of 15 dp spaces the label from the icon.
        textView.setPadding(DeviceUtil.dip2px(15), 0, 0, 0);
        row.addView(textView);
        return row;
    }

    @Override
    public void bindView() {
        LinearLayout row = (LinearLayout) getCellView();
        icon = (ImageView) row.getChildAt(0);
        text = (TextView) row.getChildAt(1);
    }

    @Override
    public void bindData() {
        // img must hold a drawable resource id as an int, not a name or URL.
        icon.setImageResource(mDetail.getInt("img"));
        text.setText(mDetail.getString("text"));
    }
}
