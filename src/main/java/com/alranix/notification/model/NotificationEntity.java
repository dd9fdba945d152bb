/*
 * Serialisable holder for one notification row, with one field per column of the notification
 * table and a toString that prints every field.
 */
package com.alranix.notification.model;

import java.io.Serializable;

public class NotificationEntity implements Serializable {

    public int id;
    public String packageName;
    /**
     * Kept as a String to match the TEXT type of the is_clearable column.
     */
    public String isClearable;
    public int notifyId;

    public String key;

    /**
     * Kept as a long to fit the INT64 post_time column.
     */
    public long postTime;

    public String title;

    public String content;

    public NotificationEntity() {

    }

    /**
     * Leaves every other field at its default: 0 for the numbers and null for the strings.
     */
    public NotificationEntity(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "NotificationEntity{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", isClearable='" + isClearable + '\'' +
                ", NotifyId=" + notifyId +
                ", key='" + key + '\'' +
                ", postTime=" + postTime +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
