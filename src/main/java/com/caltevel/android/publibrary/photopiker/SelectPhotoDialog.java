/*
 * Builds and immediately shows a centered AlertDialog with one list row per option, and hands a
 * row click to the callback before dismissing. Every constructor packs its options into a
 * DataItemResult and calls showDialog, so creating the object already shows the dialog. Rows are
 * drawn by SelectPhotoCell unless the caller supplies another cell class. The window has no title
 * bar, a transparent background and an animation, and its card width is derived from the screen
 * width.
 */
package com.caltevel.android.publibrary.photopiker;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.device.DeviceUtil;
import com.android.lib.misc.BasicActivity;
import com.android.lib.widge.list.DataListCell;
import com.android.lib.widge.list.DataListView;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.widges.dialog.OperationSelectDialog;

public class SelectPhotoDialog extends AlertDialog {
    private Window mWindow;

    /**
     * SelectPhotoCell reads each row's text under this key, so the key used to build the items
     * must hold the same string.
     */
    public static String DEFALT_CELL_TITLT = "title";

    private OperationSelectDialog.DialogItemClick mDialogItemClick;

    public interface DialogItemClick {
        void onDialogItemClick(int position, DataItemResult dataItem);
    }

    /**
     * Passing a null cell class makes showDialog fall back to SelectPhotoCell.
     */
    public SelectPhotoDialog(Context context, String title, Class<?> cell,
                               DataItemResult dataItem, OperationSelectDialog.DialogItemClick dialogItemClick) {
        super(context);
        showDialog(context, title, cell, dataItem, dialogItemClick);
    }


    public SelectPhotoDialog(Context context, DataItemResult dataItem, OperationSelectDialog.DialogItemClick dialogItemClick) {
        super(context);
        showDialog(context, null, null, dataItem, dialogItemClick);
    }

    public SelectPhotoDialog(Context context, String title, DataItemResult dataItem,
                               OperationSelectDialog.DialogItemClick dialogItemClick) {
        super(context);
        showDialog(context, title, null, dataItem, dialogItemClick);
    }

    /**
     * Builds one item per title under titleKey in array order, so a clicked position equals the
     * index in titles. An empty array gives an empty list.
     */
    public SelectPhotoDialog(Context context, String title, String titleKey,
                               String[] titles, OperationSelectDialog.DialogItemClick dialogItemClick) {
        super(context);
        DataItemResult dataItem = new DataItemResult();
        for (String tit : titles) {
            DataItemDetail item = new DataItemDetail();
            item.setStringValue(titleKey, tit);
            dataItem.addItem(item);
        }
        showDialog(context, title, null, dataItem, dialogItemClick);

    }

    protected void showDialog(Context context, String title, Class<?> cell,
                              final DataItemResult dataItem, OperationSelectDialog.DialogItemClick dialogItemClick) {
        mDialogItemClick = dialogItemClick;
        // The title feature is removed before any content is set, as requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the card does not close the dialog.
        setCanceledOnTouchOutside(false);
        windowDeploy();
        RelativeLayout rl_content = new RelativeLayout(context);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl_content.setLayoutParams(mLayoutParams);
        rl_content.setGravity(Gravity.CENTER);
        // Card width is the screen width minus 72 dp, with the height wrapping its content. For
        // example, if dip2px(72) returns 216 on a 1080 px wide screen, the card is 864 px wide.
        LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(DeviceUtil.getScreenPixelsWidth() - DeviceUtil.dip2px(72), ViewGroup.LayoutParams.WRAP_CONTENT);
        View alertView = LayoutInflater.from(context).inflate(R.layout.pub_lib_photo_select_dialog, null);
        TextView titleTextView = (TextView) alertView.findViewById(R.id.dialog_select_title);
        // A null or empty title keeps whatever text the layout defines.
        if (titleTextView != null && !TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        DataListView listView = (DataListView) alertView.findViewById(R.id.dialog_select_listview);
        if (cell == null) {
            listView.setDataCellClass(SelectPhotoCell.class);
        } else {
            listView.setDataCellClass(cell);
        }
        listView.setDivider(null);
        listView.replaceData(dataItem);
        rl_content.addView(alertView, mLayoutParams1);
        // The cast requires context to be a BasicActivity. show is skipped for a finishing
        // activity, but the content is still set.
        if (context != null && !((BasicActivity) context).isFinishing())
            show();
        // Content is set after show because AlertDialog installs its own layout when first shown,
        // which would replace any content set earlier.
        setContentView(rl_content);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mDialogItemClick != null) {
                    // The callback receives the whole item list and reads the chosen row by
                    // position. The dialog is dismissed only after the callback returns.
                    mDialogItemClick.onDialogItemClick(position, dataItem);
                }
                dismissDialog();
            }

        });
    }

    /**
     * 屏幕适配调整
     */
    private void windowDeploy() {
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        mWindow = getWindow();
        // 设置窗口弹出动画
        mWindow.setWindowAnimations(R.style.pub_lib_dialog_window_anim);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.setGravity(Gravity.CENTER);
    }

    private void dismissDialog() {
        // Dismisses only while the dialog is showing, so a second call does nothing.
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    /**
     * Row view for one option: binds its three views from the cell layout, then sets the text,
     * divider and background according to the row's position.
     */
    private static class SelectPhotoCell extends DataListCell {
        private LinearLayout mLayout;
        private TextView mTextView;
        private View mLine;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.pub_lib_photo_select_item_cell;
        }

        @Override
        public void bindView() {
            mLayout = (LinearLayout) findViewById(R.id.operation_select_item_layout);
            mTextView = (TextView) this.findViewById(R.id.operation_select_item_tv);
            mLine = (View) this.findViewById(R.id.operation_select_item_line);
        }

        @Override
        public void bindData() {
            // The last row (position equals count minus 1) hides its divider and uses a different
            // background. For example, with two options row 1 is last, and row 0 keeps its
            // divider.
            if (mAdapter.getListData().getDataCount() - 1 == mPosiiton) {
                mLine.setVisibility(View.GONE);
                mLayout.setBackgroundResource(R.drawable.pub_lib_selector_item_down);
            } else {
                mLine.setVisibility(View.VISIBLE);
                mLayout.setBackgroundResource(R.drawable.pub_lib_selector_item);
            }
            mTextView
                    .setText(mDetail.getString(DEFALT_CELL_TITLT));
        }
    }
}
