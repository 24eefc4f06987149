/*
 * Immutable holder for one notification row. Its six fields follow the order of
 * DatabaseHelper.getNotificationRecords, with body taking the message column and flag holding "0"
 * for unread or "1" for read.
 */
package com.raltefen.RotaryRise2023;

/**
 * One stored notification as the list shows it.
 */
public class NotificationList {
    private final String title, body, date, time, messageId, flag;

    public NotificationList(String title, String body, String date, String time, String messageId, String flag) {
        this.title = title;
        this.body = body;
        this.date = date;
        this.time = time;
        this.messageId = messageId;
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getFlag() {
        return flag;
    }
}
