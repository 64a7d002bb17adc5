/*
 * Robolectric tests that open the region, option, date, date-and-time and time pickers, move their
 * wheels with synthetic touch drags, press confirm, and check the label text or listener values
 * that come back. opened() clicks a view and picks the requested picker out of the shown dialogs.
 * drag() feeds a touch gesture to one wheel and idles the main looper so the scroll ends before
 * the next step. Screens are reached by logging in through the base class helpers, while two tests
 * build a dialog directly and listen for its callback.
 */
package com.dorvobex.dateandcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorvobex.dateandcity.city.PickerItem;
import com.dorvobex.dateandcity.wheel.view.WheelView;
import com.dorvobex.zp2.EntAppTest;
import com.dorvobex.zp2.page.enterprise.AuditionActivity;
import com.dorvobex.zp2.page.talent.BaseInfoActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** F5: each picker opens from its screen with its data, its wheels scroll, and confirm gives back the rows chosen. */
public class PickerDialogsTest extends EntAppTest {

    /** Drags the wheel up by the given number of rows as a finger would, slowly enough not to fling, then lets it settle. */
    static void drag(Dialog d, int wheelId, int rows) {
        WheelView w = (WheelView) d.findViewById(wheelId);
        // One row's height is the wheel height divided by its visible item count: a 250 px wheel
        // showing 5 items with rows = 3 gives dy = 150 px. A negative rows value moves the finger
        // down instead. Measured sizes are used, so the dialog must already be laid out.
        float x = w.getWidth() / 2f, y = w.getHeight() / 2f, dy = rows * (w.getHeight() / (float) w.getVisibleItems());
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 40 ms apart, each covering another tenth of dy, so in the example the
            // finger travels 15 px per step.
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        }
        // A last move to the same point 400 ms later, then the release, leaves almost no recent
        // movement in the gesture when the finger lifts.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y - dy, 0));
        // One second of idle time lets the scroll animation reach its resting row before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the opener; returns the picker it shows (the screens' loading dialogs may show too). */
    static Dialog opened(android.view.View opener, Class<? extends Dialog> picker) {
        click(opener);
        // Idling lets the click's posted work and the dialog show complete before the list of
        // shown dialogs is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps the last matching dialog in the shown list, so a picker opened twice yields
            // the newest one; the result is null if none of that class was shown.
            shown = picker.isInstance(d) ? d : shown;
        }
        return shown;
    }

    @Test
    public void regionPickerGivesTheProvinceAndCityChosenFromCityTxt() throws Exception {
        TalentMainActivity home = launch(TalentMainActivity.class, login("13800000001", "talent123"));
        Dialog d = opened(home.findViewById(com.dorvobex.zp2.R.id.tbCity), CityDialog.class);
        drag(d, R.id.dialog_city_province, 3); // 全部, 北京市, 天津市, 河北省
        drag(d, R.id.dialog_city_city, 1);     // 石家庄市, 唐山市
        click(d.findViewById(R.id.dialog_city_confirm));
        // Confirm must also close the dialog.
        assertFalse(d.isShowing());
        // Only the city name reaches the label, not the province.
        assertEquals("唐山市", ((TextView) home.findViewById(com.dorvobex.zp2.R.id.tbCityTxt)).getText().toString());
    }

    @Test
    public void theAllRowOfTheRegionPickerClearsTheCityFilter() throws Exception {
        TalentMainActivity home = launch(TalentMainActivity.class, login("13800000001", "talent123"));
        TextView city = home.findViewById(com.dorvobex.zp2.R.id.tbCityTxt);
        Dialog d = opened(home.findViewById(com.dorvobex.zp2.R.id.tbCity), CityDialog.class);
        assertEquals(1 + 31, ((WheelView) d.findViewById(R.id.dialog_city_province)).getViewAdapter().getItemCount()); // one "All" only
        drag(d, R.id.dialog_city_province, 1);
        click(d.findViewById(R.id.dialog_city_confirm));
        // Row 1 below the All row is 北京市, which the label then shows.
        assertEquals("北京市", city.getText().toString());
        // The dialog from this second opening is not kept, so the next steps drag and confirm on d
        // from the first opening.
        opened(home.findViewById(com.dorvobex.zp2.R.id.tbCity), CityDialog.class);
        drag(d, R.id.dialog_city_province, -1);
        click(d.findViewById(R.id.dialog_city_confirm));
        // Back on the All row, the label returns to the screen's default text, which is how the
        // cleared filter shows.
        assertEquals(home.getString(com.dorvobex.zp2.R.string.tb_city), city.getText().toString());
    }

    @Test
    public void twoLevelPickerGivesTheRangeChosen() throws Exception {
        TalentMainActivity home = launch(TalentMainActivity.class, login("13800000001", "talent123"));
        Dialog d = opened(home.findViewById(com.dorvobex.zp2.R.id.tbSalary), PickerDialog.class);
        drag(d, R.id.dialog_picker_first, 2);
        // Each wheel's text is read after its drag, since the expected value depends on the salary
        // list and on the first choice.
        String first = text(d, R.id.dialog_picker_first);
        drag(d, R.id.dialog_picker_second, 1);
        String second = text(d, R.id.dialog_picker_second);
        click(d.findViewById(R.id.dialog_picker_confirm));
        assertEquals(first + "~" + second, ((TextView) home.findViewById(com.dorvobex.zp2.R.id.tbSalaryTxt)).getText().toString());
    }

    static String text(Dialog d, int wheelId) {
        WheelView w = (WheelView) d.findViewById(wheelId);
        // Casts to PickerAdapter, so it works only on wheels backed by that adapter.
        return String.valueOf(((com.dorvobex.dateandcity.city.PickerAdapter) w.getViewAdapter()).getItemText(w.getCurrentItem()));
    }

    static BaseInfoActivity baseInfoForm() throws Exception {
        TalentMainActivity home = launch(TalentMainActivity.class, login("13800000001", "talent123"));
        click(home.findViewById(com.dorvobex.zp2.R.id.talentMainTab).findViewWithTag("TAB_TALENT"));
        click(home.findViewById(com.dorvobex.zp2.R.id.talentMeHeader));
        // The me header starts the profile form by intent; nextStarted fetches that intent and
        // launch builds the activity from it.
        return launch(BaseInfoActivity.class, nextStarted(home));
    }

    @Test
    public void datePickerGivesTheBirthdayChosen() throws Exception {
        BaseInfoActivity form = baseInfoForm();
        Dialog d = opened(form.findViewById(com.dorvobex.zp2.R.id.birthdayView), DateDialog.class); // opens at 1990-01-01
        drag(d, R.id.dialog_date_year, 2);
        drag(d, R.id.dialog_date_month, 4);
        drag(d, R.id.dialog_date_day, 9);
        click(d.findViewById(R.id.dialog_date_confirm));
        // From 1990-01-01: year +2 gives 1992, month +4 from January gives May, and day +9 from
        // the 1st gives 10, printed zero-padded.
        assertEquals("1992-05-10", ((TextView) form.findViewById(com.dorvobex.zp2.R.id.birthday)).getText().toString());
    }

    @Test
    public void oneLevelPickerGivesTheJobStatusChosen() throws Exception {
        BaseInfoActivity form = baseInfoForm();
        Dialog d = opened(form.findViewById(com.dorvobex.zp2.R.id.jobStatusView), PickerDialog.class);
        drag(d, R.id.dialog_picker_first, 1);
        String chosen = text(d, R.id.dialog_picker_first);
        click(d.findViewById(R.id.dialog_picker_confirm));
        // Compares against whatever row 1 holds, so the test does not depend on the option list's
        // contents.
        assertEquals(chosen, ((TextView) form.findViewById(com.dorvobex.zp2.R.id.jobStatus)).getText().toString());
    }

    @Test
    public void dateAndTimePickerGivesTheInterviewTime() throws Exception {
        // The interview form is reached as an HR account, so login comes first and the activity is
        // launched directly.
        login("13900000002", "hr123456");
        AuditionActivity page = launch(AuditionActivity.class, new Intent().putExtra("talentId", "t-1002"));
        Dialog d = opened(page.findViewById(com.dorvobex.zp2.R.id.timePicker), DateAndTimeDialog.class);
        drag(d, R.id.dialog_date_and_time_date, 2);
        drag(d, R.id.dialog_date_and_time_hour, 30);   // past the last row: 23
        drag(d, R.id.dialog_date_and_time_minute, 60); // 59
        click(d.findViewById(R.id.dialog_date_and_time_confirm));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        // The expected date is today +2 days, so the test relies on the date wheel starting on
        // today; Locale.US keeps the digits ASCII.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        assertEquals(day + " 23:59", ((TextView) page.findViewById(com.dorvobex.zp2.R.id.time)).getText().toString());
    }

    @Test
    public void timePickerGivesTheHourAndMinuteChosen() throws Exception {
        // Built on the application context with no screen behind it and checked only through its
        // listener.
        TimeDialog d = new TimeDialog(RuntimeEnvironment.getApplication());
        final String[] got = new String[2];
        d.setTimeDialogListener(new TimeDialog.TimeDialogListener() {
            public void onConfirm(String hour, String minute) { got[0] = hour; got[1] = minute; }
            public void onCancel() { }
        });
        d.setTime(9, 5);
        d.show();
        // Showing and idling before the drags gives the wheels real sizes for drag() to measure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(d, R.id.dialog_time_hour, 3);
        drag(d, R.id.dialog_time_minute, 2);
        click(d.findViewById(R.id.dialog_time_confirm));
        // 9 plus 3 rows gives 12 and 5 plus 2 rows gives 07, so the listener receives two-digit
        // strings, as the zero in 07 shows.
        assertEquals("12:07", got[0] + ":" + got[1]);
    }

    @Test
    public void twoLevelPickerMovedToARowWithoutChildrenGivesNoSecondValue() throws Exception {
        ArrayList<PickerItem> rows = new ArrayList<>();
        for (String name : new String[] {"甲", "乙"}) {
            PickerItem row = new PickerItem();
            row.setText(name);
            row.setValue(name);
            rows.add(row);
        }
        PickerItem child = new PickerItem();
        child.setText("甲一");
        child.setValue("甲一");
        // Only 甲 gets a child; 乙 has none, which is the case under test.
        rows.get(0).addChild(child);
        PickerDialog d = new PickerDialog(RuntimeEnvironment.getApplication(), 2, rows, "");
        final String[] got = new String[4];
        d.setOnPickerSelectedListener(new PickerDialog.OnPickerSelectedListener() {
            public void onConfirm(String a, String b, String c, String e) { got[0] = a; got[1] = b; got[2] = c; got[3] = e; }
            public void onCancel() { }
        });
        d.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(d, R.id.dialog_picker_first, 1);
        click(d.findViewById(R.id.dialog_picker_confirm));
        // After the move to 乙, the first two listener strings are both 乙 because its text and
        // value match, and the two second-level strings are null because 乙 has no child row.
        assertEquals("乙 乙 null null", got[0] + " " + got[1] + " " + got[2] + " " + got[3]);
    }
}
