/*
 * Array adapter whose context comes from AppActivities.getCurActiity(), so callers pass only a row
 * layout plus either a text view id or an item array; its click handler does nothing.
 */
package com.android.lib.misc;

import android.view.View;
import android.widget.ArrayAdapter;

import com.android.lib.app.AppActivities;

import java.util.List;

public class BaseListAdapter extends ArrayAdapter implements View.OnClickListener
{
	private int mResId;
	private List mListData;

	public BaseListAdapter(int resId, final int textviewId)
	{
		super(AppActivities.getCurActiity(), resId, textviewId);
	}

	public BaseListAdapter(int resId, final Object[] data)
	{
		super(AppActivities.getCurActiity(), resId, data);
	}

	@Override
	public void onClick(View v)
	{
	}
}
