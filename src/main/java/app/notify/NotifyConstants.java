/*
 * Shared keys for notification extras and the default channel id, with the flag value 0x1000000
 * grouped under FlagKeys.
 */
package app.notify;

public class NotifyConstants {
    public interface NotifyKeys {
        String HOT_WORD = "notification_hot_word";
        String EDIT_MODE = "notification_edit_mode";
        String ROUTE_TYPE_DETAIL = "route_type_detail";
    }

    public interface ChannelKeys {
        String DEFAULT_CHANNEL = "notification_channel_default";
    }

    public interface FlagKeys {
        int NOTIFY_FLAG = 0x1000000;
    }
}
