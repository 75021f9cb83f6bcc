/*
 * Makes a GridView measure to the full height of its content instead of a scrolling window, so
 * every row is laid out at once.
 */
package com.caltevel.android.publibrary.widges;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PubInListGridView extends GridView {

	public PubInListGridView(Context context) {
		super(context);
	}
	
	public  PubInListGridView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
    } 
	public PubInListGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 
     * 设置不滚动 
     */  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
    	// MeasureSpec keeps its mode in the top two bits, so shifting right by two gives the
    	// largest size that still fits; AT_MOST with it lets the grid grow as tall as its rows
    	// need.
    	int expandSpec = View.MeasureSpec.makeMeasureSpec(  
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);  
    	super.onMeasure(widthMeasureSpec, expandSpec);  
    }
	
}
