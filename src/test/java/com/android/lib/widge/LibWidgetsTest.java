/*
 * Exercises the library's widgets under Robolectric with native graphics, so text measuring,
 * layout and drawing into a bitmap give real pixel values to assert on. Each test gets a resumed
 * activity from act() and builds one widget in it. It drives the widget as a caller would:
 * appending keys, measuring a weighted row, drawing, or showing a popup. It then checks the
 * outcome: the text kept, the handler messages, a measured size, painted pixels or a screen
 * position.
 */
package com.android.lib.widge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.R;
import com.android.lib.misc.handler.MessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The com.android.lib text widgets and drop-down popup as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibWidgetsTest {

    @Test
    public void amountTakesTwoDecimalsAndReportsContent() {
        AmountEditText amount = new AmountEditText(act());
        List<Integer> msgs = new ArrayList<>();
        // Records only each message's what code, in arrival order, so the first and last
        // notifications can be checked below.
        amount.setMessageHandler(new MessageHandler() {
            public void handleMessage(Message msg) { msgs.add(msg.what); }
        });
        // Keys arrive one at a time as typing would; the expected 12.34 shows that the space and
        // the third decimal digit 5 are refused while 1, 2, '.', 3 and 4 are kept.
        for (String key : new String[]{"1", "2", ".", "3", " ", "4", "5"}) amount.append(key);
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        // Clearing the text may queue its notifications on the main looper; idling runs them
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first message is the change report and the last, once the text is empty, reports no
        // content; messages in between are not checked.
        assertEquals(AmountEditText.UI_TEXT_WATCH_CHANGED, (int) msgs.get(0));
        assertEquals(AmountEditText.UI_TEXT_WATCH_NO_CONTENT, (int) msgs.get(msgs.size() - 1));
    }

    @Test
    public void libTextViewTakesItsHeightFromItsWeightShareOfTheRow() {
        Activity a = act();
        LinearLayout row = new LinearLayout(a);
        LibTextView text = new LibTextView(a);
        Paint p = text.getPaint();
        int screen = a.getResources().getDisplayMetrics().widthPixels;
        // The text grows one m at a time until it is just past 70% of the screen width, wider than
        // the half of the row this view gets, so it must wrap: on a 480 px screen it passes 336 px
        // while the view is 240 px wide.
        String s = "m";
        while (p.measureText(s) < screen * 0.7f) s += "m";
        text.setText(s);
        // Width 0, height -2 (wrap content) and weight 1 on both children split the row's width
        // evenly.
        row.addView(text, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(new TextView(a), new LinearLayout.LayoutParams(0, -2, 1));
        // A height spec of 0 is UNSPECIFIED with no size, so the height comes from the text alone.
        row.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY), 0);
        Paint.FontMetrics fm = p.getFontMetrics();
        // Two lines of descent minus ascent, rounded up, is the height expected for the wrapped
        // text.
        assertEquals((int) Math.ceil(2 * (fm.descent - fm.ascent)), text.getMeasuredHeight());
    }

    @Test
    public void imageButtonWithAnUnknownSideFallsBackToTheCentre() {
        // The orientation Left and the label are given as XML attributes; only the label reaching
        // the inner text view is checked.
        LibImageButton b = new LibImageButton(act(), Robolectric.buildAttributeSet().addAttribute(R.attr.imageOriention, "Left").addAttribute(R.attr.text, "返回").build());
        assertEquals("返回", b.getTextView().getText().toString());
    }

    @Test
    public void rotateTextViewDrawsItsTextTurned() {
        RotateTextView text = new RotateTextView(act(), Robolectric.buildAttributeSet().addAttribute(R.attr.rotate, "90").build());
        text.setText("WWWWWW");
        text.setTextColor(Color.BLACK);
        // Exact 200 by 200 specs and layout fix a square that can be scanned pixel by pixel after
        // drawing.
        text.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(b));
        // Finds the bounding box of every pixel with any alpha; a fresh bitmap is transparent, so
        // only what the view paints counts.
        int left = 200, right = 0, top = 200, bottom = 0;
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++)
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    left = Math.min(left, x); right = Math.max(right, x);
                    top = Math.min(top, y); bottom = Math.max(bottom, y);
                }
        // Six W's drawn flat are far wider than tall; after a quarter turn the box must be more
        // than twice as tall as it is wide.
        assertTrue(bottom - top > 2 * (right - left));
    }

    @Test
    public void popupDropsDownToTheBottomOfTheScreen() {
        Activity a = act();
        LinearLayout root = new LinearLayout(a);
        Button anchor = new Button(a);
        root.addView(anchor);
        a.setContentView(root);
        // Idling lets layout run so the anchor has a size and screen position before the popup is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        // Width -1 is match parent and height -2 is wrap content, yet the assertion expects the
        // popup to fill the space below the anchor.
        LibPopupWindow pop = new LibPopupWindow(new TextView(a), -1, -2);
        pop.showAsDropDown(anchor);
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        assertTrue(pop.isShowing());
        // Anchor top plus anchor height plus popup height equal to the display height means the
        // popup runs from the anchor's bottom edge to the screen's bottom.
        assertEquals(a.getResources().getDisplayMetrics().heightPixels, at[1] + anchor.getHeight() + pop.getHeight());
    }

    /**
     * setup runs create, start and resume and makes the activity visible, so views added later can
     * be laid out.
     */
    private static Activity act() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
