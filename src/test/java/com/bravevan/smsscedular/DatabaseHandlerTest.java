/*
 * Tests DatabaseHandler against a real SQLite database under Robolectric, which gives each test a
 * fresh application and so starts every test with empty tables. The schedule and save helpers
 * build a two-recipient schedule and store it, returning its row id, and the other test classes
 * import both. Schedules are saved, read, edited, re-dated, listed and deleted, history rows are
 * added, updated and cleared, and an upgrade is checked to empty both tables.
 */
package com.bravevan.smsscedular;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /** A schedule of "Hello" to Ann (5551) and Bob (5552); month zero-based. */
    static SMSSchedule schedule(String frequency, int year, int month, int day, int hour, int minute) {
        SMSSchedule smsSchedule = new SMSSchedule();
        // Names and numbers are set once per recipient, and the round trip reads back [Ann, Bob]
        // and [5551, 5552], so each call adds one entry and the two lists pair up by position.
        smsSchedule.setNames("Ann");
        smsSchedule.setNumbers("5551");
        smsSchedule.setNames("Bob");
        smsSchedule.setNumbers("5552");
        smsSchedule.setMessage("Hello");
        smsSchedule.setFrequency(frequency);
        smsSchedule.setDate(new MyDate());
        smsSchedule.getDate().setYear(year);
        smsSchedule.getDate().setMonth(month);
        smsSchedule.getDate().setDay(day);
        smsSchedule.setTime(new MyTime());
        smsSchedule.getTime().setHour(hour);
        smsSchedule.getTime().setMinute(minute);
        return smsSchedule;
    }

    static int save(DatabaseHandler db, SMSSchedule smsSchedule) {
        db.addSMSSchedular(smsSchedule);
        // The id is asked for after the insert, so it names this schedule only if nothing else was
        // inserted in between.
        return db.getLastInsertedRowId();
    }

    @Test
    public void schedulesRoundTrip() {
        // Month 1 is February: the date is stored as given, so getMonth reads back 1, not 2.
        int id = save(db, schedule("Every day", 2027, 1, 28, 23, 59));
        SMSSchedule read = db.getSMSSchedule(id);
        assertEquals(Arrays.asList("Ann", "Bob"), read.getNames());
        assertEquals(Arrays.asList("5551", "5552"), read.getNumbers());
        assertEquals("Hello Every day 2027 1 28 23 59", read.getMessage() + " " + read.getFrequency() + " "
                + read.getDate().getYear() + " " + read.getDate().getMonth() + " " + read.getDate().getDay()
                + " " + read.getTime().getHour() + " " + read.getTime().getMinute());

        read.setMessage("Changed");
        assertEquals(1, db.updateSmsSchedule(read));
        Calendar cal = Calendar.getInstance();
        // Calendar month 2 is March, so the row moves to 1 March 2027 at 07:00, which is read back
        // below as month 2, day 1, hour 7.
        cal.set(2027, 2, 1, 7, 0);
        assertEquals(1, db.updateSMSScheduleDate(cal, id));
        int second = save(db, schedule("Once", 2027, 0, 1, 8, 0));
        assertEquals(2, db.getAllSMSSchedules().size());
        SMSSchedule moved = db.getSMSSchedule(id);
        assertEquals("Changed 2 1 7", moved.getMessage() + " " + moved.getDate().getMonth() + " "
                + moved.getDate().getDay() + " " + moved.getTime().getHour());

        db.deleteSMSSchedule(moved);
        assertEquals(1, db.getSMSScheduleCount());
        // With the first row deleted, the later row is still reported as the last inserted id.
        assertEquals(second, db.getLastInsertedRowId());
    }

    @Test
    public void historyRoundTrip() {
        History history = new History();
        history.setName("Ann");
        history.setScheduleTime("3/1/2027 9:00 AM");
        history.setStatus("Sending");
        db.addHistory(history);
        int id = db.getLastHistoryRowId();
        assertEquals(1, db.updateHistoryStatus(id, "Sent"));
        History read = db.getAllHistory().get(0);
        assertEquals("Ann 3/1/2027 9:00 AM Sent", read.getName() + " " + read.getScheduleTime() + " " + read.getStatus());

        db.deleteAllHistory();
        assertEquals(0, db.getAllHistory().size());
    }

    @Test
    public void emptyTablesGiveMinusOneAndUnknownIdsChangeNothing() {
        // Both last-id queries give -1 on an empty table, and an update that names an id with no
        // row reports zero rows changed.
        assertEquals(-1, db.getLastInsertedRowId());
        assertEquals(-1, db.getLastHistoryRowId());
        assertEquals(0, db.updateHistoryStatus(42, "Sent"));
        assertEquals(0, db.updateSMSScheduleDate(Calendar.getInstance(), 42));
    }

    @Test
    public void upgradeRecreatesBothTables() {
        save(db, schedule("Once", 2027, 0, 1, 8, 0));
        db.addHistory(new History());
        // The upgrade from version 1 to 2 is expected to leave both tables empty, losing the rows
        // saved just before it.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getSMSScheduleCount());
        assertEquals(0, db.getAllHistory().size());
    }
}
