/*
 * Drives AddEditActivity as a user would: it opens the screen from MainMenu, feeds recipients
 * through the picker round trip and presses Save. It then checks the stored row, the list text and
 * the alarm. The test's db uses the application's database, as the activities do, so it sees what
 * Save wrote. Alarm times are compared in whole minutes by dividing the trigger time by 60000.
 */
package com.bravevan.smsscedular;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.bravevan.smsscedular.DatabaseHandlerTest.save;
import static com.bravevan.smsscedular.DatabaseHandlerTest.schedule;
import static com.bravevan.smsscedular.UtilsTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddEditActivityTest {

    Context context = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(context);
    ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /** Opens AddEditActivity from the list: with a tap on its first row, or with New. */
    static AddEditActivity open(boolean firstRow) {
        MainMenu main = Robolectric.setupActivity(MainMenu.class);
        if (firstRow) {
            // Clicks row 0, which MainMenu turns into an edit intent carrying that schedule's id.
            shadowOf(main.lvSchedules).performItemClick(0);
        } else {
            main.findViewById(R.id.btnNew).performClick();
        }
        // Builds the activity from the intent MainMenu started, so it gets the same extras.
        return Robolectric.buildActivity(AddEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Opens the picker and has it hand back the given contacts. */
    static void pick(AddEditActivity addEdit, String contacts) {
        addEdit.findViewById(R.id.btnContacts).performClick();
        Intent picker = shadowOf(addEdit).getNextStartedActivityForResult().intent;
        // Set after the click, because the Contacts button clears concatNumbers; setting it before
        // would leave onActivityResult an empty string.
        AddEditActivity.concatNumbers = contacts;
        shadowOf(addEdit).receiveResult(picker, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void newScheduleIsSavedListedAndArmed() {
        AddEditActivity addEdit = open(false);
        pick(addEdit, "Ann:5551,Bob:5552");
        addEdit.etMessage.setText("Hello");
        // Position 8 of the frequency array, which the assertion below expects to be "Every day".
        addEdit.spFrequency.setSelection(8);
        // Month 2 is zero-based, so this is March, hence 3/5/2027 in the list text.
        addEdit.dpDate.updateDate(2027, 2, 5);
        addEdit.tpTime.setCurrentHour(14);
        addEdit.tpTime.setCurrentMinute(30);
        addEdit.findViewById(R.id.btnSave).performClick();

        assertTrue(addEdit.isFinishing());
        assertEquals("Next Occurance:3/5/2027 2:30 PM",
                MainMenuTest.text(Robolectric.setupActivity(MainMenu.class), 0, R.id.tvNextOccurance));
        SMSSchedule saved = db.getSMSSchedule(db.getLastInsertedRowId());
        assertEquals("Ann,Bob 5551,5552 Hello Every day", Utils.getNamesStr(saved.getNames()) + " "
                + Utils.getPhoneStr(saved.getNumbers()) + " " + saved.getMessage() + " " + saved.getFrequency());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(at(2027, 2, 5, 14, 30), alarm.getTriggerAtMs() / 60000);
        // The alarm's intent carries the new row's id, the key MessageService reads.
        assertEquals(saved.getId(), shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
    }

    @Test
    public void tappedRowOpensFilledAndSaveUpdatesRowAndAlarm() {
        // Stored and armed first, as a saved schedule would be, so the update path has an alarm to
        // remove.
        SMSSchedule smsSchedule = schedule("Every week", 2027, 2, 5, 14, 30);
        int id = save(db, smsSchedule);
        Utils.setMessageTime(id, smsSchedule, context);
        AddEditActivity addEdit = open(true);
        assertEquals("Ann,Bob", addEdit.tvRecipients.getText().toString());
        assertEquals("Hello", addEdit.etMessage.getText().toString());
        assertEquals("Every week", addEdit.spFrequency.getSelectedItem());
        assertEquals(5, addEdit.dpDate.getDayOfMonth());
        assertEquals(14, (int) addEdit.tpTime.getCurrentHour());

        addEdit.etMessage.setText("Changed");
        addEdit.tpTime.setCurrentHour(16);
        addEdit.findViewById(R.id.btnSave).performClick();
        assertEquals("Changed", db.getSMSSchedule(id).getMessage());
        // One row after saving shows the edit was updated in place; one alarm shows the 14:30
        // alarm was removed before 16:30 was armed.
        assertEquals(1, db.getSMSScheduleCount());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(at(2027, 2, 5, 16, 30), alarms.peekNextScheduledAlarm().getTriggerAtMs() / 60000);
    }

    @Test
    public void noRecipientOrEmptyMessageShowsTheDialogAndSavesNothing() {
        AddEditActivity addEdit = open(false);
        addEdit.etMessage.setText("Hello");
        addEdit.findViewById(R.id.btnSave).performClick();
        // With no recipients, the recipient check fires first even though a message is set.
        assertEquals("Please pick at least one recipient.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        pick(addEdit, "Ann:5551");
        addEdit.etMessage.setText("");
        addEdit.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter a message.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, db.getSMSScheduleCount());
        // Failed checks return before finish, so the form stays open.
        assertFalse(addEdit.isFinishing());
    }
}
