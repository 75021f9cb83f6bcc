/*
 * Shows a single scrolling wheel filled with the string list passed to the constructor. It tracks
 * the item and index the wheel last reported, and passes both to a listener when the picker is
 * submitted. The preset from setSelectedItem is read only when makeCenterView hands the items to
 * the wheel, so it must be set before the view is built.
 */
package com.caltevel.android.publibrary.widges.WheelPicker.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevel.android.publibrary.widges.WheelPicker.widget.WheelView;

import java.util.ArrayList;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class CompanyEmailPicker extends WheelPicker {

    private String selectedEmail;
    private OnEmailPickListener onEmailPickListener;
    private ArrayList mEmaiList;
    /**
     * Stays 0 until the wheel reports a selection.
     */
    private int selectPosition;


    public CompanyEmailPicker(Activity activity, ArrayList<String> mYearList) {
        super(activity);
        this.mEmaiList = mYearList;
    }

    /**
     * A null argument is stored as the text "null".
     */
    public void setSelectedItem(String year) {
        this.selectedEmail = String.valueOf(year);
    }

    public void setOnEmailPickListener(OnEmailPickListener onEmailPickListener) {
        this.onEmailPickListener = onEmailPickListener;
    }

    @Override
    @NonNull
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        WheelView yearView = new WheelView(activity);
        yearView.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        yearView.setTextSize(textSize);
        yearView.setTextColor(textColorNormal, textColorFocus);
        yearView.setLineVisible(lineVisible);
        yearView.setLineColor(lineColor);
        layout.addView(yearView);
        yearView.setItems(mEmaiList, selectedEmail);
        yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                // Keeps both fields in step with the wheel, so onSubmit reports the last item
                // scrolled to.
                selectedEmail = item;
                selectPosition = index;

            }
        });

        return layout;
    }

    @Override
    public void onSubmit() {
        // With no listener set, submitting does nothing; otherwise the item is delivered before
        // its position.
        if (onEmailPickListener != null) {
            onEmailPickListener.onEmailPicked(selectedEmail);
            onEmailPickListener.onEmailPickedPosition(selectPosition);
        }
    }

    public interface OnEmailPickListener {
        void onEmailPicked(String selectedEmail);

        void onEmailPickedPosition(int position);

    }

}
