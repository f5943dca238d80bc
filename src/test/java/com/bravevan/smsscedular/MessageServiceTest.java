/*
 * Follows a schedule from its alarm to the SMS it sends. saveAndFire stores and arms a schedule,
 * then starts MessageService with the intent its alarm carries. Robolectric's SmsManager shadow
 * keeps the last message sent, and the history table gets one row per recipient. The tests cover a
 * one-off schedule sent and deleted, a repeating one moved on, a day the frequency skips, the sent
 * report, and the history screen.
 */
package com.bravevan.smsscedular;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

import static com.bravevan.smsscedular.DatabaseHandlerTest.save;
import static com.bravevan.smsscedular.DatabaseHandlerTest.schedule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    Context context = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(context);
    /**
     * Keeps only the last message sent, with its destination, text and sent intent.
     */
    ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

    /** Saves and arms the schedule, then fires its alarm: the alarm's intent starts MessageService. */
    int saveAndFire(SMSSchedule smsSchedule) {
        int id = save(db, smsSchedule);
        Utils.setMessageTime(id, smsSchedule, context);
        // Every scheduled alarm is checked, and only the one whose intent holds this schedule's id
        // under "id" is fired, so other alarms stay untouched. If none matches, the service never
        // starts.
        for (ShadowAlarmManager.ScheduledAlarm alarm :
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (fired.getIntExtra("id", -1) == id) {
                // The service is created and given one start command with no flags and start id 1.
                Robolectric.buildService(MessageService.class, fired).create().startCommand(0, 1);
            }
        }
        return id;
    }

    @Test
    public void alarmSendsToEachRecipientRecordsHistoryAndDeletesOnce() {
        saveAndFire(schedule("Once", 2027, 0, 4, 9, 15));
        // Recipients are sent in order, so Bob's 5552 is the last message seen.
        assertEquals("5552", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Hello", sms.getLastSentTextMessageParams().getText());
        List<History> history = db.getAllHistory();
        assertEquals("Ann", history.get(0).getName());
        History bob = history.get(1);
        // Ann's row comes first. Each row holds the schedule time formatted as in the list, and
        // the status stays "Sending" until a report arrives.
        assertEquals("Bob 1/4/2027 9:15 AM Sending", bob.getName() + " " + bob.getScheduleTime() + " " + bob.getStatus());
        Intent report = shadowOf(sms.getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
        // The sent intent carries the history row's id, which is how the report finds the row it
        // updates.
        assertEquals(Integer.parseInt(bob.getId()), report.getIntExtra("id", -1));
        assertEquals(0, db.getSMSScheduleCount());
    }

    @Test
    public void repeatingScheduleMovesOnByItsFrequency() {
        // "Every day" from 31 January 2027 at 23:30 moves to month 1, day 1, that is 1 February,
        // at the same time.
        SMSSchedule moved = db.getSMSSchedule(saveAndFire(schedule("Every day", 2027, 0, 31, 23, 30)));
        assertEquals("1 1 23 30", moved.getDate().getMonth() + " " + moved.getDate().getDay() + " "
                + moved.getTime().getHour() + " " + moved.getTime().getMinute());
    }

    @Test
    public void dayThatTheFrequencySkipsSendsNothing() {
        // One of the two has no unit today: a weekday schedule on a weekend, or the reverse.
        String skipped = Utils.getFrequencyValue("Every weekday(Mon-Fri)")[0] == null
                ? "Every weekday(Mon-Fri)" : "Every weekend(Sat-Sun)";
        // Monday 2027-01-04 or Saturday 2027-01-09: a day of its own kind, which arming keeps.
        int day = skipped.contains("weekday") ? 4 : 9;
        // Clearing first means a null afterwards shows that this test sent nothing.
        sms.clearLastSentTextMessageParams();
        int id = saveAndFire(schedule(skipped, 2027, 0, day, 9, 15));
        assertNull(sms.getLastSentTextMessageParams());
        assertEquals(0, db.getAllHistory().size());
        // The skipped run neither sends nor moves the schedule, so the date stays as saved.
        assertEquals(day, db.getSMSSchedule(id).getDate().getDay());
    }

    @Test
    public void sentReportSetsSentOnOkAndFailedOtherwise() {
        saveAndFire(schedule("Once", 2027, 0, 4, 9, 15));
        Intent report = shadowOf(sms.getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
        // The report intent first belongs to Bob, so the OK result marks his row Sent. Idling the
        // main looper delivers the broadcast.
        context.sendOrderedBroadcast(report, null, null, null, Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The same intent is then pointed at Ann's row and sent with a failure code, which marks
        // that row Failed.
        report.putExtra("id", Integer.parseInt(db.getAllHistory().get(0).getId()));
        context.sendOrderedBroadcast(report, null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed", db.getAllHistory().get(0).getStatus());
        assertEquals("Sent", db.getAllHistory().get(1).getStatus());
    }

    @Test
    public void historyScreenListsWhatSendingWroteAndClearsIt() {
        saveAndFire(schedule("Once", 2027, 0, 4, 9, 15));
        MainMenu main = Robolectric.setupActivity(MainMenu.class);
        main.findViewById(R.id.btnHistory).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListAdapter rows = history.lvHistory.getAdapter();
        assertEquals(2, rows.getCount());
        // Each history item is one string holding name, schedule time and status on separate
        // lines.
        assertEquals("Bob\n1/4/2027 9:15 AM\nSending", rows.getItem(1));
        history.findViewById(R.id.btnClear).performClick();
        assertEquals(0, history.lvHistory.getAdapter().getCount());
        assertEquals(0, db.getAllHistory().size());
    }
}
