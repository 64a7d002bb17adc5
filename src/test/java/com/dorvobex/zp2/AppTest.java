package com.dorvobex.zp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.Backend;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.setting.APIConfig;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Base of the job tests: the backend replacement on the manifest's API_HOST port, and waits for the io threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // 18080 must match the API_HOST port in the manifest, or the app's requests miss this
        // server.
        backend = Backend.start(18080);
        // ButterKnife's click debouncer is a static flag; a click on a detached view leaves it off for good
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so it is set with a null target.
        enabled.set(null, true);
    }

    @After
    public void stopBackend() throws Exception {
        settle(); // answers still on their way reach this test's server, not the next one's
        backend.stop();
        // the request and image cache folder outlives the test's app; the next test starts with it empty
        java.lang.reflect.Field dir = com.dorvobex.tools.cache.AppInitializer.class.getDeclaredField("cacheDir");
        dir.setAccessible(true);
        // cacheDir is null if the app never set it, and listFiles gives null for a missing folder;
        // the loop condition guards both.
        java.io.File[] cached = dir.get(null) == null ? null : new java.io.File((String) dir.get(null)).listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) {
            cached[i].delete();
        }
        // process-wide singletons live as long as the JVM; the next test's app starts with new ones
        for (Class<?> single : new Class<?>[] {com.dorvobex.tools.cache.AppPrefs.class,
                com.dorvobex.zp2.setting.GeoCodeCache.class}) {
            java.lang.reflect.Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            // Nulling the static field keeps the next test from reaching this test's instance.
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (requests run on io threads), at most 30 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline 30 s from now.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Main-looper tasks run only when idled here. Callbacks that io threads posted since
            // the last pass run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // The condition is checked before the deadline, so the final poll still counts.
            if (System.currentTimeMillis() >= end) {
                throw new AssertionError("timed out; " + busyThreads());
            }
            Thread.sleep(20);
        }
    }

    /** What a timed-out wait was waiting for: the other threads in the app's or the backend's code, the next main-looper task. */
    private static String busyThreads() {
        // A next task time ahead of uptime means the wait is blocked on a delayed main-looper
        // task.
        StringBuilder sb = new StringBuilder("next main task at " + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                + ", now " + android.os.SystemClock.uptimeMillis() + " ms");
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                // This thread is skipped. Each other thread reports only its innermost frame in
                // app or backend code, then moves on.
                if (t.getKey() != Thread.currentThread()
                        && (e.getClassName().startsWith("com.dorvobex") || e.getClassName().startsWith("backend."))) {
                    sb.append("; ").append(t.getKey().getName()).append(" at ").append(e);
                    break;
                }
            }
        }
        return sb.toString();
    }

    /** Lets io work and the main looper settle for a moment. */
    protected static void settle() throws Exception {
        // About 300 ms in all: 15 passes of idling and 20 ms sleeps.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // does.
        return controller.setup().get();
    }

    /** Clicks a view as a user would; ButterKnife's click debouncer re-enables on the next main-looper pass. */
    protected static void click(View v) {
        v.performClick();
        // Idling afterwards runs what the click posted, including the debouncer's re-enable.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the login screen, types the phone and password and taps login; returns the screen. */
    protected static LoginActivity loginPage(String phone, String password) {
        LoginActivity page = launch(LoginActivity.class, new Intent());
        ((EditText) page.findViewById(R.id.loginTel)).setText(phone);
        ((EditText) page.findViewById(R.id.loginPwd)).setText(password);
        click(page.findViewById(R.id.login));
        return page;
    }

    /** Signs in through LoginActivity as the user would; returns the home page it opens. */
    protected static Intent login(String phone, String password) throws Exception {
        // Marks the guide as already seen before signing in.
        PrefsManager.put("GUIDE", true);
        return nextStarted(loginPage(phone, password));
    }

    /** Sends one request through the app's RequestManager (as its screens do) and waits for the answer. */
    protected static HttpResult api(APIConfig.API api, Object[] path, Object... keyValues) throws Exception {
        RequestParams params = new RequestParams();
        // keyValues alternate key and value. Keys must be Strings, and an odd count throws on the
        // missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.add((String) keyValues[i], keyValues[i + 1]);
        }
        // A one-element array lets the callback, which runs off this thread, hand back the result.
        final HttpResult[] out = new HttpResult[1];
        RequestManager.getInstance().request(APIConfig.buildUrl(api, path), params, new RequestCallback() {
            public void onStart(String url) { }
            public void onCache(String json) { }
            public void onSuccess(HttpResult r, RequestParams p) { out[0] = r; }
            public void onFailure(HttpResult r, RequestParams p) { out[0] = r; }
            // An empty answer still ends the wait, with an empty HttpResult.
            public void onEmpty() { out[0] = new HttpResult(); }
        });
        waitUntil(() -> out[0] != null);
        return out[0];
    }

    /** Waits for the next activity the given one starts. */
    protected static Intent nextStarted(final Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity.
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }
}
