/*
 * Plain holder for one history row, filled by MessageService when it sends and listed by
 * HistoryActivity.
 */
package com.bravevan.smsscedular;

/**
 * One sent message: the recipient's name, the schedule's time and the send status.
 */
public class History {
    private String id;
    private String name;
    private String scheduleTime;
    /**
     * Starts as "Sending" and is later set to "Sent" or "Failed" by SmsSentReceiver.
     */
    private String status;
    /**
     * Id of the schedule the message was sent for, as MessageService sets it.
     */
    private int smsId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSMSId() {
        return smsId;
    }

    public void setSMSId(int smsId) {
        this.smsId = smsId;
    }
}
