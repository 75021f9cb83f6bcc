package com.caltedex.yqdi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caltedex.stub.ApiStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the app under Robolectric: starts the activities the app asks for,
 * hands results back to the opener, and talks to the stand-in API server through the JVM's
 * http proxy setting. Used by AppHost (the README's start) and by the job tests.
 */
public class Host {
    public static ApiStubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();

    /** Each host starts a fresh stand-in server (state from stubs/data.json) and points the app's http traffic at it. */
    public Host() {
        // A new run is a new process: the app's in-memory session, activity list, event bus and
        // preferences (bound to this test's Application) start anew.
        ReflectionHelpers.setStaticField(com.caltedex.yqdi.business.userenter.UserCoreInfo.class, "mUserInfo", null);
        ((List<?>) ReflectionHelpers.getStaticField(com.android.lib.app.AppActivities.class, "mActivities")).clear();
        ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(com.android.lib.misc.helper.SharedPreferencesHelper.class, "mInstance", null);
        if (server != null) server.stop();
        try {
            server = ApiStubServer.start(0, new File("stubs/data.json"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Starts the launcher and picks the mock-data entry of the debug host picker. */
    public Activity start() {
        launch(LoadingActivity.class);
        settle(() -> dialog() != null, 10000);
        click("模拟数据环境");
        return top();
    }

    /** Logs in through the login screens: start, the phone, Next, the password (abc123456), Next. */
    public void login(String phone) {
        start();
        if (!waitFor(com.caltedex.yqdi.business.userenter.UserRegisterActivity.class)) throw new AssertionError("no login screen");
        type(R.id.register_username, phone);
        click(R.id.next_layout);
        if (!settle(() -> top().findViewById(R.id.edit_password) != null, 15000)) throw new AssertionError("no password step");
        type(R.id.edit_password, "abc123456");
        click(R.id.next_layout);
    }

    /** Opens home's drawer and taps its row (the drawer's slide does not run under Robolectric, so the row is tapped through its list). */
    public void menu(String text) {
        click(R.id.icon_menu);
        android.widget.ListView m = view(R.id.list_view);
        for (int i = 0; i < m.getCount(); i++)
            if (text.equals(((com.android.lib.data.DataItemDetail) m.getItemAtPosition(i)).getString("text"))) m.performItemClick(m.getChildAt(i), i, i);
        step();
    }

    /** The text of the last tip (TipDialog shows a toast with its own view). */
    public static String tip() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? "" : String.join("", texts(t.getView()));
    }

    public boolean waitFor(Class<? extends Activity> cls) {
        return settle(() -> cls.isInstance(top()), 15000);
    }

    public boolean waitForText(String text) {
        return settle(() -> screenTexts().contains(text), 15000);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V view(int id) {
        Dialog d = dialog();
        View v = d == null ? null : d.findViewById(id);
        return (V) (v != null ? v : top().findViewById(id));
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        step();
    }

    public void click(int id) {
        view(id).performClick();
        step();
    }

    public void back() {
        top().onBackPressed();
        step();
    }

    public <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls), -1);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T launch(Intent intent, int requestCode) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        requestCodes.add(requestCode);
        if (below != null) below.stop();
        return (T) c.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, starts what the app started and closes what it finished, until cond holds. */
    public boolean settle(BooleanSupplier cond, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            step();
            if (cond != null && cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Settles for a moment with no condition (lets requests and animations run). */
    public void settle(long millis) {
        settle(null, millis);
    }

    public void step() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null) launch(next.intent, next.requestCode);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            int code = requestCodes.get(i);
            stack.remove(i);
            requestCodes.remove(i);
            ShadowActivity shadow = shadowOf(c.get());
            if (wasTop) c.pause().stop();
            c.destroy();
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
                if (code >= 0) {
                    shadowOf(under.get()).receiveResult(new Intent(RuntimeEnvironment.getApplication(), c.get().getClass()),
                            shadow.getResultCode(), shadow.getResultIntent());
                }
                under.restart().resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The newest dialog still on screen. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The texts a person sees in a view tree, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            if (g instanceof AdapterView && ((AdapterView<?>) g).getAdapter() != null && g.getChildCount() == 0) {
                AdapterView<?> a = (AdapterView<?>) g;
                for (int i = 0; i < a.getAdapter().getCount(); i++) collect(a.getAdapter().getView(i, null, g), out);
            }
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Texts of the top screen and of the dialog on it. */
    public List<String> screenTexts() {
        List<String> out = texts(top().getWindow().getDecorView());
        Dialog d = dialog();
        if (d != null) out.addAll(texts(d.getWindow().getDecorView()));
        return out;
    }

    /** Finds the first visible view showing this text, on the dialog first, then the screen. */
    public View viewWithText(String text) {
        Dialog d = dialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), text);
        return v != null ? v : find(top().getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the row or view that shows this text (a row of a list is clicked through its list). */
    public void click(String text) {
        View v = viewWithText(text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" in " + screenTexts());
        for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                step();
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        step();
    }

    /** Writes a PNG of the top screen, with its dialog drawn over it. */
    public void png(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        decor.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
