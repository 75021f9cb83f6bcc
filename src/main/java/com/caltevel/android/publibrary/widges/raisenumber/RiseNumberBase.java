/*
 * Declares the chained setup calls and the start and end-listener hooks for a view that counts up
 * to a given number.
 */
package com.caltevel.android.publibrary.widges.raisenumber;

public interface RiseNumberBase {

    public RiseNumberTextView withNumber(float value);
    public RiseNumberTextView withNumber(int value);
    public RiseNumberTextView setDuration(long duration);
    public RiseNumberTextView setFormatted(boolean isFormatted);
    public RiseNumberTextView setMaxDigits(int digits);
    public void setOnEnd(RiseNumberTextView.EndListener end);
    public void start();


}
