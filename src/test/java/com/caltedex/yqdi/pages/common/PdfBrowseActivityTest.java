package com.caltedex.yqdi.pages.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.caltedex.yqdi.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdfBrowseActivityTest {

    private Host open(String title, String path) {
        Host host = new Host();
        Activity opener = host.launch(Activity.class);
        PdfBrowseActivity.showPage(opener, title, Host.server.url() + path);
        assertTrue(host.waitFor(PdfBrowseActivity.class));
        return host;
    }

    /** A two-page PDF over HTTP: the title shows and the viewer reports page 1 of 2. */
    @Test
    public void showsTitleAndPageCount() {
        Host host = open("借款合同", "pdf/sample.pdf");
        assertTrue(host.screenTexts().contains("借款合同"));
        assertTrue(host.waitForText("1/2"));
    }

    /** A 404 and a page that is not a PDF both end in the activity's error tip. */
    @Test
    public void notFoundAndNonPdfTakeTheErrorPath() {
        for (String path : new String[]{"pdf/missing.pdf", "registerprotocol"}) {
            Host host = open("", path);
            assertTrue(host.settle(() -> ShadowToast.getLatestToast() != null, 10000));
            assertEquals("[文件解析失败！]", Host.texts(ShadowToast.getLatestToast().getView()).toString());
            ShadowToast.reset();
        }
    }
}
