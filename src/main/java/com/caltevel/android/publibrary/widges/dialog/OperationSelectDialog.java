/*
 * Shows a list-picking dialog from an inflated layout: an optional title over a DataListView whose
 * rows are drawn by a caller-supplied cell class or by the built-in default cell. Every
 * constructor funnels into showDialog, and the String array one first wraps each string in a
 * DataItemDetail. showDialog configures the window, fills the list, shows the dialog if the
 * activity is not finishing, sets the content and wires row clicks. A click reports the row
 * position and the whole item result to the DialogItemClick callback, if any, then dismisses the
 * dialog.
 */
package com.caltevel.android.publibrary.widges.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.device.DeviceUtil;
import com.android.lib.misc.BasicActivity;
import com.android.lib.widge.list.DataListCell;
import com.android.lib.widge.list.DataListView;
import com.caltevel.android.publibrary.R;

/**
 * 操作选择对话框
 * 显示列表选择对话框
 */
public class OperationSelectDialog extends AlertDialog {

    /**
     * Key the default cell reads each row's text from; items given to a constructor without a cell
     * class need this key for any text to appear.
     */
    public static String DEFALT_CELL_TITLT = "title";//默认的key，须为String
    private Window mWindow;
    private DialogItemClick mDialogItemClick;

    /**
     * 显示Type=String的List
     * cellClass=null
     */
    public OperationSelectDialog(Context context, DataItemResult items, DialogItemClick dialogItemClick) {
        super(context);
        showDialog(context, null, null, items, dialogItemClick);
    }

    /**
     * 显示Type=String的List，给有标题
     * cellClass=null
     */
    public OperationSelectDialog(Context context, String title, DataItemResult items, DialogItemClick dialogItemClick) {
        super(context);
        showDialog(context, title, null, items, dialogItemClick);
    }

    /**
     * 显示Type=String的List+标题
     */
    public OperationSelectDialog(Context context, String dialogTitle, String dialogKey, String[] list, DialogItemClick dialogItemClick) {
        // Each string is stored under dialogKey and also under DEFALT_CELL_TITLT, which the default
        // cell reads. A null array throws; an empty one gives an
        // empty list.
        super(context);
        DataItemResult data = new DataItemResult();
        for (String item : list) {
            DataItemDetail itemDetail = new DataItemDetail();
            itemDetail.setStringValue(dialogKey, item);
            itemDetail.setStringValue(DEFALT_CELL_TITLT, item);
            data.addItem(itemDetail);
        }
        showDialog(context, dialogTitle, null, data, dialogItemClick);
    }

    /**
     * 显示自定义List
     */
    public OperationSelectDialog(Context context, String title, Class<?> cellClass, DataItemResult items, DialogItemClick dialogItemClick) {
        super(context);
        showDialog(context, title, cellClass, items, dialogItemClick);
    }

    private void showDialog(Context context, String title, Class<?> cellClass, final DataItemResult items, DialogItemClick dialogItemClick) {

        mDialogItemClick = dialogItemClick;

        // Window features must be requested before content is added, or Android throws, so this
        // runs before show and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        windowDeploy();
        RelativeLayout layoutMain = new RelativeLayout(context);
        LayoutParams layoutParamsMain = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutMain.setLayoutParams(layoutParamsMain);
        layoutMain.setGravity(Gravity.CENTER);

        //默认两边间隙36dp
        int mLayoutWidth = DeviceUtil.getScreenPixelsWidth() - DeviceUtil.dip2px(72);
        LinearLayout.LayoutParams layoutParamContent = new LinearLayout.LayoutParams(mLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.pub_lib_dialog_operation_select, null);
        TextView title_tv = (TextView) content.findViewById(R.id.dialog_select_title);
        // The title is set only when non-empty; otherwise the view keeps whatever text the layout
        // gives it.
        if (title_tv != null && !TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }

        DataListView listView = (DataListView) content.findViewById(R.id.dialog_select_listview);
        if (cellClass == null) {
            listView.setDataCellClass(DialogDefaultCell.class);
        } else {
            listView.setDataCellClass(cellClass);
        }
        listView.setDivider(null);
        // The same items object is the list's data and, later, the result handed to the click
        // callback.
        listView.replaceData(items);

        layoutMain.addView(content, layoutParamContent);

        // context is cast to BasicActivity, so any other Context type throws ClassCastException
        // here; showing first lets AlertDialog install its layout before setContentView replaces
        // it.
        if (context != null && !((BasicActivity) context).isFinishing()) {
            show();
        }
        setContentView(layoutMain);
        // Each click notifies the callback first and dismisses after, so the callback runs while
        // the dialog is still showing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                if (mDialogItemClick != null) {
                    mDialogItemClick.onDialogItemClick(position, items);
                }
                dismissDialog();
            }
        });
    }

    /**
     * A transparent window background leaves only the inflated layout's own background visible,
     * centered, with the pub_lib_dialog_window_anim animations.
     */
    private void windowDeploy() {
        mWindow = getWindow(); // 得到对话框
        mWindow.setWindowAnimations(R.style.pub_lib_dialog_window_anim);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent); // 设置对话框背景为透明
        mWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Dismisses only while showing, so calling it on a dialog that is not showing does nothing.
     */
    private void dismissDialog() {
        if (this != null && this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * position is the clicked row index and result is the DataItemResult the dialog was built
     * from; for the String array constructor the chosen string is found under the caller's
     * dialogKey or DEFALT_CELL_TITLT.
     */
    public interface DialogItemClick {
        public void onDialogItemClick(int position, DataItemResult result);
    }

    private static class DialogDefaultCell extends DataListCell {

        private LinearLayout mLayout;
        private TextView mTextView;
        private View mLine;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.pub_lib_operation_select_dialog_item_cell;
        }

        @Override
        public void bindView() {
            mLayout = (LinearLayout) findViewById(R.id.operation_select_item_layout);
            mTextView = (TextView) findViewById(R.id.operation_select_item_tv);
            mLine = findViewById(R.id.operation_select_item_line);
        }

        @Override
        public void bindData() {
            // The last row hides its divider and uses the bottom-row selector background; with 3
            // items, position 2 gets this while positions 0 and 1 show the divider.
            if ((mAdapter.getListData().getDataCount() - 1) == mPosiiton) {
                mLine.setVisibility(View.GONE);
                mLayout.setBackgroundResource(R.drawable.pub_lib_selector_item_down);
            } else {
                mLine.setVisibility(View.VISIBLE);
                mLayout.setBackgroundResource(R.drawable.pub_lib_selector_item);
            }
            mTextView.setText(mDetail.getString(DEFALT_CELL_TITLT));
        }

    }
}
