package com.caltedex.yqdi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The icon inside a "next" button that spins while a task runs: playMusic starts an endless turn
 * about its centre, stopMusic ends it and leaves the icon upright.
 */
public class RotateImage extends ImageView {

    public RotateImage(Context context) {
        super(context);
    }

    public RotateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playMusic() {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        startAnimation(rotate);
    }

    public void stopMusic() {
        clearAnimation();
    }
}
