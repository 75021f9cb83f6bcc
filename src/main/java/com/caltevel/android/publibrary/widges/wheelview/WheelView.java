package com.caltevel.android.publibrary.widges.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel that OnWheelChangedListener, OnWheelClickedListener and OnWheelScrollListener report
 * about. Nothing in the project draws it yet; the listeners only need it as a type.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
