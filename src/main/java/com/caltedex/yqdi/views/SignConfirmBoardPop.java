/*
 * Bottom-anchored popup that shows a bank card's number, bank and sub-bank, read from a
 * DataItemDetail by the keys "cardNumber", "bankName" and "subName", and asks the user to confirm.
 * The confirm button passes the same data to the caller's listener. The close icon and outside
 * touches go through dismissTabPopWindow. Showing dims the activity window to alpha 0.7, and the
 * dismiss callback restores it to 1 before notifying the dismiss listener.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.caltedex.yqdi.R;
import com.caltevel.android.publibrary.widges.BgDarkPopupWindow;

public class SignConfirmBoardPop {

    private Activity mActivity;
    private View mPopupView;
    private BgDarkPopupWindow mPopupWindow;
    /**
     * Invoked from the dismiss callback without a null check, so setOnDismissListener must be
     * called before the popup can be dismissed.
     */
    private OnDismissListener onDismissListener;
    private OnConfirmClickListener onConfirmClickListener;
    private DataItemDetail mData;

    private TextView cardNumber;
    private TextView bankName;
    private TextView subName;
    private ImageView close;
    private TextView confirm;

    public SignConfirmBoardPop(Activity activity,
                               DataItemDetail data,
                               OnConfirmClickListener confirmClickListener) {
        this.mActivity = activity;
        this.mData = data;
        this.onConfirmClickListener = confirmClickListener;
        mPopupView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_sign_confirm, null);
        close = (ImageView) mPopupView.findViewById(R.id.img_close);
        cardNumber = (TextView) mPopupView.findViewById(R.id.card_number);
        bankName = (TextView) mPopupView.findViewById(R.id.bank_name);
        subName = (TextView) mPopupView.findViewById(R.id.sub_bank);
        confirm = (TextView) mPopupView.findViewById(R.id.confirm_button);
        cardNumber.setText(mData.getString("cardNumber"));
        bankName.setText(mData.getString("bankName"));
        subName.setText(mData.getString("subName"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTabPopWindow();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming leaves the popup open; the caller decides when to call
                // dismissTabPopWindow.
                onConfirmClickListener.onConfirm(mData);
            }
        });
    }

    public void showPopWindow(View posView) {
        if (mPopupWindow == null) {
            mPopupWindow = new BgDarkPopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Built again after every dismissal because dismissTabPopWindow nulls the window, so
            // these settings are applied afresh on each show.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(AppUtil.getColor(R.color.common_light_black_alpha_color)));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                        dismissTabPopWindow();
                        return true;
                    }
                    return false;
                }
            });
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full opacity and clears the dim flag before the caller's listener
                    // runs.
                    backgroundAlpha(mActivity, 1f);
                    SignConfirmBoardPop.this.onDismissListener.onDismiss();
                }
            });
        }
        mPopupWindow.setAnimationStyle(R.style.pop_bottom_anim);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(posView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        // Dims the activity only after showAtLocation; only the dismiss callback undoes it.
        backgroundAlpha(mActivity, 0.7f);
    }

    public void dismissTabPopWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Nulling forces a fresh window on the next show and makes isShowing report false.
        mPopupWindow = null;
    }

    public boolean isShowing() {
        if (mPopupWindow == null) {
            return false;
        } else {
            return mPopupWindow.isShowing();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only exactly 1 clears FLAG_DIM_BEHIND; any other value, such as the 0.7 passed on show,
        // adds it, and lp.alpha applies to the whole activity window.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnConfirmClickListener {
        void onConfirm(DataItemDetail data);
    }
}
