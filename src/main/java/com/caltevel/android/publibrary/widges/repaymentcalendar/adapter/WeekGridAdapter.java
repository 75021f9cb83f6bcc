/*
 * Supplies seven fixed weekday labels to a grid, building or reusing one centred, styled TextView
 * per position; nothing changes after construction.
 */
package com.caltevel.android.publibrary.widges.repaymentcalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevel.android.publibrary.fontutil.FontUtil;

/**
 * The weekday header of the repayment calendar. The day grid starts on Sunday, so the labels do
 * too.
 */
public class WeekGridAdapter extends BaseAdapter {

    /**
     * Index 0 is Sunday and 6 is Saturday.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private Context mContext;

    public WeekGridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return WEEK.length;
    }

    @Override
    public Object getItem(int position) {
        return WEEK[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and all its styling is set again below, so it never keeps
        // another position's settings.
        TextView tView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        FontUtil.applyFont(tView, FontUtil.LANTINGHEI_FONT);
        tView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        tView.setGravity(Gravity.CENTER);
        // Padding is in pixels, while setTextSize(13) is in sp.
        tView.setPadding(5, 10, 5, 10);
        tView.setTextSize(13);
        tView.setTextColor(Color.GRAY);
        tView.setText(WEEK[position]);
        return tView;
    }
}
