/*
 * Adapter that shows one page of a shared item list in a grid: each instance covers the slice
 * starting at curIndex * pageSize, and every method maps a grid position to that absolute list
 * index. Each item's "name" string fills the text view, and its "image" int is used as a drawable
 * resource id.
 */
package com.caltevel.android.publibrary.widges.viewPageGridView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.data.DataItemResult;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;

public class GridViewAdapter extends BaseAdapter {
    private int pageSize;
    private DataItemResult mDataList;
    protected int curIndex;
    private LayoutInflater inflater;

    public GridViewAdapter(Context context, DataItemResult datalist, int curIndex, int pageSize) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.mDataList = datalist;
        this.curIndex = curIndex;
        this.pageSize = pageSize;

    }

    public int getCount() {
        // Full pages show pageSize cells and the last page shows the remainder. With 10 items and
        // pageSize 4, pages 0 and 1 give 4 and page 2 gives 10 - 8 = 2. With exactly 8 items, page
        // 1 gives 8 - 4 = 4.
        return this.mDataList.getDataCount() > (curIndex + 1) * pageSize ? pageSize : this.mDataList.getDataCount() - curIndex * pageSize;
    }

    public Object getItem(int position) {
        return this.mDataList.getItem(position + this.curIndex * pageSize);
    }

    public long getItemId(int position) {
        return position + this.curIndex * pageSize;
    }

    class ViewHolder {
        public TextView tv;
        public ImageView iv;
    }

    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder vh = null;
        // Views are recycled: the holder is built and the font applied once per inflated cell,
        // then found again through the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_gridview,
                    parent, false);
            vh = new ViewHolder();
            vh.tv = (TextView) convertView.findViewById(R.id.textView);
            vh.iv = (ImageView) convertView.findViewById(R.id.imageView);
            FontUtil.applyFont(vh.tv, FontUtil.LANTINGHEI_FONT);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        int index= position + this.curIndex * pageSize;
        // An empty or missing name hides the text view. Otherwise it is made visible again, since
        // a recycled cell may have been hidden before.
        if(TextUtils.isEmpty(this.mDataList.getItem(index).getString("name"))){
            vh.tv.setVisibility(View.GONE);
        }else{
            vh.tv.setText(this.mDataList.getItem(index).getString("name"));
            vh.tv.setVisibility(View.VISIBLE);
        }

        vh.iv.setImageResource(this.mDataList.getItem(index).getInt("image"));
        return convertView;
    }
}
