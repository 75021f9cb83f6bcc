package com.android.lib.widge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Dialog with no title and a transparent window, whose content comes from getDialogContentViewId().
 * Subclasses find their views in bindViewId(), which runs in onCreate once contentView is set.
 */
public abstract class LibBaseDialog extends Dialog {

    protected Context context;
    protected View contentView;

    public LibBaseDialog(Context context) {
        super(context);
        this.context = context;
        if (context instanceof android.app.Activity) setOwnerActivity((android.app.Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(getDialogContentViewId(), null);
        }
        setContentView(contentView);
        bindViewId();
    }

    public abstract int getDialogContentViewId();

    public abstract void bindViewId();
}
