package com.bravevan.smsscedular;

/**
 * A schedule's time of day: hour 0-23 and minute.
 */
public class MyTime {
    private int hour;
    private int minute;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
