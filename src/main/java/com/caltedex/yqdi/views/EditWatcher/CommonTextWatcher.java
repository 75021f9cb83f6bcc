/*
 * Watches an input field's text and, after each edit, repaints the optional label and underline
 * and tells an optional callback whether the field has real content. Both branches apply the same
 * label and underline colours, so the visible styling does not change with content; only the
 * boolean passed to the callback differs. The editText field is stored by the constructors but not
 * read by the watcher.
 */
package com.caltedex.yqdi.views.EditWatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.caltedex.yqdi.R;

public class CommonTextWatcher implements TextWatcher {

    public EditText editText;
    public TextView label;
    public View line;
    public WatcherCallBack callback;

    public interface WatcherCallBack {
        public void callback(boolean hasText);
    }

    public CommonTextWatcher(EditText editText, WatcherCallBack callback) {
        this.editText = editText;
        this.callback = callback;
    }

    public CommonTextWatcher(EditText editText, TextView label, View line) {
        this.editText = editText;
        this.label = label;
        this.line = line;
    }

    public CommonTextWatcher(EditText editText, TextView label, View line, WatcherCallBack callback) {
        this.editText = editText;
        this.label = label;
        this.line = line;
        this.callback = callback;
    }

    public CommonTextWatcher() {}

    @Override
    public void afterTextChanged(Editable s) {
        // Content is trimmed first, so whitespace counts as empty: "  " trims to length 0 and
        // gives callback(false), while " a " gives callback(true).
        if (s.toString().trim().length() == 0) {
            if (label != null) {
                label.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
            }
            if (line != null) {
                line.setBackgroundColor(AppUtil.getColor(R.color.common_edit_bottom_line_color_deep_gray));
            }
            if (callback != null) {
                callback.callback(false);
            }
        } else {
            if (label != null) {
                label.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
            }
            if (line != null) {
                line.setBackgroundColor(AppUtil.getColor(R.color.common_edit_bottom_line_color_deep_gray));
            }
            if (callback != null) {
                callback.callback(true);
            }
        }
    }

    /**
     * The other two TextWatcher hooks do nothing, so all the work happens once the edit is
     * complete.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
