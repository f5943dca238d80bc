package com.bravevan.smsscedular;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;

import java.util.Calendar;

/**
 * Started by the alarm of Utils.setMessageTime with the schedule's "id": sends its message to
 * each recipient, records each in the history, then deletes a "Once" schedule or moves the stored
 * date and time of any other on to its next occurrence.
 */
public class MessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int id = intent.getIntExtra("id", -1);
        DatabaseHandler db = new DatabaseHandler(this);
        SMSSchedule smsSchedule = db.getSMSSchedule(id);
        // {unit, count}; no unit on a day that the frequency skips.
        String[] f = Utils.getFrequencyValue(smsSchedule.getFrequency());
        if (f[0] != null) {
            SmsManager smsManager = SmsManager.getDefault();
            String scheduleTime = Utils.getDateTime(smsSchedule, this);
            for (int i = 0; i < smsSchedule.getNumbers().size(); i++) {
                History history = new History();
                history.setName(smsSchedule.getNames().get(i));
                history.setScheduleTime(scheduleTime);
                history.setStatus("Sending");
                history.setSMSId(id);
                db.addHistory(history);
                int historyId = db.getLastHistoryRowId();

                Intent sent = new Intent(this, SmsSentReceiver.class);
                sent.putExtra("id", historyId);
                PendingIntent sentIntent = PendingIntent.getBroadcast(this, historyId, sent, 0);
                smsManager.sendTextMessage(smsSchedule.getNumbers().get(i), null,
                        smsSchedule.getMessage(), sentIntent, null);
            }

            if (f[0].equals("once")) {
                Utils.deleteAlarmRecord(smsSchedule, this);
            } else {
                MyDate date = smsSchedule.getDate();
                MyTime time = smsSchedule.getTime();
                Calendar cal = Calendar.getInstance();
                cal.set(date.getYear(), date.getMonth(), date.getDay(), time.getHour(), time.getMinute());
                int field = f[0].equals("minutes") ? Calendar.MINUTE
                        : f[0].equals("hours") ? Calendar.HOUR_OF_DAY
                        : f[0].equals("days") ? Calendar.DATE
                        : f[0].equals("months") ? Calendar.MONTH : Calendar.YEAR;
                cal.add(field, Integer.parseInt(f[1]));
                db.updateSMSScheduleDate(cal, id);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
