/*
 * Holds one schedule: its row id, the recipient names and numbers, the message, the frequency
 * label, and the date and time. Names and numbers are parallel lists, so index i of each is the
 * same contact.
 */
package com.bravevan.smsscedular;

import java.util.ArrayList;
import java.util.List;

/**
 * One scheduled message. setNames and setNumbers add one entry each, the way DatabaseHandler
 * rebuilds the lists.
 */
public class SMSSchedule {
    private int id;
    /**
     * Never null, because both lists start empty; this lets save check isEmpty on a new schedule.
     */
    private List<String> names = new ArrayList<String>();
    private List<String> numbers = new ArrayList<String>();
    private String message;
    private String frequency;
    private MyDate date;
    private MyTime time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getNames() {
        return names;
    }

    /**
     * Appends; to replace the recipients, a caller clears getNames() and getNumbers() first, as
     * AddEditActivity does.
     */
    public void setNames(String name) {
        names.add(name);
    }

    public List<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(String number) {
        numbers.add(number);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public MyDate getDate() {
        return date;
    }

    public void setDate(MyDate date) {
        this.date = date;
    }

    public MyTime getTime() {
        return time;
    }

    public void setTime(MyTime time) {
        this.time = time;
    }
}
