/*
 * Holds constants shared by the clean-memory notification: an integer flag value, a notification
 * id and a channel id.
 */
package app.mirilin.util;

/**
 * Clean memory notification constants
 */
public class NotificationConstants {

    public static final int FLAGS = 50331648;

    public static final int NOTIFICATION_ID = 1;

    public static final String NOTIFICATION_CHANNEL_CLEAN_MEMORY = "notification_channel_clean_memory";

}
