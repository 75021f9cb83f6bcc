/*
 * Adapts a DataItemResult into a list of DataListCell views, creating each cell by reflection from
 * its class. The cell class of a row comes from the selector when one is set, and otherwise from
 * the single data cell class. Once data has been set and it is empty, a single empty-cell row
 * replaces the rows. View types are indexes into the selector's class array, with one extra type
 * for the empty cell, so views are reused only among rows of the same cell class.
 */
package com.android.lib.widge.list;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Adapter of a DataListView: one DataListCell per row, created by class (the data cell class, or
 * the one the DataListCellSelecter picks), and one empty cell when loaded data has no rows.
 */
public class DataListAdapter extends BaseAdapter {

    private final Context mContext;

    private DataItemResult mListData = new DataItemResult();

    private Class<?> mDataCellClass;

    private Class<?> mEmptyCellClass;

    private DataListCellSelecter mCellSelecter;

    /**
     * Owner of non-static inner cell classes; when unset or of another type, the context is used.
     */
    private Object mOuterInstance;

    /**
     * The empty cell shows only once data has been supplied, not while the first page loads.
     */
    private boolean mDataReady;

    public DataListAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public DataItemResult getListData() {
        return mListData;
    }

    /**
     * Marks the data as ready, so an empty result from now on shows the empty cell.
     */
    void setListData(DataItemResult data) {
        mListData = data;
        mDataReady = true;
        notifyDataSetChanged();
    }

    void setDataCellClass(Class<?> cellClass, Object outerInstance) {
        mDataCellClass = cellClass;
        mOuterInstance = outerInstance;
    }

    void setEmptyCellClass(Class<?> cellClass) {
        mEmptyCellClass = cellClass;
    }

    void setDataCellSelector(DataListCellSelecter selecter) {
        mCellSelecter = selecter;
    }

    private boolean showEmptyCell() {
        return mDataReady && mEmptyCellClass != null && mListData.getDataCount() == 0;
    }

    private Class<?>[] cellClasses() {
        // Without a selector the set holds only the data cell class, giving two view types in
        // total.
        return mCellSelecter != null ? mCellSelecter.getCellClasses() : new Class<?>[]{mDataCellClass};
    }

    private Class<?> cellClass(int position) {
        if (showEmptyCell()) {
            return mEmptyCellClass;
        }
        // While the empty cell shows it overrides the selector, so the selector is never asked
        // about position 0 of an empty list.
        return mCellSelecter != null ? mCellSelecter.getCellClasses(this, position) : mDataCellClass;
    }

    @Override
    public int getCount() {
        return showEmptyCell() ? 1 : mListData.getDataCount();
    }

    @Override
    public DataItemDetail getItem(int position) {
        return mListData.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One type per class of the cell set, plus the empty cell.
     */
    @Override
    public int getViewTypeCount() {
        // A selector with 2 classes gives 3 types: 0 and 1 for its classes and 2 for the empty
        // cell, which matches the value returned below.
        return cellClasses().length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Class<?>[] classes = cellClasses();
        if (showEmptyCell()) {
            return classes.length;
        }
        // A class outside the declared set gets IGNORE_ITEM_VIEW_TYPE, so the list will not
        // recycle that row's view.
        int type = Arrays.asList(classes).indexOf(cellClass(position));
        return type < 0 ? IGNORE_ITEM_VIEW_TYPE : type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Class<?> cellClass = cellClass(position);
        // A view is reused only if the cell stored in its tag has exactly the wanted class; a
        // subclass or a different cell type gets a new cell.
        if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == cellClass) {
            DataListCell cell = (DataListCell) convertView.getTag();
            cell.updateCellData(position);
            cell.bindData();
            return convertView;
        }
        DataListCell cell = newCell(cellClass);
        cell.initAdapterAndCellViewForOnce(this, position);
        return cell.getCellView();
    }

    private DataListCell newCell(Class<?> cellClass) {
        try {
            // A non-static member class needs its enclosing instance as the hidden first
            // constructor argument; a static or top-level class uses the no-arg constructor.
            Class<?> outer = Modifier.isStatic(cellClass.getModifiers()) ? null : cellClass.getEnclosingClass();
            Constructor<?> constructor = outer == null ? cellClass.getDeclaredConstructor()
                    : cellClass.getDeclaredConstructor(outer);
            // Makes private constructors of private or inner cell classes usable.
            constructor.setAccessible(true);
            return (DataListCell) (outer == null ? constructor.newInstance()
                    : constructor.newInstance(outerInstance(outer)));
        } catch (Exception e) {
            // Reflection failures become an unchecked exception, and the cell class is named in
            // the message.
            throw new RuntimeException("cannot create cell " + cellClass, e);
        }
    }

    private Object outerInstance(Class<?> outer) {
        // When the given owner does not fit, the context chain is unwrapped. For example, a
        // ContextThemeWrapper around an Activity yields the Activity when the cell is an inner
        // class of it. If nothing fits, the last context is returned and newInstance then fails.
        if (outer.isInstance(mOuterInstance)) {
            return mOuterInstance;
        }
        Context context = mContext;
        while (!outer.isInstance(context) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
