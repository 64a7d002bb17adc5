/*
 * Walks the app from the launcher intent through the guide pages, login, registration, password
 * reset and the home screens of a talent account and an enterprise account, touching controls as a
 * finger would. Each touch goes through tap, which sends down and up events to the window's decor
 * view and returns the activity it started. visit then either opens that screen with open or
 * checks the dialog the touch raised. Every screen or dialog reached goes to usable, which records
 * the views drawn over the content frame and walks the view tree with collect, using place for
 * window coordinates and touched for the view a centre touch reaches.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.page.GuideActivity;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.RegTelActivity;
import com.dorvobex.zp2.page.ResetPwdTelActivity;
import com.dorvobex.zp2.page.SplashActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first screens on a phone of 360 x 740 dp, followed by touch from the launcher: on each, every control and
 * every text that shows has a size, lies on the screen (or in a scrolling view) and gets the touch at its centre.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends AppTest {

    @Test
    public void firstScreensAreUsableByTouch() throws Exception {
        // The status bar is set before any activity starts, so every window created afterwards has
        // it.
        statusBar();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Splash is started with the launcher intent, and the activity it starts next must be the
        // guide, which open checks by class name.
        GuideActivity guide = open(GuideActivity.class, nextStarted(launch(SplashActivity.class, launcher)));
        // Four swipes; after each one the page then showing is checked.
        for (int page = 1; page < 5; page++) {
            swipeLeft(guide.findViewById(R.id.guideMain));
            usable(guide.getWindow(), guide);
        }
        LoginActivity login = open(LoginActivity.class, tap(guide, guide.findViewById(R.id.toLogin)));
        open(RegTelActivity.class, tap(login, login.findViewById(R.id.regNew)));
        open(ResetPwdTelActivity.class, tap(login, login.findViewById(R.id.forgetPwd)));

        // open fails unless the intent signIn returns names TalentMainActivity.
        TalentMainActivity talent = open(TalentMainActivity.class, signIn(login, "13800000001", "talent123"));
        // Each of these controls must open a screen or a showing dialog, and the main screen is
        // checked again afterwards.
        for (int id : new int[] {R.id.tbCity, R.id.tbSalary, R.id.editBtn, R.id.searchBtn, R.id.map}) {
            visit(talent, talent.findViewById(id));
        }
        visit(talent, firstRow(talent.findViewById(R.id.jobList)));
        // Tabs are found by tag; the message tab starts no screen, so only its layout is checked.
        tap(talent, talent.findViewById(R.id.talentMainTab).findViewWithTag("TAB_TMSG"));
        usable(talent.getWindow(), talent);
        tap(talent, talent.findViewById(R.id.talentMainTab).findViewWithTag("TAB_TALENT"));
        for (int id : new int[] {R.id.talentMeHeader, R.id.resumeManager, R.id.deliveryAll, R.id.talentSetting}) {
            visit(talent, talent.findViewById(id));
        }

        // A fresh login screen, launched directly, starts the walk with the enterprise account.
        login = launch(LoginActivity.class, new Intent());
        EntMainActivity ent = open(EntMainActivity.class, signIn(login, "13900000001", "hr123456"));
        visit(ent, ent.findViewById(R.id.titleView));
        visit(ent, firstRow(ent.findViewById(R.id.allList)));
        tap(ent, ent.findViewById(R.id.entMainTab).findViewWithTag("TAB_EMSG"));
        usable(ent.getWindow(), ent);
        tap(ent, ent.findViewById(R.id.entMainTab).findViewWithTag("TAB_ENT"));
        for (int id : new int[] {R.id.entMeHeader, R.id.entPoints, R.id.jobManager, R.id.entDeliveryList, R.id.entSetting}) {
            visit(ent, ent.findViewById(id));
        }
    }

    /** Touches the view and checks the screen or dialog it opens; fails when the touch opens nothing. */
    private static void visit(Activity a, View v) throws Exception {
        // The latest dialog is read before and after the touch, so only a new instance counts and
        // a dialog left showing earlier does not.
        Dialog before = ShadowDialog.getLatestDialog();
        Intent next = tap(a, v);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (next != null) {
            // The class named by the intent's component must be an Activity subclass, or
            // asSubclass throws.
            open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } else {
            assertTrue(name(v) + " opens nothing", dialog != before && dialog.isShowing());
            usable(dialog.getWindow(), dialog);
            dialog.dismiss();
        }
        // The calling screen is checked again after the visit, to catch layout that changed behind
        // the opened screen or dialog.
        usable(a.getWindow(), a);
    }

    private static View firstRow(View list) {
        // getChildAt counts only the rows laid out, so the index getHeaderViewsCount() is the
        // first row after the headers, for example index 1 with one header.
        ListView rows = ((SuperListview) list).getList();
        return rows.getChildAt(rows.getHeaderViewsCount());
    }

    /** The phone's status bar, over which the app's screens draw their own tint (Robolectric shows none by default). */
    private static void statusBar() throws Exception {
        Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
        java.lang.reflect.Method display = ui.getMethod("systemUiForDefaultDisplay");
        java.lang.reflect.Field standard = ui.getField("STANDARD_STATUS_BAR");
        java.lang.reflect.Method set = ui.getMethod("setStatusBarBehavior", standard.getType());
        display.setAccessible(true);
        set.setAccessible(true);
        standard.setAccessible(true);
        // The static systemUiForDefaultDisplay result is given the STANDARD_STATUS_BAR constant;
        // setAccessible turns off reflective access checks on all three members.
        set.invoke(display.invoke(null), standard.get(null));
    }

    private static Intent signIn(LoginActivity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.loginTel)).setText(phone);
        ((EditText) login.findViewById(R.id.loginPwd)).setText(password);
        Intent home = tap(login, login.findViewById(R.id.login));
        // When the tap itself reports no started activity, nextStarted is asked for one instead.
        return home != null ? home : nextStarted(login);
    }

    /** Starts the screen the intent names, lets its requests answer and checks it. */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T page = launch(cls, intent);
        settle();
        usable(page.getWindow(), page);
        return page;
    }

    /** Touches the centre of the view through the window, as a finger would; returns the screen it opens, if any. */
    private static Intent tap(Activity a, View v) throws Exception {
        // place gives window coordinates, the frame the decor view dispatches in; a view at
        // (40,100) sized 80x48 is touched at (80,124).
        Rect r = place(v);
        View decor = a.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        // The up event comes 50 ms after the down at the same point with no moves between, so it
        // reads as a tap and not a long press.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        settle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void swipeLeft(View v) throws Exception {
        Rect r = place(v);
        long t = SystemClock.uptimeMillis();
        View decor = v.getRootView();
        // The down lands 10 px inside the right edge, and ten moves each step left by 8% of the
        // width, 80% in all: 288 px on a 360 px view. The up lands 10 px inside the left edge.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.right - 10, r.exactCenterY(), 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    r.right - 10 - i * r.width() * 0.08f, r.exactCenterY(), 0));
        }
        // The up comes 10 ms after the last move at t+100, ending a fast leftward fling.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, r.left + 10, r.exactCenterY(), 0));
        for (int frame = 0; frame < 60; frame++) { // the frames a phone would draw, each moving the pager on
            SystemClock.sleep(16);
            // computeScroll advances the pager's scroller once per 16 ms frame, so 60 frames give
            // it about a second to settle.
            v.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Fails naming each control or text of the screen that is 0 px, off the screen or under another view. */
    private static void usable(Window w, Object screen) {
        View decor = w.getDecorView();
        // Idling the main looper first runs pending layout and posted work, so the positions read
        // below are current.
        shadowOf(Looper.getMainLooper()).idle();
        List<Rect> bars = new ArrayList<>(); // what the window draws over the screen's content: the status bar's tint
        boolean over = false;
        for (int i = 0; i < ((ViewGroup) decor).getChildCount(); i++) {
            View child = ((ViewGroup) decor).getChildAt(i);
            if (over && child.getVisibility() == View.VISIBLE) bars.add(place(child));
            // over turns true at the decor child that holds android.R.id.content and then stays
            // true, so only the children drawn after it become bars, never that child itself.
            over |= within(child, w.findViewById(android.R.id.content));
        }
        List<String> faults = new ArrayList<>();
        collect(decor, decor, bars, false, faults);
        assertTrue(screen.getClass().getSimpleName() + ": " + faults, faults.isEmpty());
    }

    private static void collect(View root, View v, List<Rect> bars, boolean scrolled, List<String> faults) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        // Only views with an id are checked: clickable ones, ones showing non-empty text, and
        // EditTexts even when empty.
        if (v.getId() != View.NO_ID && (v.isClickable() || text || v instanceof EditText)) {
            String name = name(v);
            Rect r = place(v), screen = place(root);
            View hit = touched(root, r.centerX(), r.centerY());
            // Only the first failure among size, bounds and cover is reported, but overlap with a
            // bar is added on its own.
            if (r.isEmpty()) {
                faults.add(name + " is 0 px");
            } else if (r.left < screen.left || r.right > screen.right
                    || !scrolled && (r.top < screen.top || r.bottom > screen.bottom)) {
                faults.add(name + " is off the screen");
            } else if (!scrolled && (v.isClickable() ? !within(v, hit) : hit != null && !within(hit, v))) {
                faults.add(name + " is covered by " + hit);
            }
            for (Rect bar : bars) {
                // One fault is added for each bar overlapped.
                if (Rect.intersects(bar, r)) faults.add(name + " is under a bar");
            }
        }
        if (v instanceof ViewGroup) {
            // Once inside a scrolling container, the flag stays true for every deeper view.
            boolean scrolls = scrolled || v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // Only the child whose left edge equals the pager's scroll offset is walked: with
                // 360 px pages and scrollX 720, only the child at left 720.
                if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) { // a pager's other pages lie aside
                    collect(root, child, bars, scrolls, faults);
                }
            }
        }
    }

    private static String name(View v) {
        // Views without an id are named by their class, so the fault still says what kind of view
        // it is.
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }

    private static Rect place(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // A view of 0 width or height gives an empty Rect, which collect reports as 0 px.
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The view a touch at the window point goes to: the topmost clickable one, as ViewGroup dispatches it. */
    private static View touched(View v, int x, int y) {
        // Rect.contains takes in the left and top edges but not the right and bottom ones.
        if (v.getVisibility() != View.VISIBLE || !place(v).contains(x, y)) return null;
        if (v instanceof ViewGroup) {
            // Children are tried from last to first, because later children draw above earlier
            // ones.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View hit = touched(((ViewGroup) v).getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        // When no descendant under the point takes the touch, the view returns itself only if it
        // is clickable or long-clickable; otherwise the search falls back to its parent.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean within(View v, View hit) {
        // The walk climbs from hit through its parents and stops at a parent that is not a View;
        // it is true when v is hit or one of hit's ancestors.
        for (View p = hit; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == v) return true;
        }
        return false;
    }
}
