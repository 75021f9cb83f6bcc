/*
 * Shows a countdown on a TextView. Construction and each click reset the remaining time to the
 * configured length, disable the view and schedule a java.util.Timer task once per second. Each
 * tick posts to the UI thread of the activity from AppActivities and shows the remaining seconds
 * plus the suffix text. Below zero, it re-enables the view, shows the prefix text and cancels the
 * timer.
 */
package com.caltevel.android.publibrary.widges.countdowntextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.lib.app.AppActivities;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时文本控件，每秒刷新一次剩余秒数，计时结束后恢复可点击。
 */
public class CountdownTextView extends TextView implements View.OnClickListener {
    /**
     * Countdown length in milliseconds; 60 seconds by default.
     */
    private long lenght = 60 * 1000;
    /**
     * Remaining milliseconds, lowered by 1000 on each tick on the UI thread.
     */
    private long time;
    private Timer timer;
    private TimerTask timerTask;
    private String textafter = "s", textbefore = "重新验证";
    private  ZeroTimeClickAction zeroTimeAction;

    public interface ZeroTimeClickAction {
        public void doAction();
    }

    public CountdownTextView(Context context) {
        super(context);
        init();
    }

    public void setOnZeroTimeAction(ZeroTimeClickAction zeroTimeAction) {
        this.zeroTimeAction = zeroTimeAction;
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setOnClickListener(this);
        initTimer();
    }

    private void initTimer() {
        // Cancels the old timer first, since a cancelled TimerTask cannot be scheduled again.
        clearTimer();
        time = lenght;
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                refreshCountDown();
            }
        };
        this.setEnabled(false);
        startCount();
    }

    /**
     * Ignores the given listener and always registers this view, so every click goes through
     * onClick.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(this);
    }

    private void refreshCountDown() {
        AppActivities.getCurActiity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // With 60000, ticks show 60s down to 1s; the 61st tick sets 0s, time becomes
                // -1000, and the prefix text replaces it at once.
                setText(time / 1000 + textafter);
                time = time - 1000;
                if (time < 0) {
                    setEnabled(true);
                    setText(textbefore);
                    clearTimer();
                }
            }
        });
    }

    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if(zeroTimeAction != null) {
            zeroTimeAction.doAction();
        }
        // The optional action runs before the countdown restarts.
        initTimer();

    }

    public void startCount() {
        if (timer != null && timerTask != null) {
            // First tick runs at once, then every 1000 ms.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    public CountdownTextView setTextAfter(String text) {
        this.textafter = text;
        return this;
    }

    public CountdownTextView setTextBefore(String text) {
        this.textbefore = text;
        setText(this.textbefore);
        return this;
    }

    public CountdownTextView setLenght(long lenght) {
        this.lenght = lenght;
        // Also resets the remaining time, so a running countdown goes on from the new length.
        this.time = lenght;
        return this;
    }
}
