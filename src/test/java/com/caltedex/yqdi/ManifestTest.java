/*
 * Robolectric checks of the merged manifest and the string resources. The first test loads the app
 * and checks that its Application subclass is in place, that exactly one launcher activity
 * resolves within the package, and that every declared activity resolves, loads as an Activity
 * class (an alias's target class when it is an alias) and has a plain String label. The second
 * test formats each listed format string with sample arguments of the types the call sites pass,
 * and checks that the arguments show up in the result.
 */
package com.caltedex.yqdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.caltedex.yqdi.util.AppMainForYqd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    /** The manifest gives the app's Application, its launcher, activities that resolve to classes, and plain-text titles. */
    @Test
    public void applicationLauncherAndActivitiesResolve() throws Exception {
        // Robolectric builds this Application from the manifest, so the instanceof check tests the
        // manifest's application class.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppMainForYqd);
        PackageManager pm = app.getPackageManager();
        // setPackage keeps the query to this app, so launcher activities of other packages are not
        // counted.
        List<ResolveInfo> launcher = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        assertEquals(1, launcher.size());
        assertEquals(LoadingActivity.class.getName(), launcher.get(0).activityInfo.name);
        ActivityInfo[] all = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // This is a lower bound rather than an exact count, so it passes for 25 or more declared
        // activities.
        assertTrue(all.length >= 25);
        for (ActivityInfo a : all) {
            assertNotNull(a.name, pm.resolveActivity(new Intent().setClassName(app, a.name), 0));
            // An activity-alias carries targetActivity, and its own name is not a loadable class,
            // so the target's class is the one checked.
            String cls = a.targetActivity != null ? a.targetActivity : a.name;
            assertTrue(cls, Activity.class.isAssignableFrom(Class.forName(cls)));
            // loadLabel returns a CharSequence; it is a String only when the label has no styling
            // spans.
            assertTrue(a.name, a.loadLabel(pm) instanceof String);
        }
    }

    /** Each string the code formats takes the arguments the code passes (types as at the call sites). */
    @Test
    public void formatStringsFormat() {
        Object[][] uses = {
                {R.string.common_history_rate_format, "8.50"}, {R.string.common_history_rate_and_float_format, "8.50", "0.50"},
                {R.string.common_term_format, "90"}, {R.string.modify_phone_real_name_format, "张三"},
                {R.string.usercenter_register_password_auth_code_sms_tips_format, 60},
                {R.string.usercenter_send_code_phone_format, "138****8000"}, {R.string.common_id_card_label_format, "身份证"},
                {R.string.home_name_label_format, "张三"}, {R.string.common_percent_format, "8.50"},
                {R.string.common_add_percent_format, "0.50"}, {R.string.common_day_format, "90"},
                {R.string.common_date_value_format, "2024", "6", "30"}, {R.string.common_text_yuan, "10,000.00", 0},
                {R.string.version_check_unknow_source_tips, "应用"}};
        for (Object[] u : uses) {
            // Element 0 of each row is the string resource id, and the rest are the format
            // arguments.
            Object[] args = java.util.Arrays.copyOfRange(u, 1, u.length);
            String s = String.format(RuntimeEnvironment.getApplication().getString((Integer) u[0]), args);
            // The integer 0 need not appear, so a format that skips it still passes; any other
            // argument must appear as String.valueOf, e.g. 60 as "60".
            for (Object a : args) assertTrue(s, a.equals(0) || s.contains(String.valueOf(a)));
        }
    }
}
