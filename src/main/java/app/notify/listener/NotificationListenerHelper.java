/*
 * Checks whether this app has notification-listener access and can force the listener service to
 * be unbound and rebound. It does this by disabling and then re-enabling the listener component,
 * either directly or later through a Handler running ListenerRestartTask. restartListenerIfEnabled
 * toggles only when access is granted. openListenerSettings opens the system screen where access
 * is granted.
 */
package app.notify.listener;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.alranix.notification.service.NotificationListener;

public class NotificationListenerHelper {

    public NotificationListenerHelper() {

    }

    public static void restartListener( Context context ) {

        toggleListenerComponent( context );
    }

    /**
     * 判断是否可以读取通知
     */
    public static boolean isListenerEnabled( Context context ) {
        String pkgName = context.getPackageName();
        // The secure setting is a colon-separated list of flattened component names. A component
        // from this package counts, whatever its class. Names that cannot be parsed are skipped.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 禁用再启用组件
     */
    public static void toggleListenerComponent(Context context) {
        PackageManager pm = context.getPackageManager();
        // The disable-then-enable order makes the system drop and rebind the listener.
        // DONT_KILL_APP keeps the app's process alive during both changes.
        pm.setComponentEnabledSetting(new ComponentName(context, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(context, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }


    /**
     * 跳转通知监听的设置页面
     */
    public void openListenerSettings( final Context context ) {

        Intent intent = new Intent( "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS" );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
        context.startActivity( intent );
    }

    /**
     * 如果有权限读取，则重启service
     */
    public static void restartListenerIfEnabled(final Context context, Handler handler) {

        if( !NotificationListenerHelper.isListenerEnabled(context) ) {

            return;
        }

        // The toggle runs later on the handler's thread, not inside this call.
        handler.post(new ListenerRestartTask( context ) );
    }
}
