/*
 * Boots the app under Robolectric to show what it does rather than to check anything. launch
 * starts the local backend on port 18080 and runs run inside try/finally, so the backend is
 * stopped and the port freed even when run throws. run resolves the launcher activity and prints
 * the application class and the IM_INIT flag. It then builds the launcher activity, prints its
 * visible view tree, polls for the screen that activity starts, and builds and prints that screen
 * the same way.
 */
package com.dorvobex.zp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Starts the backend replacement on 127.0.0.1:18080, MainApplication and
 * the launcher activity under Robolectric, prints what the launcher shows, then the screen it routes to.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        backend.Backend server = backend.Backend.start(18080);
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The MAIN/LAUNCHER intent is limited to this app's package, so only this app's activities
        // can match; the first match is taken, and an empty result would throw at get(0).
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher activity: " + name);
        // The printed label treats a true IM_INIT flag in AppPrefs as proof that application
        // startup reached its end.
        System.out.println("MainApplication.onCreate ran to its end: IM_INIT="
                + com.dorvobex.tools.cache.AppPrefs.getInstance().getBoolean("IM_INIT"));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, main).setup().get();
        dump(a.getWindow().getDecorView().findViewById(android.R.id.content), "");
        Intent next = null;
        // Polls at most 60 times, 50 ms apart (about 3 seconds in all). Each round idles the main
        // looper so that work posted to the main thread runs, and the loop stops at the first
        // started activity.
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(a).getNextStartedActivity();
        }
        // If the launcher starts nothing within the polling window, there is no second screen to
        // build, so only this line is printed.
        if (next == null) {
            System.out.println("Routes to: nothing");
            return;
        }
        System.out.println("Routes to: " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // The started intent is passed to the new activity so it sees the extras the launcher gave
        // it; the looper is idled once more before the dump so posted layout work has run.
        Activity b = Robolectric.buildActivity(nextCls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dump(b.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    /**
     * Prints views depth-first with two more spaces of indent per level, adding the resource entry
     * name when the view has an id and the quoted text for a TextView. A view that is not VISIBLE
     * is skipped together with its whole subtree.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
