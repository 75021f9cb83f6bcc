package com.android.lib.widge.list;

/**
 * Picks the cell class of each row of a DataListView.
 */
public abstract class DataListCellSelecter {

    /**
     * Every cell class this selector can return; a row's view type is its index in this array.
     */
    protected abstract Class<?>[] getCellClasses();

    /**
     * The cell class of the row at position.
     */
    public abstract Class<?> getCellClasses(DataListAdapter adapter, int position);
}
