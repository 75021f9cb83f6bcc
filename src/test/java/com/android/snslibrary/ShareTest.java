/*
 * Drives sharing end to end under Robolectric in two ways: from an H5 page's share command in
 * ShowWebPageActivity through the share board, and directly through SnsShareUtil with a listener.
 * In both, picking a platform ends in a started ACTION_SEND intent. sent() picks that intent out
 * of the activities the app started, and its subject and text are compared with the expected
 * title, content and link.
 */
package com.android.snslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.android.snslibrary.config.OpenKey;
import com.android.snslibrary.entity.ShareBean;
import com.android.snslibrary.util.ShareListener;
import com.android.snslibrary.util.SnsShareUtil;
import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.ui.ShowWebPageActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The H5 page's share command, as the page's WebView hands it on, opens the share board; the platform picked gets an ACTION_SEND. */
    @Test
    public void h5ShareCommandSharesTitleContentAndUrl() {
        Host host = new Host();
        // Host keeps the activity stack, so the page opened from this activity becomes the top one
        // that waitFor checks.
        Activity opener = host.launch(Activity.class);
        ShowWebPageActivity.showPage(opener, "活动", Host.server.url() + "registerprotocol");
        assertTrue(host.waitFor(ShowWebPageActivity.class));
        WebView web = host.top().findViewById(R.id.web_page_webview);
        // Title and content are percent-encoded UTF-8, and the url parameter is itself encoded
        // with its own query; the assertions expect each value decoded once.
        String cmd = "hyhapp://service/share?title=%E6%96%B0%E6%89%8B%E7%A4%BC&content=%E6%B3%A8%E5%86%8C%E5%8D%B3%E9%80%81"
                + "&url=https%3A%2F%2Fh5.example%2Fgift%3Fa%3D1%26b%3D2";
        // True means the page's client took the command instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, cmd));
        // Runs what the command queued so the share board is on screen before a platform is
        // clicked.
        host.step();
        host.click("WEIXIN");
        Intent send = sent();
        assertEquals("新手礼", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the content, a newline, then the link.
        assertEquals("注册即送\nhttps://h5.example/gift?a=1&b=2", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The page passes no listener (ShowWebPageActivity.service); one given to SnsShareUtil hears the board's cancel and the share's
     *  start and result, and an empty bean shares the app's name, default text and link. */
    @Test
    public void listenerHearsCancelAndResultAndEmptyBeanSharesDefaults() {
        Activity act = Robolectric.setupActivity(Activity.class);
        List<String> heard = new ArrayList<>();
        ShareListener listener = new ShareListener() {
            @Override public void onStart(SHARE_MEDIA m) { heard.add("start " + m); }
            // onResult and onCancel also call the base listener; onStart does not.
            @Override public void onResult(SHARE_MEDIA m) { super.onResult(m); heard.add("result " + m); }
            @Override public void onCancel(SHARE_MEDIA m) { super.onCancel(m); heard.add("cancel"); }
        };
        SnsShareUtil.doShareAction(act, new ShareBean(), listener);
        // Cancelling the board with no platform picked is what reports cancel.
        Host.dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        SnsShareUtil.doShareAction(act, new ShareBean(), listener);
        ((AlertDialog) Host.dialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("cancel", "start WEIXIN_CIRCLE", "result WEIXIN_CIRCLE"), heard);
        String app = act.getString(R.string.app_name);
        Intent send = sent();
        assertEquals(app, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // An empty bean falls back to the app name as subject and, as text, the app name, a fixed
        // sentence, a newline and the default share link.
        assertEquals(app + "，快来下载体验吧！\n" + OpenKey.SHARE_DEFAULT_URL, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent sent() {
        List<Intent> all = new ArrayList<>();
        // Each call removes one started intent from the queue, so intents before the send are
        // consumed; the others are kept only for the failure message.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_SEND.equals(i.getAction())) return i;
            all.add(i);
        }
        throw new AssertionError("no ACTION_SEND in " + all);
    }
}
