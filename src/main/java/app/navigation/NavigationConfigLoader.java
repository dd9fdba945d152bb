/*
 * Reads a navigation config into a byte array. It prefers a file of that name in the app's private
 * files directory and falls back to the bundled asset under navigation_config.
 */
package app.navigation;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NavigationConfigLoader {

    public static final String TAG = "NavigationPageHelper";


    public static byte[] loadNavigationConfig(Context context, String navConfig) {
        byte[] buffer = null;
        InputStream inputStream = null;
        try {
            // load navigation config from file
            File configFile = new File(context.getFilesDir(), navConfig);
            // A file in the files directory shadows the bundled asset, so writing a config with
            // that name there overrides the asset.
            if (configFile.exists()) {
                // load from file
                inputStream = new FileInputStream(configFile);
            } else {
                // load from assets
                inputStream = context.getAssets().open("navigation_config/" + navConfig);
            }
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
        } catch (Exception e) {
            buffer = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    buffer = null;
                }
            }
        }

        return buffer;
    }


}
