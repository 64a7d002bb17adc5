package com.dorvobex.zp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.dateandcity.DateDialog;
import com.dorvobex.dateandcity.PickerDialog;
import com.dorvobex.dateandcity.city.PickerAdapter;
import com.dorvobex.dateandcity.wheel.view.WheelView;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.zp2.setting.APIConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the talent job tests share: typing, the wheel pickers, list rows, and reading the server's resume. */
final class TalentFlows {
    private TalentFlows() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the opener and returns the dialog of that type it shows. */
    static <T extends Dialog> T opened(View opener, Class<T> type) {
        AppTest.click(opener);
        return shown(type);
    }

    /** The dialog of that type now showing, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        // Keeps the last showing dialog of the type, so when several match, the one shown latest
        // wins. Gives null when none is showing.
        T shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown = type.isInstance(d) && d.isShowing() ? type.cast(d) : shown;
        }
        return shown;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Clicks the opener and starts the screen it asks for, with the Intent it sent. */
    static <T extends Activity> T opens(Activity from, View opener, Class<T> screen) throws Exception {
        AppTest.click(opener);
        Intent next = AppTest.nextStarted(from);
        // Checks the target before launching, so a wrong screen fails naming the class it did
        // open.
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("opened " + next.getComponent().getClassName());
        }
        // Launches with the very Intent that was sent, so the screen gets the caller's extras.
        return AppTest.launch(screen, next);
    }

    /** Picks a row of the one-column picker the opener shows. */
    static void choose(Activity a, int opener, String rowText) {
        PickerDialog d = opened(a.findViewById(opener), PickerDialog.class);
        turn(d, com.dorvobex.dateandcity.R.id.dialog_picker_first, rowText);
        AppTest.click(d.findViewById(com.dorvobex.dateandcity.R.id.dialog_picker_confirm));
    }

    /** Picks a year and month in the date dialog the opener shows. */
    static void month(Activity a, int opener, String year, String month) {
        DateDialog d = opened(a.findViewById(opener), DateDialog.class);
        turn(d, com.dorvobex.dateandcity.R.id.dialog_date_year, year);
        turn(d, com.dorvobex.dateandcity.R.id.dialog_date_month, month);
        AppTest.click(d.findViewById(com.dorvobex.dateandcity.R.id.dialog_date_confirm));
    }

    /** Turns a picker wheel to the row with the given text, as a user scrolling it would. */
    static void turn(Dialog d, int wheelId, String rowText) {
        WheelView w = (WheelView) d.findViewById(wheelId);
        PickerAdapter adapter = (PickerAdapter) w.getViewAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Compares through String.valueOf, so any CharSequence item text matches by its
            // characters.
            if (rowText.equals(String.valueOf(adapter.getItemText(i)))) {
                w.setCurrentItem(i);
                // Runs the main looper so the wheel's change handling finishes before the caller
                // clicks confirm.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails rather than leaving the wheel on its old row, which would be confirmed silently.
        throw new AssertionError("no row " + rowText);
    }

    /** The data items of a list (header views left out). */
    static List<Object> rows(ListView list) {
        List<Object> items = new ArrayList<Object>();
        ListAdapter adapter = list.getAdapter();
        // getCount includes headers and footers here, so both are trimmed. Example: 1 header, 2
        // items, 1 footer gives a count of 4, so i runs 1..2. A null adapter gives an empty list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    /** The resume as the server now holds it (GetResume, sent with the app's session). */
    static JSONObject serverResume() throws Exception {
        return new JSONObject(api(APIConfig.API.GetResume));
    }

    /** Asks the server as the app does (its RequestManager and session); returns the body. */
    static String api(APIConfig.API api, Object... path) throws Exception {
        return AppTest.api(api, path).body;
    }

    /** How many job list loads have finished (the job tab announces each one). */
    static int jobLoads() {
        int n = 0;
        // Counts every broadcast with this action sent so far, so it is a running total, not a
        // flag.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += "com.dorvobex.zp2.ACTION_REFRESH_TALENT_JOBS_DONE".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    /** Does the step and waits for the job list load it starts to finish. */
    static void reloading(Runnable step) throws Exception {
        // Taken before the step, so loads that finished earlier cannot satisfy the wait.
        final int before = jobLoads();
        step.run();
        // Needs a strictly higher count. A step that starts no load never satisfies this wait.
        AppTest.waitUntil(() -> jobLoads() > before);
    }

    /** Hands the result back to the activity that asked for it, as the picked screen would. */
    static void answer(Activity caller, Intent request, Intent data) {
        // Always answers RESULT_OK. Idling then lets the caller's result handling run before the
        // test reads the caller.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
