package com.bravevan.smsscedular;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /** A schedule to Ann and Bob; month zero-based. */
    static SMSSchedule schedule(String frequency, int year, int month, int day, int hour, int minute) {
        SMSSchedule smsSchedule = new SMSSchedule();
        smsSchedule.setNames("Ann");
        smsSchedule.setNumbers("5551");
        smsSchedule.setNames("Bob");
        smsSchedule.setNumbers("5552");
        smsSchedule.setMessage("Hello");
        smsSchedule.setFrequency(frequency);
        MyDate date = new MyDate();
        date.setYear(year);
        date.setMonth(month);
        date.setDay(day);
        smsSchedule.setDate(date);
        MyTime time = new MyTime();
        time.setHour(hour);
        time.setMinute(minute);
        smsSchedule.setTime(time);
        return smsSchedule;
    }

    static int save(DatabaseHandler db, SMSSchedule smsSchedule) {
        db.addSMSSchedular(smsSchedule);
        return db.getLastInsertedRowId();
    }

    @Test
    public void schedulesRoundTrip() {
        int id = save(db, schedule("Every day", 2027, 1, 28, 23, 59));
        SMSSchedule read = db.getSMSSchedule(id);
        assertEquals(id, read.getId());
        assertEquals(Arrays.asList("Ann", "Bob"), read.getNames());
        assertEquals(Arrays.asList("5551", "5552"), read.getNumbers());
        assertEquals("Hello", read.getMessage());
        assertEquals("Every day", read.getFrequency());
        assertEquals(2027, read.getDate().getYear());
        assertEquals(1, read.getDate().getMonth());
        assertEquals(28, read.getDate().getDay());
        assertEquals(23, read.getTime().getHour());
        assertEquals(59, read.getTime().getMinute());

        read.setMessage("Changed");
        assertEquals(1, db.updateSmsSchedule(read));
        Calendar cal = Calendar.getInstance();
        cal.set(2027, 2, 1, 0, 0);
        assertEquals(1, db.updateSMSScheduleDate(cal, id));
        int second = save(db, schedule("Once", 2027, 0, 1, 8, 0));
        assertEquals(2, db.getSMSScheduleCount());

        List<SMSSchedule> all = db.getAllSMSSchedules();
        assertEquals(2, all.size());
        SMSSchedule moved = db.getSMSSchedule(id);
        assertEquals("Changed", moved.getMessage());
        assertEquals(2, moved.getDate().getMonth());
        assertEquals(1, moved.getDate().getDay());
        assertEquals(0, moved.getTime().getHour());

        db.deleteSMSSchedule(moved);
        assertEquals(1, db.getSMSScheduleCount());
        assertEquals(second, db.getLastInsertedRowId());
    }

    @Test
    public void historyRoundTrip() {
        History history = new History();
        history.setName("Ann");
        history.setScheduleTime("3/1/2027 9:0 AM");
        history.setStatus("Sending");
        db.addHistory(history);
        int id = db.getLastHistoryRowId();

        assertEquals(1, db.updateHistoryStatus(id, "Sent"));
        History read = db.getHistory(id);
        assertEquals("Ann", read.getName());
        assertEquals("3/1/2027 9:0 AM", read.getScheduleTime());
        assertEquals("Sent", read.getStatus());
        assertEquals(1, db.getAllHistory().size());

        db.deleteAllHistory();
        assertEquals(0, db.getAllHistory().size());
    }

    @Test
    public void emptyTablesGiveMinusOneAndUnknownIdsChangeNothing() {
        assertEquals(-1, db.getLastInsertedRowId());
        assertEquals(-1, db.getLastHistoryRowId());
        assertEquals(0, db.getAllSMSSchedules().size());
        assertEquals(0, db.updateHistoryStatus(42, "Sent"));
        assertEquals(0, db.updateSMSScheduleDate(Calendar.getInstance(), 42));
    }
}
