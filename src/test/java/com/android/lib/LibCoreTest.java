/*
 * Runs under Robolectric with AppMain as the application and checks the data layer's contracts.
 * DataItemDetail gives defaults for missing keys and stores typed values as strings, and
 * DataItemResult copies so that edits leave the original alone and survives a Parcel round trip.
 * The digest, Base64 and AES helpers are checked against fixed known answers. It also checks that
 * ObjectSessionStore hands each object out once, that SharedPreferencesHelper round-trips values
 * and objects, and that a result passed to basicActivityFinish reaches the opener.
 */
package com.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.data.ObjectSessionStore;
import com.android.lib.data.digest.Md5;
import com.android.lib.data.encoding.Base64;
import com.android.lib.data.encrypt.AES;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.helper.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The rules of com.android.lib's data core that the screens and requests rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.android.lib.app.AppMain.class)
public class LibCoreTest {

    /**
     * Missing keys give "", 0 and false rather than null. The int 7 comes back as "7" from
     * getAllData, which shows values are held as strings.
     */
    @Test
    public void detailGivesDefaultsForMissingKeysAndTypedValues() {
        DataItemDetail d = new DataItemDetail();
        assertEquals("", d.getString("none"));
        assertEquals(0, d.getInt("none"));
        assertFalse(d.getBoolean("none"));
        d.setIntValue("n", 7);
        d.setBooleanValue("b", true);
        d.setDoubleValue("x", 1.5);
        d.setStringValue("s", "v");
        assertEquals(7, d.getInt("n"));
        assertTrue(d.getBoolean("b"));
        assertEquals(1.5, d.getDouble("x"), 0);
        assertEquals("7", d.getAllData().get("n"));
        DataItemDetail copy = d.Copy();
        copy.setStringValue("s", "changed");
        assertEquals("v", d.getString("s"));
    }

    /**
     * The copy is edited and the original checked, so Copy must duplicate each item rather than
     * share it.
     */
    @Test
    public void resultSurvivesCopyAndParcel() {
        DataItemResult r = new DataItemResult();
        r.maxCount = 5;
        DataItemDetail d = new DataItemDetail();
        d.setStringValue("title", "a");
        r.addItem(d);
        DataItemResult copy = r.Copy();
        copy.getItem(0).setStringValue("title", "b");
        assertEquals("a", r.getItem(0).getString("title"));

        Parcel p = Parcel.obtain();
        r.writeToParcel(p, 0);
        // Writing leaves the parcel position at the end, so it is rewound before reading back.
        p.setDataPosition(0);
        DataItemResult back = DataItemResult.CREATOR.createFromParcel(p);
        assertEquals(1, back.getDataCount());
        assertEquals(5, back.maxCount);
        assertEquals("a", back.getItem(0).getString("title"));
        // An index past the single item gives null instead of throwing.
        assertNull(back.getItem(3));
    }

    @Test
    public void digestsAndCiphersMatchKnownAnswers() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.md5("abc".getBytes()));
        // The offset 0 and length 5 cover all of "hello".
        assertEquals("aGVsbG8=", Base64.encode("hello".getBytes(), 0, 5));
        assertEquals("hello", new String(Base64.decode("aGVsbG8=")));
        // openssl enc -aes-128-ecb -K hex("0123456789abcdef") -base64 of "13812345678"
        assertEquals("g8koMU0wVP7bywKD816VWQ==", AES.base64Encrypt("13812345678".getBytes(), "0123456789abcdef"));
    }

    @Test
    public void sessionStoreHandsAnObjectOutOnce() {
        Object o = new Object();
        String key = ObjectSessionStore.insertObject(o);
        assertSame(o, ObjectSessionStore.popObject(key));
        // popObject removes the entry, so a second pop with the same key finds nothing.
        assertNull(ObjectSessionStore.popObject(key));
    }

    @Test
    public void preferencesRoundTripValuesAndObjects() {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        prefs.putInteger("api", 100);
        prefs.putString("k", "v");
        DataItemDetail d = new DataItemDetail();
        d.setStringValue("mobile", "13812345678");
        prefs.putObject("obj", d);
        assertEquals(100, prefs.getInteger("api", 0));
        assertEquals("v", prefs.getString("k"));
        assertEquals("13812345678", prefs.getObject("obj", DataItemDetail.class).getString("mobile"));
        prefs.removeByKey("k");
        // After removeByKey, the supplied default "" comes back.
        assertEquals("", prefs.getString("k", ""));
    }

    /**
     * Records the request code and bundle its onBasicActivityResult receives.
     */
    public static class Opener extends BasicActivity {
        int code;
        Bundle data;

        @Override
        protected void onBasicActivityResult(int requestCode, Bundle resultData) {
            code = requestCode;
            data = resultData;
        }
    }

    public static class Opened extends BasicActivity {
        void done() {
            Bundle b = new Bundle();
            b.putString("answer", "yes");
            basicActivityFinish(b);
        }
    }

    /**
     * Robolectric does not pass results between activities by itself, so the test builds Opened
     * from the started intent and feeds its result back with receiveResult. The opener is expected
     * to see AppUtil.getClassHashCode(Opened.class) as the request code, not the 1 it passed.
     */
    @Test
    public void basicActivityFinishRoutesTheResultToTheOpener() {
        ActivityController<Opener> opener = Robolectric.buildActivity(Opener.class).setup();
        opener.get().startActivityForResult(new Intent(opener.get(), Opened.class), 1);
        Intent started = shadowOf(opener.get()).getNextStartedActivity();
        Opened opened = Robolectric.buildActivity(Opened.class, started).setup().get();
        opened.done();
        shadowOf(opener.get()).receiveResult(started, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(opened).getResultCode());
        assertEquals(com.android.lib.app.AppUtil.getClassHashCode(Opened.class), opener.get().code);
        assertEquals("yes", opener.get().data.getString("answer"));
    }
}
