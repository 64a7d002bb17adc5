package com.dorvobex.zp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.Backend;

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
        backend = Backend.start(18080);
        // ButterKnife's click debouncer is a static flag; a click on a detached view leaves it off for good
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void stopBackend() throws Exception {
        settle(); // answers still on their way reach this test's server, not the next one's
        backend.stop();
        // the request and image cache folder outlives the test's app; the next test starts with it empty
        java.lang.reflect.Field dir = com.dorvobex.tools.cache.AppInitializer.class.getDeclaredField("cacheDir");
        dir.setAccessible(true);
        java.io.File[] cached = dir.get(null) == null ? null : new java.io.File((String) dir.get(null)).listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) {
            cached[i].delete();
        }
        // process-wide singletons live as long as the JVM; the next test's app starts with new ones
        for (Class<?> single : new Class<?>[] {com.dorvobex.tools.cache.AppPrefs.class,
                com.dorvobex.zp2.setting.GeoCodeCache.class}) {
            java.lang.reflect.Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (requests run on io threads), at most 30 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() >= end) {
                throw new AssertionError("timed out; " + busyThreads());
            }
            Thread.sleep(20);
        }
    }

    /** What a timed-out wait was waiting for: the other threads in the app's or the backend's code, the next main-looper task. */
    private static String busyThreads() {
        StringBuilder sb = new StringBuilder("next main task at " + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                + ", now " + android.os.SystemClock.uptimeMillis() + " ms");
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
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
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** Clicks a view as a user would; ButterKnife's click debouncer re-enables on the next main-looper pass. */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the given one starts. */
    protected static Intent nextStarted(final Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }
}
