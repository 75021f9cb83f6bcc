/*
 * Drives identity verification in Robolectric: the mainland real-name form, the non-mainland
 * region, permit and identity-document steps, and the review page that follows. toNonMainland logs
 * in the unverified account and opens the non-mainland screen. pickDate drags the wheels of the
 * latest popup and confirms. fromAlbum and fromCamera fill an image slot by handing the top
 * activity the result a system screen would return, backed by a PNG that photo() writes. Both wait
 * until the slot's drawable changes, so checks on the Next button come after the image has loaded.
 * answerPermission replays the permission dialog's answer for either path.
 */
package com.caltedex.yqdi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.NonMainlandActivity;
import com.caltedex.yqdi.business.userenter.NonMainlandResultActivity;
import com.caltedex.yqdi.business.userenter.RealNameActivity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltevel.android.publibrary.widges.multiimageselector.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** Real-name verification, the non-mainland identity steps and the review page. */
@RunWith(RobolectricTestRunner.class)
public class IdentityJobTest {
    /**
     * Each test method gets its own Host, because JUnit creates a new instance per method.
     */
    private final Host host = new Host();

    @Test
    public void realNameEndsOnHomeVerified() {
        // This account has no identity yet, so login stops on RealNameActivity.
        host.login("13900139000");
        assertTrue(host.waitFor(RealNameActivity.class));
        host.type(R.id.real_name_edit, "张三");
        host.type(R.id.id_code_edit, "110101199003071234");
        host.click(R.id.next_layout);
        assertTrue(host.waitFor(HomeMainActivity.class));
        // Mainland verification leaves status "1"; the non-mainland path below ends at "2".
        assertEquals("1", UserCoreInfo.getIdentityStatusStr());
    }

    @Test
    public void nonMainlandEndsUnderReviewAndLogsOut() throws Exception {
        toNonMainland();
        host.type(R.id.name_edit, "陳大文");
        host.click(R.id.man_radio);
        host.click(R.id.birthday_text);
        // The rows are negated into the drag, so -30 moves the year wheel 30 rows back to an adult
        // birth year; -10 in the next test gives an underage one.
        pickDate(-30);
        assertFalse(host.view(R.id.next_button).isEnabled()); // no region picked yet
        host.click(R.id.hongkang_radio);
        host.click(R.id.next_button);
        host.type(R.id.inland_card_edit, "12345678");
        host.type(R.id.issue_times_edit, "1");
        host.click(R.id.term_of_validity_text);
        // Only the year wheel moves, so the permit's validity ends five years ahead.
        pickDate(5);
        fromAlbum(host, R.id.image1);
        fromAlbum(host, R.id.image2);
        assertTrue(host.settle(() -> host.view(R.id.next_button).isEnabled(), 15000));
        host.click(R.id.image_cancel2); // a removed photo disables Next until one is picked again
        assertFalse(host.view(R.id.next_button).isEnabled());
        fromAlbum(host, R.id.image2);
        assertTrue(host.settle(() -> host.view(R.id.next_button).isEnabled(), 15000));
        host.click(R.id.next_button);
        host.click(R.id.id_card_radio);
        host.type(R.id.id_number_edit, "A1234567");
        fromAlbum(host, R.id.image1);
        fromAlbum(host, R.id.image2);
        assertTrue(host.settle(() -> host.view(R.id.next_button).isEnabled(), 15000));
        host.click(R.id.image_cancel1);
        assertFalse(host.view(R.id.next_button).isEnabled());
        fromAlbum(host, R.id.image1);
        assertTrue(host.settle(() -> host.view(R.id.next_button).isEnabled(), 15000));
        host.click(R.id.next_button);
        assertTrue(host.waitFor(NonMainlandResultActivity.class));
        // The status is set after the submission completes, so the test polls for it.
        assertTrue(host.settle(() -> "2".equals(UserCoreInfo.getIdentityStatusStr()), 15000));
        assertEquals("H12345678", UserCoreInfo.getIdNumber());
        host.click(R.id.finish);
        assertTrue(host.waitFor(UserRegisterActivity.class));
        // Finishing the review page leaves the user logged out and back on the register screen.
        assertFalse(UserCoreInfo.hasLogined());
    }

    /** Also: the camera permission refused shows the tip, granted opens the camera. */
    @Test
    public void underageAndSoonExpiringPermitAreRefused() throws Exception {
        toNonMainland();
        host.click(R.id.taiwan_radio);
        host.type(R.id.name_edit, "林小美");
        host.click(R.id.woman_radio);
        host.click(R.id.birthday_text);
        pickDate(-10);
        host.click(R.id.next_button);
        assertEquals("未滿18周歲不能實名認證", Host.tip());
        host.click(R.id.birthday_text);
        pickDate(-30);
        host.click(R.id.next_button);
        host.type(R.id.inland_card_edit, "12345678");
        host.type(R.id.issue_times_edit, "2");
        Calendar now = Calendar.getInstance(), next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        host.click(R.id.term_of_validity_text);
        // The month row is normally 1 with year row 0; in December, next is January, so the year
        // row is 1 and the month row is -11, landing on January of the next year.
        pickDate(next.get(Calendar.YEAR) - now.get(Calendar.YEAR), next.get(Calendar.MONTH) - now.get(Calendar.MONTH));
        // Robolectric's external storage is marked mounted before the camera option is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.click(R.id.image1);
        host.click("拍照获取");
        // The first request is refused; fromCamera(image1, true) then asks again and grants it.
        answerPermission(host, false);
        assertEquals("相关权限未授权无法启用该功能", Host.tip());
        fromCamera(R.id.image1, true);
        // The permission is granted by now, so no request is expected for the second slot.
        fromCamera(R.id.image2, false);
        assertTrue(host.settle(() -> host.view(R.id.next_button).isEnabled(), 15000));
        host.click(R.id.next_button);
        // The expected text contains a line break, and it is matched exactly.
        assertTrue(host.screenTexts().contains("內地有效身份證件距到期不足2個\n月，無法申請認證。"));
        // The refusal keeps the user on the permit step, whose card field is still shown.
        assertNotNull(host.top().findViewById(R.id.inland_card_edit));
    }

    private void toNonMainland() {
        host.login("13900139000");
        assertTrue(host.waitFor(RealNameActivity.class));
        host.click(R.id.non_mainland_users);
        assertTrue(host.waitFor(NonMainlandActivity.class));
    }

    /** Drags the wheels of the open date picker (year, month, day) by so many rows, then confirms. */
    private void pickDate(int... rows) {
        // The date picker is the latest PopupWindow. Child 1 holds the year, month and day wheels
        // in that order, and child 2 of child 0 is the confirm button clicked below.
        ViewGroup root = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // One wheel row is taken as 16 sp times 2.2; at density 1 that is 35.2 px per row.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, root.getResources().getDisplayMetrics()) * 2.2f;
        for (int i = 0; i < rows.length; i++) {
            View wheel = ((ViewGroup) root.getChildAt(1)).getChildAt(i);
            // A positive row count drags upward, and a negative one drags downward.
            float y = -rows[i] * row;
            // Down at y 0, then a move and an up at y one and two seconds later, so the drag is
            // slow.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, y, 0));
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        host.step();
    }

    /** A small PNG standing for a photo on the device. */
    static File photo() throws Exception {
        // A new temporary file in the cache dir for each call, so each pick gives a new Uri.
        File f = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Answers the last permission request as the system dialog would. */
    static void answerPermission(Host host, boolean grant) {
        ShadowActivity.PermissionsRequest r = shadowOf(host.top()).getLastRequestedPermission();
        // Granting in the shadow application as well makes later permission checks report granted,
        // not only this callback.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        // One result per requested permission, all set to the same answer.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        host.top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        host.step();
    }

    /** Taps the slot, chooses the album and picks a photo there, answered as the system album does. */
    static void fromAlbum(Host host, int slot) throws Exception {
        // The old drawable is kept so that a change can be detected by identity after the pick.
        Object before = ((ImageView) host.view(slot)).getDrawable();
        host.click(slot);
        host.click("相册获取");
        // When the album does not open the selector directly, a permission request is pending and
        // gets granted.
        if (!(host.top() instanceof MultiImageSelectorActivity)) answerPermission(host, true);
        shadowOf(host.top()).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        assertTrue(host.settle(() -> ((ImageView) host.view(slot)).getDrawable() != before, 15000));
    }

    /** Taps the slot, chooses the camera (granting it if asked) and answers with a photo in the MediaStore row. */
    private void fromCamera(int slot, boolean ask) throws Exception {
        Object before = ((ImageView) host.view(slot)).getDrawable();
        host.click(slot);
        host.click("拍照获取");
        if (ask) answerPermission(host, true);
        RoboCursor row = new RoboCursor();
        // The camera result carries no data, so the photo's path comes from this cursor, in the
        // DATA column, which the content resolver returns.
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{photo().getPath()}});
        shadowOf(host.top().getContentResolver()).setCursor(row);
        // The result Intent is null, as it is when the camera writes to a given location.
        shadowOf(host.top()).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        assertTrue(host.settle(() -> ((ImageView) host.view(slot)).getDrawable() != before, 15000));
    }
}
