/*
 * Opens three library screens inside a small caller activity that hosts fragments, forwards
 * activity results to its photo picker and records the implicit intents it sends. The back-door
 * test types one host address and checks that every listed API singleton takes it, putting the old
 * hosts back afterwards. The photo test plays the album and crop apps itself by feeding results to
 * the picker, and the grid test pages six menus and taps one. FileProvider's static root cache is
 * cleared before the photo test so it sees this test's folders.
 */
package com.caltevel.android.publibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.lib.apimanager.ApiHostSwitch;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.misc.BasicActivity;
import com.caltedex.api.yqd.api.AccountApi;
import com.caltedex.api.yqd.api.CommonApi;
import com.caltedex.api.yqd.api.ProductApi;
import com.caltedex.api.yqd.api.UserCenterApi;
import com.caltedex.api.yqd.api.WebApi;
import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltevel.android.publibrary.backdoor.fragment.AllApiSwitchFragment;
import com.caltevel.android.publibrary.camera.PhotoPicker;
import com.caltevel.android.publibrary.camera.PhotoPreviewActivity;
import com.caltevel.android.publibrary.widges.viewPageGridView.ViewPageGridViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Library screens the app does not open: the API host back door, the photo picker and the paged icon grid. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    /**
     * One host per test, since JUnit makes a new instance of the class for each test method.
     */
    private final Host host = new Host();

    /** A caller page: hosts a fragment, passes results to its photo picker and notes what it asks other apps for. */
    public static class Caller extends BasicActivity {
        /**
         * Created during construction with the activity as its host, so it exists before onCreate
         * runs.
         */
        final PhotoPicker picker = new PhotoPicker(this);
        final List<Intent> asked = new ArrayList<>();

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            // Only intents without a component, meant for another app, are noted, so asked holds
            // the album and crop requests in order.
            if (intent.getComponent() == null) asked.add(intent);
            super.startActivityForResult(intent, requestCode);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results reach the picker after the base class has handled them.
            picker.onActivityResult(requestCode, resultCode, data);
        }

        Caller show(Fragment f) {
            // commitNow adds the fragment synchronously, so its views exist as soon as show
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            return this;
        }
    }

    /** FileProvider keeps the roots of the first data dir it saw; Robolectric gives each test a new one. */
    public static void forgetFileProviderRoots() throws Exception {
        // Reflection on a private static field; if the field were renamed, getDeclaredField would
        // throw NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void backDoorSwitchesEveryRegisteredApiToATypedAddress() {
        // The API objects are singletons that outlive the test, so their hosts are saved here and
        // put back in finally.
        ApiHostSwitch[] apis = {AccountApi.getInstance(), CommonApi.getInstance(), ProductApi.getInstance(),
                UserCenterApi.getInstance(), WebApi.getInstance()};
        String[] was = new String[apis.length];
        for (int i = 0; i < apis.length; i++) was[i] = apis[i].getHostUrl();
        try {
            Caller c = host.launch(Caller.class).show(new AllApiSwitchFragment());
            host.type(R.id.all_api_define, "http://10.9.8.7:8080/api/");
            host.click(R.id.backdoor_all_api_confirm);
            // Confirming must apply the typed address to all five APIs and finish the page.
            for (ApiHostSwitch api : apis) assertEquals("http://10.9.8.7:8080/api/", api.getHostUrl());
            assertTrue(c.isFinishing());
        } finally {
            for (int i = 0; i < apis.length; i++) apis[i].ApiHostSwitch(was[i]);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoPickerHandsBackThePreviewedRotatedPhoto() throws Exception {
        // Cleared before launch so the provider builds its roots from this test's cache dir.
        forgetFileProviderRoots();
        Caller c = host.launch(Caller.class);
        File photo = new File(c.getCacheDir(), "album.png");
        // A real PNG from the source tree; the relative path needs the module directory as the
        // working directory.
        Files.copy(new File("src/main/res/mipmap/ic_launcher.png").toPath(), photo.toPath());
        String[] got = new String[1];
        c.picker.showPhotoPicker((path, bitmap, bytes) -> got[0] = path);
        host.click("相册");
        // Choosing the album sends an implicit ACTION_PICK, the first request recorded.
        assertEquals(Intent.ACTION_PICK, c.asked.get(0).getAction());
        // the album app answers with the chosen photo
        c.picker.onActivityResult(PhotoPicker.ALBUM_RESULT_WITH_DATA, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(host.waitFor(PhotoPreviewActivity.class));
        // The preview rotates the photo and, once confirmed, returns to the caller, which then
        // asks for a crop.
        host.click(R.id.photo_rotate);
        host.click(R.id.photo_sure);
        assertTrue(host.waitFor(Caller.class));
        assertEquals("com.android.camera.action.CROP", c.asked.get(1).getAction());
        // the crop app answers (it crops the previewed file in place)
        c.picker.onActivityResult(PhotoPicker.CUT_RESULT_WITH_DATA, Activity.RESULT_OK, new Intent());
        // The handed-back path is a new file, not the album photo, and that file exists.
        assertNotEquals(photo.getPath(), got[0]);
        assertTrue(new File(got[0]).isFile());
    }

    @Test
    public void gridPagesItsMenusAndReportsTheTappedOne() {
        DataItemResult menus = new DataItemResult();
        // Six menus, each with a name, an icon and a jump url that the handler later receives.
        for (int i = 0; i < 6; i++) {
            DataItemDetail d = new DataItemDetail();
            d.setStringValue("name", "菜单" + i);
            d.setIntValue("image", R.mipmap.ic_launcher);
            d.setStringValue("jumpUrl", "menu/" + i);
            menus.addItem(d);
        }
        ViewPageGridViewFragment grid = new ViewPageGridViewFragment();
        grid.setPageData(menus);
        List<String> taps = new ArrayList<>();
        grid.setPageGridViewHandle((view, url, index) -> taps.add(index + " " + url));
        host.launch(Caller.class).show(grid);
        // Runs pending main-looper work so the pager and its pages are built.
        host.step();
        ViewPager pager = grid.getView().findViewById(R.id.viewpager);
        // Six menus make two pages, and the page indicator is visible.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getView().findViewById(R.id.pager_indicator).getVisibility());
        pager.setCurrentItem(1, false);
        host.step();
        // On the second page the tap reports index 4 in the whole list, not the position within
        // its page.
        host.click("菜单4");
        assertEquals(Arrays.asList("4 menu/4"), taps);
    }
}
