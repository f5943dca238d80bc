/*
 * Tests Utils: the error dialog, the mapping from a frequency label to a unit and count, repeat
 * intervals in milliseconds, date formatting by preference, and arming alarms through
 * Robolectric's AlarmManager shadow. Weekday and weekend results depend on today, so their
 * expectations are looked up by Calendar.DAY_OF_WEEK instead of being fixed. Arming a weekday or
 * weekend schedule also moves its stored date to the next day of its kind.
 */
package com.bravevan.smsscedular;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static com.bravevan.smsscedular.DatabaseHandlerTest.save;
import static com.bravevan.smsscedular.DatabaseHandlerTest.schedule;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    Context context = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /** Minutes since the epoch of a local date and time. */
    static long at(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, hour, minute);
        // Calendar.getInstance starts from the current instant, and set leaves its seconds and
        // milliseconds as they are. Comparing whole minutes drops both.
        return cal.getTimeInMillis() / 60000;
    }

    @Test
    public void alertDialogShowsTheMessageAndOkClosesIt() {
        Utils.alertDialogShow(Robolectric.setupActivity(MainMenu.class), "No SD card");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SMS Scheduler", shadowOf(dialog).getTitle());
        assertEquals("No SD card", shadowOf(dialog).getMessage());
        assertEquals(R.drawable.icon_error, shadowOf(dialog).getIconId());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The OK click is handled through the main looper, which must be idled before the dialog
        // can be seen closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void frequencyLabelsGiveUnitAndCount() {
        // Triples of label, unit and count. "Once" gives unit "once" with no count, and an unknown
        // label gives both as null.
        String[] expected = {"Once", "once", null, "Every 5 minutes", "minutes", "5",
                "Every 15 minutes", "minutes", "15", "Every half an hour", "minutes", "30",
                "Every hour", "hours", "1", "Every 2 hours", "hours", "2", "Every 4 hours", "hours", "4",
                "Every 8 hours", "hours", "8", "Every day", "days", "1", "Every week", "days", "7",
                "Every month", "months", "1", "Every 6 months", "months", "6", "Every year", "years", "1",
                "Every fortnight", null, null};
        for (int i = 0; i < expected.length; i += 3) {
            assertArrayEquals(expected[i], new String[]{expected[i + 1], expected[i + 2]},
                    Utils.getFrequencyValue(expected[i]));
        }
        // The screen offers 15 labels, "Once" first; all but weekday and weekend have a unit always.
        String[] labels = context.getResources().getStringArray(R.array.frequency);
        assertEquals(15, labels.length);
        assertEquals("Once", labels[0]);
        for (String label : labels) {
            if (!label.contains("(")) {
                assertNotNull(label, Utils.getFrequencyValue(label)[0]);
            }
        }
        // Indexed by Calendar.DAY_OF_WEEK: the step of a weekday and of a weekend schedule today.
        String[] weekday = {null, null, "1", "1", "1", "1", "3", null};
        String[] weekend = {null, "6", null, null, null, null, null, "1"};
        // Index 0 is unused because DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). A weekday
        // schedule steps 1 day from Monday to Thursday and 3 on Friday, landing on Monday. A
        // weekend one steps 6 on Sunday, landing on Saturday, and 1 on Saturday.
        int today = Utils.getToday();
        assertArrayEquals(new String[]{weekday[today] == null ? null : "days", weekday[today]},
                Utils.getFrequencyValue("Every weekday(Mon-Fri)"));
        assertArrayEquals(new String[]{weekend[today] == null ? null : "days", weekend[today]},
                Utils.getFrequencyValue("Every weekend(Sat-Sun)"));
    }

    @Test
    public void repeatTimeByUnit() {
        long day = 24 * 60 * 60 * 1000L;
        // Months count as 30 days and years as 360, so 6 months is 180 days. A "once" unit with no
        // count still gives one day.
        assertEquals(900000, Utils.getRepeatTime(new String[]{"minutes", "15"}));
        assertEquals(2 * 3600000, Utils.getRepeatTime(new String[]{"hours", "2"}));
        assertEquals(7 * day, Utils.getRepeatTime(new String[]{"days", "7"}));
        assertEquals(180 * day, Utils.getRepeatTime(new String[]{"months", "6"}));
        assertEquals(360 * day, Utils.getRepeatTime(new String[]{"years", "1"}));
        assertEquals(day, Utils.getRepeatTime(new String[]{"once", null}));
    }

    @Test
    public void dateTimeFollowsTheFormatPreference() {
        // Pairs of preference value and expected text for 5 March 2027 at 14:30: 1 is month first
        // on a 12-hour clock, 2 day first 12-hour, 3 month first 24-hour, and 4 day first 24-hour.
        // Any other value gives a single space.
        String[] formats = {"1", "3/5/2027 2:30 PM", "2", "5/3/2027 2:30 PM", "3", "3/5/2027 14:30",
                "4", "5/3/2027 14:30", "9", " "};
        for (int i = 0; i < formats.length; i += 2) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("prefSyncFrequency", formats[i]).commit();
            assertEquals(formats[i + 1], Utils.getDateTime(schedule("Once", 2027, 2, 5, 14, 30), context));
        }
        // With the preference cleared, the default is month first on a 12-hour clock, where 12:30
        // is PM and 9:30 AM has no leading zero.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        assertEquals("3/5/2027 12:30 PM", Utils.getDateTime(schedule("Once", 2027, 2, 5, 12, 30), context));
        assertEquals("3/5/2027 9:30 AM", Utils.getDateTime(schedule("Once", 2027, 2, 5, 9, 30), context));
    }

    @Test
    public void alarmsFireOnceOrRepeatDailyForWeekdaysUntilRemoved() {
        Utils.setMessageTime(7, schedule("Once", 2027, 0, 4, 9, 15), context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A one-off alarm triggers at the schedule's own minute and has no repeat interval.
        assertEquals(at(2027, 0, 4, 9, 15), alarm.getTriggerAtMs() / 60000);
        assertEquals(0, alarm.getIntervalMs());
        Utils.removeAlarm(7, context);
        assertNull(alarms.peekNextScheduledAlarm());
        Utils.setMessageTime(2, schedule("Every weekday(Mon-Fri)", 2027, 0, 4, 9, 15), context);
        // A weekday schedule is armed to repeat every 24 hours, not by its varying step.
        assertEquals(24 * 3600000, alarms.peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void weekendAndWeekdaySchedulesMoveToTheirNextDay() {
        DatabaseHandler db = new DatabaseHandler(context);
        // Monday 2027-01-04: a weekend schedule moves to Saturday the 9th.
        SMSSchedule weekend = schedule("Every weekend(Sat-Sun)", 2027, 0, 4, 9, 15);
        int weekendId = save(db, weekend);
        Utils.setMessageTime(weekendId, weekend, context);
        // Arming writes the moved date back to the stored row, so it needs the saved id. The alarm
        // then triggers on the new date, 9 January at 09:15.
        assertEquals(9, db.getSMSSchedule(weekendId).getDate().getDay());
        assertEquals(at(2027, 0, 9, 9, 15), alarms.peekNextScheduledAlarm().getTriggerAtMs() / 60000);
        // Sunday the 10th: a weekday schedule moves to Monday the 11th.
        SMSSchedule weekday = schedule("Every weekday(Mon-Fri)", 2027, 0, 10, 9, 15);
        int weekdayId = save(db, weekday);
        Utils.setMessageTime(weekdayId, weekday, context);
        assertEquals(11, db.getSMSSchedule(weekdayId).getDate().getDay());
    }
}
