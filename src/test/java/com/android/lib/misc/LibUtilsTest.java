/*
 * Drives library helpers under Robolectric, each through its public entry point: file writing and
 * removal, combined animations, the list adapter, BigDecimal division, view and grid measuring,
 * input validators, WebCache lookups and external-scheme dispatch. Several helpers read the
 * activity that act() has just set up, and WebCache is a shared singleton that the test closes
 * again after use.
 */
package com.android.lib.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebResourceResponse;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.fs.FSManager;
import com.caltevel.android.publibrary.widges.webview.PubExternalScheme;
import com.caltevel.android.publibrary.widges.webview.WebCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Scanner;

/** The library helpers no app class calls, each through its public entry point. */
@RunWith(RobolectricTestRunner.class)
public class LibUtilsTest {

    @Test
    public void fileHelpersWriteAndRemoveFilesButNotFolders() throws Exception {
        File dir = act().getCacheDir();
        String path = new File(dir, "a.txt").getPath();
        FileOutputStream out = FSManager.getFileOutPutStream(path);
        out.write('x');
        FSManager.closeFileOutPutStream(out);
        assertTrue(FSManager.isFile(path));
        // removeFile refuses a directory and leaves it in place.
        assertFalse(FSManager.removeFile(dir.getPath()));
        assertTrue(FSManager.isDir(dir.getPath()));
        assertTrue(FSManager.removeFile(path));
        assertFalse(FSManager.isFile(path));
        // A stream cannot be opened when the parent folder is missing, and null comes back instead
        // of an exception.
        assertNull(FSManager.getFileOutPutStream(dir + "/missing/b.txt"));
    }

    @Test
    public void animSetRunsItsAnimationsTogetherAndKeepsTheEndState() {
        View v = new View(act());
        AnimUtil.startAnimSet(v, new Animation[]{AnimUtil.alphaAnim(1f, 0f, 100), AnimUtil.translateAnim(0, 50, 0, 0, 200)});
        Animation set = v.getAnimation();
        set.initialize(10, 10, 10, 10);
        Transformation t = new Transformation();
        // Sampling at 0 and then at 1000 ms, past both the 100 ms fade and the 200 ms slide,
        // yields the end state: alpha 0 and an x shift of 50.
        set.getTransformation(0, t);
        set.getTransformation(1000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        assertEquals(0f, t.getAlpha(), 0.001f);
        assertEquals(50f, m[Matrix.MTRANS_X], 0.001f);
    }

    @Test
    public void listAdapterShowsItsItemsInTheCurrentPage() {
        Activity a = act();
        BaseListAdapter adapter = new BaseListAdapter(android.R.layout.simple_list_item_1, new Object[]{"甲", "乙"});
        // The adapter takes no context, yet it is expected to report the activity just created.
        assertSame(a, adapter.getContext());
        assertEquals("乙", ((TextView) adapter.getView(1, null, new ListView(a))).getText().toString());
    }

    @Test
    public void divideRoundsTheQuotientDownAndGivesZeroForNoDivisor() {
        // The quotient is rounded toward negative infinity: 7/2 = 3.5 becomes 3 and -7/2 = -3.5
        // becomes -4, while a zero divisor gives 0.
        assertEquals(BigDecimal.valueOf(3), MathUtil.divide(7, 2));
        assertEquals(BigDecimal.valueOf(-4), MathUtil.divide(-7, 2));
        assertEquals(BigDecimal.valueOf(0), MathUtil.divide(7, 0));
    }

    @Test
    public void uiUtilMeasuresViewsAndSizesAGridToAllItsRows() {
        Activity a = act();
        TextView text = new TextView(a);
        text.setText("abc");
        text.setLayoutParams(new ViewGroup.LayoutParams(-1, 30));
        UIUtil.measureView(text);
        assertEquals(30, text.getMeasuredHeight());
        assertTrue(text.getMeasuredWidth() > 0);
        assertTrue(UIUtil.getStatusBarHeight() > 0);

        GridView grid = new GridView(a);
        grid.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        grid.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new String[]{"1", "2", "3", "4", "5"}));
        View cell = grid.getAdapter().getView(0, null, grid);
        // Measured with spec 0 (UNSPECIFIED) to get the cell's natural height, which the expected
        // grid height is built from.
        cell.measure(0, 0);
        UIUtil.measureGridViewHeight(2, grid);
        int spacing = a.getResources().getDimensionPixelSize(com.android.lib.R.dimen.gridview_vertical_spacing);
        // Five items in two columns make three rows, and the test expects three cell heights plus
        // one gridview_vertical_spacing.
        assertEquals(3 * cell.getMeasuredHeight() + spacing, grid.getLayoutParams().height);
    }

    @Test
    public void validatorsTellWellFormedInputFromMalformed() {
        // Surrounding spaces are accepted in phone numbers, while spaces inside a bank number make
        // it invalid.
        assertTrue(ValidateUtil.isPhoneNumber(" 13800138000 "));
        assertFalse(ValidateUtil.isPhoneNumber("12800138000"));
        assertTrue(ValidateUtil.isIDCardNumber("11010519491231002X"));
        assertFalse(ValidateUtil.isIDCardNumber("1101051949123100"));
        assertTrue(ValidateUtil.isEmail("li.si@caltedex.com"));
        assertFalse(ValidateUtil.isEmail("li.si@caltedex"));
        assertTrue(ValidateUtil.isHKcertificate("H12345678"));
        assertFalse(ValidateUtil.isHKcertificate("H-1234"));
        assertTrue(ValidateUtil.isChineseChr("张三"));
        assertFalse(ValidateUtil.isChineseChr("张3"));
        assertTrue(ValidateUtil.isBankNum("6222021234567890123"));
        assertFalse(ValidateUtil.isBankNum("6222 0212 3456 7890"));
    }

    @Test
    public void webCacheAnswersStoredFilesByTheirMimeTypeWhenOpen() throws Exception {
        WebCache cache = WebCache.getInstance();
        File dir = FileUtil.getAppDataCacheDir("webcache");
        Files.write(new File(dir, "app.css").toPath(), "body{}".getBytes());
        Files.write(new File(dir, "list.php").toPath(), "<?php".getBytes());
        String url = "https://h5.example.com/static/app.css";
        // A stored file is not served while the cache is closed.
        assertNull(cache.getCacheResponse(url));
        cache.setOpenCache(true);
        WebResourceResponse r = cache.getCacheResponse(url);
        assertEquals("text/css", r.getMimeType());
        assertEquals("body{}", new Scanner(r.getData()).nextLine());
        assertNull(cache.getCacheResponse("https://h5.example.com/static/other.css"));
        // The stored .php file is expected to give null even with the cache open, while the .css
        // file is served with the MIME type taken from its extension.
        assertNull(cache.getCacheResponse("https://h5.example.com/list.php"));
        // Closed again because WebCache is a singleton that other tests also read.
        cache.setOpenCache(false);
    }

    @Test
    public void externalSchemeHandsAlipayUrisToTheInstalledApp() {
        Activity a = act();
        String uri = "alipays://platformapi/startapp?appId=20000067";
        // No handler is claimed until the matching package is installed, after which an
        // ACTION_VIEW intent carrying the same URI starts.
        assertFalse(PubExternalScheme.parserExternalURI(a, uri));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(a.getPackageManager()).installPackage(alipay);
        assertFalse(PubExternalScheme.hasSupportURI("weixin://dl/scan"));
        assertTrue(PubExternalScheme.parserExternalURI(a, uri));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getDataString());
    }

    /**
     * Returns a fully set-up activity, which helpers such as BaseListAdapter then report as the
     * current one.
     */
    private static Activity act() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
