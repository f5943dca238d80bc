/*
 * Runs a full backup and restore through the screen on a shadowed SD card, then checks the
 * refusals for a missing card and for too little space. openBackups sets the card state and the
 * free blocks, and backup reads both on each press. The restore case first deletes the schedule
 * and its alarm, so the assertions can only pass if the restore brings both back.
 */
package com.bravevan.smsscedular;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static com.bravevan.smsscedular.DatabaseHandlerTest.save;
import static com.bravevan.smsscedular.DatabaseHandlerTest.schedule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    Context context = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(context);

    /** Sets the SD card's state and its free 4 KB blocks, then opens the screen from the list. */
    static BackupActivity openBackups(String state, int freeBlocks) {
        ShadowEnvironment.setExternalStorageState(state);
        // 100000 blocks in total, with freeBlocks used as both the free and the available count.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, freeBlocks, freeBlocks);
        MainMenu main = Robolectric.setupActivity(MainMenu.class);
        main.findViewById(R.id.btnBackup).performClick();
        return Robolectric.buildActivity(BackupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void backupThenDeleteThenRestoreBringsTheScheduleAndAlarmBack() {
        SMSSchedule smsSchedule = schedule("Every day", 2027, 2, 5, 14, 30);
        int id = save(db, smsSchedule);
        Utils.setMessageTime(id, smsSchedule, context);
        BackupActivity backups = openBackups(Environment.MEDIA_MOUNTED, 1000);
        backups.findViewById(R.id.btnBackup).performClick();
        // One listed file shows that showFiles ran after the copy.
        assertEquals(1, backups.lvFiles.getAdapter().getCount());
        View row = backups.lvFiles.getAdapter().getView(0, null, backups.lvFiles);
        assertTrue(((TextView) row.findViewById(R.id.tvFileName)).getText().toString().startsWith("smsSchedular_"));
        // The row shows the same formatted modification time that showFiles stored in the item.
        assertEquals(backups.files.get(0).getDateCreated(), ((TextView) row.findViewById(R.id.tvDateCreated)).getText());

        // Drops the alarm and the record, so only the restore can bring either of them back.
        Utils.removeAlarm(id, context);
        Utils.deleteAlarmRecord(db.getSMSSchedule(id), context);
        // Tapping row 0 restores the file written above.
        shadowOf(backups.lvFiles).performItemClick(0);
        // A fresh MainMenu reads the restored table, so the names in row 0 come from the backup.
        assertEquals("Ann,Bob", MainMenuTest.text(Robolectric.setupActivity(MainMenu.class), 0, R.id.tvNames));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The re-armed alarm carries the original id, since the restored row keeps it.
        assertEquals(id, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("id", -1));
    }

    @Test
    public void noCardOrTooLittleSpaceIsRefused() {
        BackupActivity backups = openBackups(Environment.MEDIA_REMOVED, 1000);
        backups.findViewById(R.id.btnBackup).performClick();
        assertEquals("No SD card found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // 200 blocks of 4 KB: under 1 MB.
        backups = openBackups(Environment.MEDIA_MOUNTED, 200);
        backups.findViewById(R.id.btnBackup).performClick();
        assertEquals("Not enough space on the SD card.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // null because both refusals return before mkdirs, so the folder is never created.
        assertNull(backups.backupDir.listFiles());
    }
}
