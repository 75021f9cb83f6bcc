/*
 * show builds the whole dialog each time it runs: a two-button bar on top and the subclass's view
 * below, in a full-width window pinned to the bottom of the screen. makeCenterView is therefore
 * called once per show, so field changes made before a show take effect in it, and the dialog
 * field holds the most recent dialog. Both buttons share one click path that calls onSubmit only
 * for confirm and then dismiss.
 */
package com.caltevel.android.publibrary.widges.WheelPicker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevel.android.publibrary.widges.WheelPicker.util.ConvertUtils;

/**
 * Bottom dialog with a cancel/confirm bar over the wheels that the subclass builds in
 * makeCenterView. The wheels are built when the picker is shown, with the text and line settings
 * held in the protected fields. Confirm calls onSubmit, then closes the dialog; cancel only closes
 * it.
 */
public abstract class WheelPicker {

    /**
     * Context for the dialog and for every view built here.
     */
    protected Activity activity;
    /**
     * Read by subclasses for the wheels; the bar buttons use their own size of 16.
     */
    protected int textSize = 16;
    /**
     * Also the cancel button's text colour.
     */
    protected int textColorNormal = 0xFF999999;
    /**
     * Also the confirm button's text colour.
     */
    protected int textColorFocus = 0xFF0288CE;
    protected boolean lineVisible = true;
    protected int lineColor = 0xFF83CDE6;
    /**
     * Replaced on every show; dismiss acts on the latest one.
     */
    private Dialog dialog;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    protected abstract View makeCenterView();

    /**
     * Called on confirm, before the dialog closes.
     */
    public void onSubmit() {
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(0xFFF5F5F5);
        // Width 0 with weight 1 each splits the bar into two equal halves; cancel's text aligns
        // left, confirm's right.
        bar.addView(makeButton("取消", textColorNormal, false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(makeButton("确定", textColorFocus, true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background drops the dialog's default frame, so the white root
        // spans the width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Uses the platform's input-method window animation for opening and closing.
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        // Full screen width, height wrapping the bar and the wheels.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or once the dialog is closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView makeButton(String text, int color, final boolean submit) {
        TextView button = new TextView(activity);
        // 14 dp of padding converted to pixels, rounded to the nearest.
        int padding = ConvertUtils.toPx(activity, 14);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(submit ? Gravity.RIGHT : Gravity.LEFT);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submit) {
                    // onSubmit runs while the dialog is still open, so the wheel views are still
                    // attached when it reads them.
                    onSubmit();
                }
                dismiss();
            }
        });
        return button;
    }
}
