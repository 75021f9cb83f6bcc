/*
 * Checks DataListView's paging against a loader that serves 25 numbered rows. The first load asks
 * for page 1, selecting the last row loads page 2, and a short page leads to no further request.
 * refreshData goes back to page 1 and shows the empty cell when nothing comes back. The loader
 * records each requested page in pages, and settle advances the main looper until the list reaches
 * the expected count.
 */
package com.android.lib.widge.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DataListViewTest {
    /**
     * Has no layout and binds nothing; it only gives the adapter a cell class to create.
     */
    public static class Row extends DataListCell {
        public void bindView() {}
        public void bindData() {}
        public int getCellViewLayoutID() { return 0; }
    }

    /**
     * A separate subclass so the last assertion can tell the empty cell from a data row by its
     * tag.
     */
    public static class Empty extends Row {}

    private final List<Integer> pages = new ArrayList<>();
    /**
     * Volatile so the loader sees the later change to 0 whichever thread it runs on.
     */
    private volatile int total = 25;

    /** Pages like the contract lists' loaders: the server sends no total, so maxCount is the size of the page. */
    @Test
    public void loadsNextPageAtTheBottomAndRefreshReloadsPageOne() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DataListView list = new DataListView(a);
        a.setContentView(list);
        list.setDataCellClass(Row.class);
        list.setEmptyCellClass(Empty.class);
        list.setDataLoader((adapter, page, size) -> {
            pages.add(page);
            DataItemResult r = new DataItemResult();
            // Serves rows (page-1)*size up to the lesser of total and page*size: with size 20,
            // page 1 gives rows 0 to 19 and page 2 gives rows 20 to 24.
            for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
                DataItemDetail d = new DataItemDetail();
                d.setStringValue("title", "row " + i);
                r.addItem(d);
            }
            r.maxCount = r.getDataCount();
            return r;
        });
        settle(() -> list.getCount() == 20, 3000);
        assertEquals(Arrays.asList(1), pages);
        // Selecting the last loaded row is what triggers the next page.
        list.setSelection(19);
        settle(() -> list.getCount() == 25, 3000);
        assertEquals("row 20", list.getItem(20).getString("title"));
        list.setSelection(24);
        // The condition never holds, so this only waits 300 ms for any further page request; none
        // is expected after the five-row page.
        settle(() -> false, 300);
        assertEquals(Arrays.asList(1, 2), pages);
        total = 0;
        list.refreshData();
        settle(() -> list.getCount() == 1, 3000);
        assertEquals(Arrays.asList(1, 2, 1), pages);
        // With total 0 the reloaded page 1 is empty, and the single item shown must be built from
        // the Empty cell class.
        assertTrue(list.getDataListAdapter().getView(0, null, list).getTag() instanceof Empty);
    }

    private static void settle(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        // Each pass advances the looper's clock by 20 ms; the wall-clock deadline bounds the wait,
        // and the do-while idles at least once even when cond already holds.
        do shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
