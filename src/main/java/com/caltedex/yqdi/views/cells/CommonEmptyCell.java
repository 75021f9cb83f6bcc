/*
 * A list cell that only inflates the empty-state layout; it finds no views and binds no data.
 */
package com.caltedex.yqdi.views.cells;

import com.android.lib.widge.list.DataListCell;
import com.caltedex.yqdi.R;

public class CommonEmptyCell extends DataListCell {

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_layout_empty;
    }

    @Override
    public void bindView() {
    }

    @Override
    public void bindData() {

    }
}
