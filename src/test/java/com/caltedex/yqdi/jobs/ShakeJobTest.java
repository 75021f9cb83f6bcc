/*
 * Feeds accelerometer events through Robolectric's SensorManager shadow to test shake handling. On
 * the login screen, a shake shows a toast with the top screen's class name. On ShakeTestActivity,
 * a shake animates the upper half, shows the background image and vibrates, and then shakes are
 * ignored for two seconds. The nanos field keeps sensor timestamps rising across every shake()
 * call. The listener count taken at the start checks that a shake page destroyed inside its pause
 * leaves no listener behind.
 */
package com.caltedex.yqdi.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.ui.ShakeTestActivity;
import com.caltevel.android.publibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The debug shake helper and the shake test page. */
@RunWith(RobolectricTestRunner.class)
public class ShakeJobTest {
    private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    /**
     * The test adds this sensor to the manager first, so the app can register for it when the
     * screen starts.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private long nanos;

    /** A hard jolt as the accelerometer reports it: 30 m/s² more on each axis, then back, 100 ms apart. */
    private void shake() {
        // Two readings per shake: 30 on each axis, then 0. Timestamps grow by 100,000,000 ns,
        // which is 100 ms, for each reading.
        for (float a : new float[]{30, 0}) {
            nanos += 100_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(nanos).setValues(new float[]{a, a, a}).build());
        }
    }

    @Test
    public void shakeTipsTheScreensClassAndTheShakePageIgnoresShakesForTwoSeconds() {
        shadowOf(sensors).addSensor(accelerometer);
        Host host = new Host();
        UserCoreInfo.userLogout();
        host.start();
        assertTrue(host.waitFor(UserRegisterActivity.class));
        // This is the count with the login screen up; it is compared again at the end.
        int listeners = shadowOf(sensors).getListeners().size();
        shake();
        host.step();
        // Host.texts collects the toast view's texts. The only one must be the top activity's
        // simple class name.
        assertEquals(Collections.singletonList("UserRegisterActivity"), Host.texts(ShadowToast.getLatestToast().getView()));

        ShakeTestActivity.showPage(host.top());
        assertTrue(host.waitFor(ShakeTestActivity.class));
        View upperHalf = host.view(R.id.shakeImgUp);
        shake();
        // One shake starts an animation on the upper half, sets the background drawable and
        // vibrates with the pattern 500, 200, 500, 200.
        assertNotNull(upperHalf.getAnimation());
        assertNotNull(((ImageView) host.view(R.id.shakeBg)).getDrawable());
        assertArrayEquals(new long[]{500, 200, 500, 200}, shadowOf((Vibrator) host.top().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // Clearing the animation lets the next check tell whether a new one started. The shake
        // right after it finds none, because it falls inside the two-second pause.
        upperHalf.clearAnimation();
        shake();
        assertNull(upperHalf.getAnimation());
        // Two seconds of looper time end the pause, so the next shake animates again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        shake();
        assertNotNull(upperHalf.getAnimation());
        host.back();
        assertTrue(host.waitFor(UserRegisterActivity.class));
        // a shake page left within the two seconds listens no more
        ActivityController<ShakeTestActivity> left = Robolectric.buildActivity(ShakeTestActivity.class).setup();
        shake();
        left.get().finish();
        left.pause().stop().destroy();
        // Letting the pause run out after destruction must not register its listener again, so the
        // count matches the login screen's.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(listeners, shadowOf(sensors).getListeners().size());
    }
}
