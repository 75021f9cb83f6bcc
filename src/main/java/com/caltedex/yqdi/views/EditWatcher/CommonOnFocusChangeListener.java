/*
 * Restyles an input field's label and underline as the field gains or loses focus, then reports
 * the change to an optional callback. On focus the hint is cleared, the label is shown and the
 * underline turns deep grey. On blur the label stays visible only if the field holds text, and the
 * underline goes back to the lighter grey. The label, underline and callback are each optional and
 * skipped when null; each constructor fills in only the ones it is given.
 */
package com.caltedex.yqdi.views.EditWatcher;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.caltedex.yqdi.R;

public class CommonOnFocusChangeListener implements View.OnFocusChangeListener {

    public TextView label;
    public View line;
    public EditText editText;
    public FocusCallBack callback;

    public interface FocusCallBack {
        public void callback(boolean hasFocus);
    }

    public CommonOnFocusChangeListener(EditText editText, FocusCallBack callback) {
        this.editText = editText;
        this.callback = callback;
    }

    public CommonOnFocusChangeListener(EditText editText, TextView label, View line) {
        this.editText = editText;
        this.label = label;
        this.line = line;
    }

    public CommonOnFocusChangeListener(EditText editText, TextView label, View line, FocusCallBack callback) {
        this.editText = editText;
        this.label = label;
        this.line = line;
        this.callback = callback;
    }

    public CommonOnFocusChangeListener() {}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (editText != null) {
                // The hint is dropped so the shown label takes its place; nothing in the blur
                // branch puts the hint back.
                editText.setHint(null);
            }

            if (label != null) {
                label.setVisibility(View.VISIBLE);
                label.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
            }
            if (line != null) {
                line.setBackgroundColor(AppUtil.getColor(R.color.common_edit_bottom_line_color_deep_gray));
            }
        } else {
            // Unlike the focus branch, editText is read here without a null check, so it must be
            // set before the field can lose focus, even when the no-argument constructor was used.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                if (label != null) {
                    label.setVisibility(View.INVISIBLE);
                }
            } else {
                if (label != null) {
                    label.setVisibility(View.VISIBLE);
                }
            }
            // The label colour is the same grey on focus and on blur; only its visibility changes.
            if (label != null) {
                label.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
            }
            if (line != null) {
                line.setBackgroundColor(AppUtil.getColor(R.color.common_edit_bottom_line_color_gray));
            }
        }
        // Runs after the view updates, for both gaining and losing focus.
        if (callback != null) {
            callback.callback(hasFocus);
        }
    }
}
