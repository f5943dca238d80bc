/*
 * Drives the app's screens under Robolectric. The splash hands over to MainMenu, whose list shows
 * one row per stored schedule and reloads when the screen comes back. A long press deletes a
 * schedule along with its alarm, and dates are formatted as chosen in SettingsActivity. Schedules
 * are stored through DatabaseHandlerTest's helpers before each activity is built, because the list
 * is read from the database.
 */
package com.bravevan.smsscedular;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.bravevan.smsscedular.DatabaseHandlerTest.save;
import static com.bravevan.smsscedular.DatabaseHandlerTest.schedule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    Context context = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(context);

    /** The text of view id in the list's row at position. */
    static String text(MainMenu main, int position, int id) {
        // Passing no convertView makes the adapter build a new row, so the text read is what it
        // binds for that position.
        View row = main.lvSchedules.getAdapter().getView(position, null, main.lvSchedules);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensTheScheduleListAfterFourSeconds() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Right after setup nothing has started yet. The check follows a real five-second sleep,
        // so any hand-over delay shorter than that passes.
        Thread.sleep(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void listShowsEveryScheduleAndIsFreshWhenTheScreenComesBack() {
        save(db, schedule("Every day", 2027, 2, 5, 14, 30));
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
        MainMenu main = controller.get();
        assertEquals(1, main.lvSchedules.getAdapter().getCount());
        assertEquals("Ann,Bob", text(main, 0, R.id.tvNames));
        assertEquals("F:Every day", text(main, 0, R.id.tvFrequecny));
        // Stored month 2 and hour 14 show as 3/5/2027 2:30 PM, the default format: month first,
        // 12-hour clock.
        assertEquals("Next Occurance:3/5/2027 2:30 PM", text(main, 0, R.id.tvNextOccurance));

        save(db, schedule("Once", 2027, 2, 6, 8, 0));
        // Taking the screen through pause, stop, restart, start and resume must pick up the
        // schedule added while it was away. The list is therefore reloaded on the way back, not
        // only when the activity is created.
        controller.pause().stop().restart().start().resume();
        assertEquals(2, main.lvSchedules.getAdapter().getCount());
    }

    @Test
    public void longPressDeletesTheScheduleAndItsAlarm() {
        SMSSchedule smsSchedule = schedule("Every day", 2027, 2, 5, 14, 30);
        int id = save(db, smsSchedule);
        // The alarm is armed first so that the long press has one to cancel.
        Utils.setMessageTime(id, smsSchedule, context);
        MainMenu main = Robolectric.setupActivity(MainMenu.class);
        main.lvSchedules.getOnItemLongClickListener().onItemLongClick(main.lvSchedules, null, 0, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertEquals(0, db.getSMSScheduleCount());
        assertEquals(0, main.lvSchedules.getAdapter().getCount());
    }

    @Test
    public void formatChosenInSettingsShowsInTheList() {
        save(db, schedule("Every day", 2027, 2, 5, 14, 30));
        MainMenu main = Robolectric.setupActivity(MainMenu.class);
        main.findViewById(R.id.btnSettings).performClick();
        SettingsActivity settings = Robolectric
                .buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The first preference item opens a choice dialog. The looper is idled so the dialog is
        // showing before one of its items is clicked, and idled again afterwards so the choice is
        // stored.
        shadowOf(settings.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // "D/M/Y, 24-hour time"
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();

        // A new MainMenu reads the stored choice, so 5 March at 14:30 now reads day first on a
        // 24-hour clock.
        assertEquals("Next Occurance:5/3/2027 14:30",
                text(Robolectric.setupActivity(MainMenu.class), 0, R.id.tvNextOccurance));
    }
}
