/*
 * Shows a bottom-anchored popup listing banks from a DataItemResult, lets the user pick one row,
 * and passes the picked item to a confirm callback. The constructor inflates the layout, binds
 * ChooseBankCell rows and restores any row already flagged "choose". Row clicks then move that
 * flag and enable the confirm button. showPopWindow builds the BgDarkPopupWindow when none exists
 * and dims the activity. Dismissing restores full opacity and notifies the optional dismiss
 * listener. Each cell calls the SectionIndexer methods, keyed on the first character of
 * "firstLetter", to show a letter header only on the first row of its group.
 */
package com.caltedex.yqdi.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.device.DeviceUtil;
import com.android.lib.widge.list.DataListCell;
import com.android.lib.widge.list.DataListView;
import com.caltedex.yqdi.R;
import com.caltevel.android.publibrary.widges.BgDarkPopupWindow;

public class ChooseBankBoardPop implements SectionIndexer {
    private OnDismissListener onDismissListener;//PopupWindow关闭事件
    private OnConfirmClickListener onConfirmClickListener;

    private BgDarkPopupWindow mPopupWindow;
    private Activity mActivity;
    private View mPopupView;
    private DataItemResult mData;

    private ImageView close;
    private TextView confirm;
    private DataListView listView;
    /**
     * Position in mData of the selected row; the confirm handler reads the item at this position.
     */
    private int index;

    /**
     * 数据列表
     * @param activity 界面
     */
    public ChooseBankBoardPop(Activity activity, DataItemResult data,OnConfirmClickListener onConfirmClickListener) {
        mActivity = activity;
        // mData holds the result of data.Copy(); the selection scan, the confirm handler and the
        // section lookups all read from it.
        mData = data.Copy();
        this.onConfirmClickListener = onConfirmClickListener;

        mPopupView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_choose_bank, null);
        close = (ImageView) mPopupView.findViewById(R.id.img_close);
        confirm = (TextView) mPopupView.findViewById(R.id.confirm_text);
        listView = (DataListView) mPopupView.findViewById(R.id.list_view);
        // ChooseBankCell is a non-static inner class, so this outer instance is supplied along
        // with the class.
        listView.setDataCellClass(ChooseBankCell.class, this);

        listView.replaceData(mData);

        // The loop does not stop at a match, so if several items carry "choose" the last one
        // becomes index; confirm is only enabled here when at least one item does.
        for (int i = 0; i < mData.getDataCount(); i++) {
            if(mData.getItem(i).getBoolean("choose")){
                index = i;
                confirm.setTextColor(AppUtil.getColor(R.color.common_important_color));
                confirm.setEnabled(true);
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index = position;
                // Every flag is cleared before the clicked one is set, so after
                // notifyDataSetChanged redraws the rows only one of them shows the on radio image.
                listView.getListData().setAllItemsToBooleanValue("choose", false);
                listView.getItem(position).setBooleanValue("choose", true);
                listView.getDataListAdapter().notifyDataSetChanged();
                confirm.setTextColor(AppUtil.getColor(R.color.common_important_color));
                confirm.setEnabled(true);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTabPopWindow();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read from mData at index, so confirm returns whichever row was last
                // clicked or restored.
                onConfirmClickListener.onConfirm(mData.getItem(index));
                dismissTabPopWindow();
            }
        });

    }

    /**
     * 显示PopupWindow
     */
    public void showPopWindow(View rootView) {
        // The window is built once and reused until dismissTabPopWindow nulls the field; the next
        // show then builds a new one with fresh listeners.
        if (mPopupWindow == null) {
            mPopupWindow = new BgDarkPopupWindow(mPopupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(AppUtil.getColor(R.color.common_light_black_alpha_color)));
            //点击空白处时，隐藏掉pop窗口
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);

            // Outside touches go through dismissTabPopWindow, so the field is cleared as well as
            // the window closed.
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        dismissTabPopWindow();
                        return true;
                    }
                    return false;
                }
            });
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Brings the activity back to full opacity and removes the dim flag whichever
                    // way the popup was closed.
                    backgroundAlpha(mActivity, 1f);
                    if (ChooseBankBoardPop.this.onDismissListener != null)
                        ChooseBankBoardPop.this.onDismissListener.onDismiss();
                }
            });
        }
        //添加弹出、弹入的动画
        mPopupWindow.setAnimationStyle(R.style.pop_bottom_anim);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //显示在屏幕底部居中
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The activity is dimmed to 0.7 only after the popup is shown; onDismiss undoes this.
        backgroundAlpha(mActivity, 0.7f);
    }

    /**
     * 关闭PopWindow
     */
    public void dismissTabPopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // The field is nulled even when the window was not showing, so isShowing reports false and
        // the next show rebuilds the window.
        mPopupWindow = null;
    }

    public boolean isShowing() {
        if (mPopupWindow == null) {
            return false;
        } else {
            return mPopupWindow.isShowing();
        }
    }

    /**
     * PopupWindow关闭事件
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
    public interface OnConfirmClickListener {
        void onConfirm(DataItemDetail item);
    }

    /**
     * 设置界面的灰度
     * @param alpha 透明
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        //完全不透明时，就去掉FLAG
        if(alpha==1){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        else
        {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public class ChooseBankCell extends DataListCell {

        ImageView check,logo;
        TextView showLetter,name;

        @Override
        public void bindView() {
            check = (ImageView) findViewById(R.id.checkbox);
            logo = (ImageView) findViewById(R.id.bank_logo);
            showLetter = (TextView) findViewById(R.id.show_letter);
            name = (TextView) findViewById(R.id.bank_name);
        }

        @Override
        public void bindData() {
            // Example: first letters "A", "A", "B" give sections 65, 65 and 66, and
            // getPositionForSection(65) returns 0. Row 0 shows the "A" header, row 1 hides its
            // header, and row 2 is the first row of section 66, so it shows "B".
            int section = getSectionForPosition(mPosiiton);

            int position = getPositionForSection(section);

            if(mPosiiton == position){
                showLetter.setVisibility(View.VISIBLE);
                showLetter.setText(mDetail.getString("firstLetter"));
            }else{
                showLetter.setVisibility(View.GONE);
            }

            check.setImageResource(mDetail.getBoolean("choose")? R.mipmap.radio_button_on:R.mipmap.radio_button_off);
            // A logo value of 0 means there is no image resource. The logo is hidden and the name
            // gets 4dp of left padding in its place.
            if(mDetail.getInt("logo") == 0){
                logo.setVisibility(View.GONE);
                name.setPadding(DeviceUtil.dip2px(4), 0,0,0);
            }else {
                logo.setVisibility(View.VISIBLE);
                name.setPadding(0,0,0,0);
                logo.setImageResource(mDetail.getInt("logo"));
            }
            name.setText(mDetail.getString("name"));
        }

        @Override
        public int getCellViewLayoutID() {
            return R.layout.cell_layout_choose_bank_item;
        }
    }

    @Override
    public Object[] getSections() {
        // Returns no section labels; the grouping in the cells depends only on the two methods
        // below.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first row whose first letter has the char code section,
        // or -1 if no row matches. Each item needs a non-empty "firstLetter", or charAt(0) throws.
        for (int i = 0; i < mData.getDataCount(); i++) {
            String sortStr = mData.getItem(i).getString("firstLetter");
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        // The section number is the char code of the first character, so "B" gives 66.
        return mData.getItem(position).getString("firstLetter").charAt(0);
    }
}
