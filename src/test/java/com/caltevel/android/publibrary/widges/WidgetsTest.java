package com.caltevel.android.publibrary.widges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.lib.data.DataItemResult;
import com.caltevel.android.publibrary.widges.WheelPicker.picker.CompanyEmailPicker;
import com.caltevel.android.publibrary.widges.WheelPicker.widget.WheelView;
import com.caltevel.android.publibrary.widges.lockPattern.LockPatternUtil;
import com.caltevel.android.publibrary.widges.lockPattern.LockPatternView;
import com.caltevel.android.publibrary.widges.multiimageselector.MultiImageSelector;
import com.caltevel.android.publibrary.widges.multiimageselector.MultiImageSelectorActivity;
import com.caltevel.android.publibrary.widges.webview.PubNativeToJSBridge;
import com.caltevel.android.publibrary.widges.webview.PubWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The web view bridge, gesture lock, wheel picker and image selector as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /** Stands in for ShowWebPageActivity: hyhapp://service/... URLs call its public service(...). */
    public static class WebHost extends Activity {
        String called;

        public boolean service(String path, DataItemResult data) {
            called = path + " " + data.detailInfo.getString("title");
            return true;
        }
    }

    @Test
    public void webViewSendsAppUrlsToServiceAndAnswersTheBridgePrompt() throws Exception {
        WebHost a = Robolectric.buildActivity(WebHost.class).setup().get();
        PubWebView web = new PubWebView(a, null);
        a.setContentView(web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "hyhapp://service/share?title=abc"));
        assertEquals("share abc", a.called);
        assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.example.com/page"));

        new PubNativeToJSBridge(web).callJsFunction("onLogin", new JSONObject().put("token", "t1"));
        shadowOf(Looper.getMainLooper()).idle();
        Matcher m = Pattern.compile("prompt\\('([^']*)'\\)").matcher(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(m.find());
        String[] answer = new String[2];
        for (int i = 0; i < 2; i++) {
            int n = i;
            JsPromptResult r = new JsPromptResult(res -> answer[n] = ((JsPromptResult) res).getStringResult());
            assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", m.group(1), "", r));
        }
        JSONObject cmd = new JSONObject(answer[0]);
        assertEquals("onLogin", cmd.getString("func"));
        assertEquals("t1", cmd.getString("token"));
        assertEquals("", answer[1]);
    }

    @Test
    public void lockPatternReportsTheDrawnCellsAndUtilChecksThem() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LockPatternView lock = new LockPatternView(a, null);
        lock.layout(0, 0, 300, 300);
        List<List<LockPatternView.Cell>> drawn = new ArrayList<>();
        lock.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {
            }

            public void onPatternComplete(List<LockPatternView.Cell> cells) {
                drawn.add(cells);
            }
        });
        drag(lock, 50, 50, 150, 50, 250, 50, 250, 150, 250, 250);
        drag(lock, 50, 50, 250, 250);
        assertEquals(Arrays.asList(cell(0, 0), cell(0, 1), cell(0, 2), cell(1, 2), cell(2, 2)), drawn.get(0));
        assertEquals(Arrays.asList(cell(0, 0), cell(1, 1), cell(2, 2)), drawn.get(1));
        String stored = LockPatternUtil.toHexString(LockPatternUtil.patternToHash(drawn.get(0)));
        assertTrue(LockPatternUtil.checkPatternHexString(new ArrayList<>(drawn.get(0)), stored));
        assertFalse(LockPatternUtil.checkPatternHexString(drawn.get(1), stored));
        assertFalse(LockPatternUtil.checkPatternHexString(drawn.get(0), ""));
    }

    private static LockPatternView.Cell cell(int row, int column) {
        return LockPatternView.Cell.of(row, column);
    }

    /** One finger stroke through the given x,y points, a second apart (no fling). */
    static void drag(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        int last = xy.length / 2 - 1;
        for (int i = 0; i <= last; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, action, xy[2 * i], xy[2 * i + 1], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + last * 1000 + 1000, MotionEvent.ACTION_UP, xy[2 * last], xy[2 * last + 1], 0));
    }

    @Test
    public void wheelPickerReturnsTheItemScrolledTo() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[2];
        CompanyEmailPicker picker = new CompanyEmailPicker(a, new ArrayList<>(Arrays.asList("@a.com", "@b.com", "@c.com", "@d.com")));
        picker.setSelectedItem("@b.com");
        picker.setOnEmailPickListener(new CompanyEmailPicker.OnEmailPickListener() {
            public void onEmailPicked(String email) {
                picked[0] = email;
            }

            public void onEmailPickedPosition(int position) {
                picked[1] = String.valueOf(position);
            }
        });
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView wheel = find(d.getWindow().getDecorView(), WheelView.class, null);
        float row = wheel.getHeight() / 5f;
        drag(wheel, 50, 3 * row, 50, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(d.getWindow().getDecorView(), TextView.class, "确定").performClick();
        assertEquals("@d.com 3", picked[0] + " " + picked[1]);
        assertFalse(d.isShowing());
    }

    /** The first view of the class under root, with the given text if one is given. */
    @SuppressWarnings("unchecked")
    static <V extends View> V find(View root, Class<V> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return (V) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = find(((ViewGroup) root).getChildAt(i), cls, text);
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void imageSelectorAsksForStorageThenReturnsPickedPaths() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        MultiImageSelector.create(a).multi().count(2).start(a, 3024, 102);
        assertEquals(102, sa.getLastRequestedPermission().requestCode);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MultiImageSelector.create(a).multi().count(2).start(a, 3024, 102);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(3024, pick.requestCode);

        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        ShadowActivity ss = shadowOf(selector);
        ShadowActivity.IntentForResult album = ss.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        assertTrue(album.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri content = Uri.parse("content://media/external/images/7");
        shadowOf(selector.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("jpg".getBytes()));
        ClipData clip = ClipData.newRawUri("", Uri.parse("file:///sdcard/DCIM/1.jpg"));
        clip.addItem(new ClipData.Item(content));
        clip.addItem(new ClipData.Item(Uri.parse("file:///sdcard/DCIM/3.jpg")));
        Intent data = new Intent();
        data.setClipData(clip);
        ss.receiveResult(album.intent, Activity.RESULT_OK, data);

        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, ss.getResultCode());
        List<String> paths = ss.getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(2, paths.size());
        assertEquals("/sdcard/DCIM/1.jpg", paths.get(0));
        assertEquals("jpg", new String(Files.readAllBytes(new File(paths.get(1)).toPath())));
    }
}
