package com.android.lib.widge.list;

import com.android.lib.data.DataItemResult;

/**
 * Supplies the rows of a DataListView one page at a time. fetchData runs off the UI thread, so it
 * may block on the network; pageIndex starts at 1.
 */
public interface DataLoader {

    DataItemResult fetchData(DataListAdapter adapter, int pageIndex, int pageSize);
}
