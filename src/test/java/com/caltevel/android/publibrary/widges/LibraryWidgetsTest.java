/*
 * Puts library widgets on plain Robolectric activities with native graphics and checks what they
 * draw and report. Drawn widgets are measured, laid out and drawn into bitmaps whose pixels are
 * read at chosen points. Animated and timed widgets advance the main looper's clock with idle,
 * while those that load images or count on other threads are polled with waitFor, which alternates
 * looper time with real sleeps. The data, item and png helpers build the inputs that the chart and
 * pager widgets take.
 */
package com.caltevel.android.publibrary.widges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.layouts.SpottyDogLinearlayout;
import com.caltevel.android.publibrary.widges.ChartsView.NightingaleRoseView;
import com.caltevel.android.publibrary.widges.ChartsView.PieView;
import com.caltevel.android.publibrary.widges.countdowntextview.CountdownTextView;
import com.caltevel.android.publibrary.widges.photoview.ImageItem;
import com.caltevel.android.publibrary.widges.photoview.NewZoomInOrZoomOutViewPager;
import com.caltevel.android.publibrary.widges.photoview.ZoomInOrZoomOutViewPager;
import com.caltevel.android.publibrary.widges.raisenumber.RiseNumberTextView;
import com.caltevel.android.publibrary.widges.repaymentcalendar.CalendarView;
import com.caltevel.android.publibrary.widges.repaymentcalendar.OnCalendarViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The library's charts, text widgets, containers and pagers as a caller puts them on screen and feeds them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryWidgetsTest {

    @Test
    public void pieSweepsItsSharesClockwiseAndReportsEachItemReached() {
        PieView pie = new PieView(act());
        // In a 100 px view the ring lies 20 to 50 px from the centre at (50, 50).
        pie.setmOutsideRadius(50);
        pie.setmInsideRadius(20);
        pie.setUseClockwise(true);
        pie.setUseAnimator(true);
        pie.setmAnimatorDuration(100);
        List<Integer> reached = new ArrayList<>();
        pie.setOnPaintCountChangeListener(reached::add);
        pie.setRoseData(data("#FF0000", "0.25", "#0000FF", "0.75"));
        pie.show();
        // Idling 200 ms after the first draw covers the 100 ms sweep, and each item index is
        // reported once as the sweep reaches it.
        shot(pie, 100, 100);
        idle(200);
        Bitmap b = shot(pie, 100, 100);
        assertEquals(Arrays.asList(0, 1), reached);
        // (75, 25) is about 35 px up and right of centre, inside the ring, in the red quarter; the
        // other ring points fall in blue, and the hole reads white.
        assertEquals(Color.RED, b.getPixel(75, 25));
        assertEquals(Color.BLUE, b.getPixel(75, 75));
        assertEquals(Color.BLUE, b.getPixel(25, 25));
        assertEquals(Color.WHITE, b.getPixel(50, 50));
    }

    @Test
    public void roseGivesEachValueASectorReachingInProportion() {
        NightingaleRoseView rose = new NightingaleRoseView(act());
        rose.setmInsideRadius(10);
        rose.setmOutsideRadius(50);
        rose.setUseClockwise(true);
        rose.setUseAnimator(true);
        rose.setmAnimatorDuration(100);
        // Red holds twice blue's value, so its sector reaches farther out.
        rose.setRoseData(data("#FF0000", "40", "#0000FF", "20"), true);
        rose.show();
        idle(200);
        Bitmap b = shot(rose, 100, 100);
        // Red on the right reaches past 45 px; blue on the left reaches 25 px but not 45, where
        // nothing is drawn.
        assertEquals(Color.RED, b.getPixel(95, 50));
        assertEquals(0, b.getPixel(5, 50));
        assertEquals(Color.BLUE, b.getPixel(25, 50));
        assertEquals(Color.WHITE, b.getPixel(50, 50));
    }

    @Test
    public void waveFillsTheAreaAboveItsSineLine() {
        Bitmap b = shot(new WaveLineView(act()), 100, 100);
        // The fill is translucent, with alpha 0xAA.
        int fill = b.getPixel(50, 10);
        assertEquals(0xAA, Color.alpha(fill));
        // Near the bottom, x 76 is above the sine line and x 26 is below it, so only the first is
        // filled.
        assertEquals(fill, b.getPixel(76, 90));
        assertEquals(0, b.getPixel(26, 90));
    }

    @Test
    public void tagPaintsItsFramedBackgroundUnderTheText() {
        TagView tag = new TagView(act());
        tag.setText("NEW");
        tag.setmBgColor(Color.RED);
        tag.setmHasFrame(true);
        tag.setmFrameWidth(4);
        tag.setmFrameColor(Color.BLUE);
        Bitmap b = shot(tag, 100, 40);
        // The 4 px blue frame covers the left and bottom edges; inside, away from the text, the
        // background is red.
        assertEquals(Color.BLUE, b.getPixel(1, 20));
        assertEquals(Color.BLUE, b.getPixel(50, 38));
        assertEquals(Color.RED, b.getPixel(90, 30));
    }

    @Test
    public void codeBoxesTakeTypedDigitsOneEachAndDeleteGoesBack() {
        // Four boxes are asked for through the attribute.
        IdentifyingCodeView code = new IdentifyingCodeView(act(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.identifyNumberCount, "4").build());
        code.onFinishInflate(); // as the layout inflater does once the tag is read
        StringBuilder calls = new StringBuilder();
        code.setInputListener(new IdentifyingCodeView.InputListener() {
            public void inputContent() { calls.append('+'); }
            public void deleteContent() { calls.append('-'); }
        });
        EditText edit = code.findViewById(R.id.identify_code_edittext);
        // Each digit moves from the edit text into the boxes, which leaves the edit empty and
        // calls inputContent once.
        for (String digit : new String[]{"7", "2", "9"}) edit.append(digit);
        // Delete removes the last digit, 9, and calls deleteContent once.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("72", code.getTextContent());
        assertEquals("+++-", calls.toString());
        assertEquals("", edit.getText().toString());
        assertEquals(4, ((LinearLayout) code.findViewById(R.id.identify_code_layout)).getChildCount());
    }

    @Test
    public void countdownCountsSecondsThenOffersResendAgain() {
        CountdownTextView c = new CountdownTextView(act());
        assertFalse(c.isEnabled());
        // A zero length ends at once, enabling the view and showing the resend text.
        c.setLenght(0);
        waitFor(c::isEnabled);
        assertEquals("重新验证", c.getText().toString());
        int[] sent = {0};
        // Set before the click, which runs it once and disables the view.
        c.setOnZeroTimeAction(() -> sent[0]++);
        List<String> shown = new ArrayList<>();
        c.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int j, int k) {}
            public void onTextChanged(CharSequence s, int i, int j, int k) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        // 1000 ms of countdown shows 1s, then 0s, then the resend text.
        c.setLenght(1000);
        c.performClick();
        assertEquals(1, sent[0]);
        assertFalse(c.isEnabled());
        waitFor(c::isEnabled);
        assertEquals(Arrays.asList("1s", "0s", "重新验证"), shown);
    }

    @Test
    public void riseNumberCountsUpToTheAmount() {
        RiseNumberTextView n = new RiseNumberTextView(act());
        boolean[] ended = {false};
        n.setOnEnd(() -> ended[0] = true);
        n.withNumber(12345).setFormatted(true).setDuration(100).start();
        // Right after start, the first frame already reads 11,345.00, 1000 below the target, with
        // grouping and two decimals.
        assertEquals("11,345.00", n.getText().toString());
        idle(200);
        assertEquals("12,345.00", n.getText().toString());
        // After the 100 ms run the target shows, onEnd has fired and the animation has stopped.
        assertTrue(ended[0]);
        assertFalse(n.isRunning());
    }

    @Test
    public void spottyDogStripesItsKeyValueRows() {
        Activity a = act();
        SpottyDogLinearlayout rows = new SpottyDogLinearlayout(a, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "vertical")
                .addAttribute(R.attr.oneBackground, "#FFEEEEEE")
                .addAttribute(R.attr.secondBackground, "#FFDDDDDD").build());
        // Four strings put two key-value pairs in one row, so three rows are made.
        rows.setItemTextColor(Color.BLUE).addItem("期限", "12个月").addItem("利率", "8%").addItem("起投", "100", "到期", "2025");
        a.setContentView(rows);
        idle(0);
        int[] stripes = new int[3];
        // Rows alternate between the two backgrounds, starting with the first.
        for (int i = 0; i < 3; i++) stripes[i] = ((ColorDrawable) rows.getChildAt(i).getBackground()).getColor();
        assertTrue(Arrays.equals(new int[]{0xFFEEEEEE, 0xFFDDDDDD, 0xFFEEEEEE}, stripes));
        TextView key = WidgetsTest.find(rows, TextView.class, "利率");
        assertEquals(Color.BLUE, key.getCurrentTextColor());
        // A key's TextView sits two levels below its row and takes the item text colour.
        assertEquals(rows.getChildAt(1), key.getParent().getParent());
        assertEquals(rows.getChildAt(2), WidgetsTest.find(rows, TextView.class, "2025").getParent().getParent());
    }

    @Test
    public void gridInAScrollViewShowsAllItsRows() {
        Activity a = act();
        PubInListGridView grid = new PubInListGridView(a);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new String[]{"1", "2", "3", "4", "5"}));
        ScrollView scroll = new ScrollView(a);
        scroll.addView(grid);
        a.setContentView(scroll);
        idle(0);
        // Five items in two columns make three rows, all laid out, so the grid is three items high
        // instead of scrolling on its own.
        assertEquals(5, grid.getChildCount());
        assertEquals(3 * grid.getChildAt(0).getHeight(), grid.getHeight());
    }

    @Test
    public void repaymentCalendarMarksRepayDaysAndPagesWithItsArrows() {
        Activity a = act();
        CalendarView cal = new CalendarView(a);
        List<String> paged = new ArrayList<>();
        cal.setOnCalendarViewListener(new OnCalendarViewListener() {
            public void onCalendarItemClick(Date d) {}
            public void onLeftArrowClick(String y, String m) { paged.add(y + "-" + m); }
            public void onRightArrowClick(String y, String m) { paged.add(y + "+" + m); }
        });
        a.setContentView(cal);
        cal.showDates(2024, 3);
        // Amounts pair with dates by index: day 5 has 100.0 and day 12 has 0.0, and the two get
        // different fills.
        cal.setMarkDates(new ArrayList<>(Arrays.asList("2024-03-05", "2024-03-12", "2024-03-20")),
                new ArrayList<>(Arrays.asList(100.0, 0.0, 50.0)));
        idle(0);
        assertEquals(0xFFC8E6C9, fill(WidgetsTest.find(cal, TextView.class, "5")));
        assertEquals(0xFFFFE0B2, fill(WidgetsTest.find(cal, TextView.class, "12")));
        TextView title = WidgetsTest.find(cal, TextView.class, "2024年03月");
        ViewGroup bar = (ViewGroup) title.getParent();
        // Child 2 of the title's bar is the next arrow and child 1 the previous one; each reports
        // the month it moved to, as year+month or year-month.
        bar.getChildAt(2).performClick();
        bar.getChildAt(1).performClick();
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList("2024+4", "2024-3", "2024-2"), paged);
        // The title follows the arrows: March, April, March, then February.
        assertEquals("2024年02月", title.getText().toString());
    }

    @Test
    public void zoomPagerShowsEachPageItsOwnImage() throws Exception {
        Activity a = act();
        ZoomInOrZoomOutViewPager pager = new ZoomInOrZoomOutViewPager(a);
        TextView index = new TextView(a);
        // The index TextView shows the position over the total.
        pager.setData(new ArrayList<>(Arrays.asList(png(a, "z1", Color.RED), png(a, "z2", Color.BLUE))), 0, null, index);
        a.setContentView(pager);
        assertEquals("1/2", index.getText().toString());
        // Images load off the main thread; a page counts as loaded once its progress bar is gone.
        waitFor(() -> pager.getChildCount() == 2 && loaded(pager.getChildAt(0)) && loaded(pager.getChildAt(1)));
        assertEquals(Color.RED, centre(pager.getChildAt(0)));
        assertEquals(Color.BLUE, centre(pager.getChildAt(1)));
        // Paging without animation updates the index text at once.
        pager.setCurrentItem(1, false);
        assertEquals("2/2", index.getText().toString());
    }

    @Test
    public void newZoomPagerLoadsImagesAndReportsAlbumChanges() throws Exception {
        Activity a = act();
        NewZoomInOrZoomOutViewPager pager = new NewZoomInOrZoomOutViewPager(a);
        TextView index = new TextView(a);
        List<String> albums = new ArrayList<>();
        pager.setOnAlbumIcatChangeListener(new NewZoomInOrZoomOutViewPager.onAlbumIcatChangeListener() {
            public void jumpToTarget(int type) { albums.add("+" + type); }
            public void jumpToTargetReverse(int type) { albums.add("-" + type); }
        });
        // Two items, in albums 1 and 2.
        pager.setData(new ArrayList<>(Arrays.asList(item(1, png(a, "n1", Color.RED)), item(2, png(a, "n2", Color.BLUE)))),
                null, -1, null, index);
        a.setContentView(pager);
        idle(0);
        // Moving onto the album-2 item calls jumpToTarget(2); moving back to album 1 calls
        // jumpToTargetReverse(1).
        pager.setCurrentItem(1, false);
        assertEquals("2/2", index.getText().toString());
        waitFor(() -> centre(pager.getChildAt(1)) == Color.BLUE);
        pager.setCurrentItem(0, false);
        waitFor(() -> centre(pager.getChildAt(0)) == Color.RED);
        assertEquals(Arrays.asList("+2", "-1"), albums);
    }

    private static Activity act() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static DataItemResult data(String... colourValue) {
        DataItemResult r = new DataItemResult();
        // Arguments come in colour and value pairs, both kept as strings; an odd count throws
        // ArrayIndexOutOfBoundsException on the last colour.
        for (int i = 0; i < colourValue.length; i += 2) {
            DataItemDetail d = new DataItemDetail();
            d.setStringValue("color", colourValue[i]);
            d.setStringValue("value", colourValue[i + 1]);
            r.addItem(d);
        }
        return r;
    }

    private static ImageItem item(int album, String path) {
        ImageItem i = new ImageItem();
        i.setiCat(album);
        i.setsUrl(path);
        return i;
    }

    /** An 8x8 PNG of one colour in the app's cache folder. */
    private static String png(Activity a, String name, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        File f = new File(a.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private static boolean loaded(View page) {
        // Throws NullPointerException if the page has no view with this id.
        return page.findViewById(R.id.zoom_progress_bar).getVisibility() == View.GONE;
    }

    private static int fill(View v) {
        // The background must be a GradientDrawable; the default of its colour state list is
        // returned.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    /** Lays the view out at w x h and draws it into a bitmap. */
    private static Bitmap shot(View v, int w, int h) {
        // EXACTLY specs force the size, whatever the view's own layout parameters say.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        // Pixels the view does not paint stay 0, fully transparent, which some tests check for.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int centre(View v) {
        // Uses the view's current size, so the view must have been laid out; a zero width or
        // height makes createBitmap throw IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private static void idle(long ms) {
        // Advances the looper's fake clock and runs everything that falls due; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while other threads (timer, image loader) work, until cond holds. */
    private static void waitFor(BooleanSupplier cond) {
        // At most 500 rounds, about five seconds of real time; the condition is checked before
        // each round.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Fails with an assertion if the condition still does not hold after the last round.
        assertTrue(cond.getAsBoolean());
    }
}
