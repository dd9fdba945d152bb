package com.lornelio.browser;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (README): launches the manifest's launcher activity under Robolectric, prints the texts the
 * screen shows and saves a screenshot in target/. -Dtap=TEXT taps that text and follows the screen it opens.
 * The app's preferences are kept in target/appdata between runs (delete it for fresh app data).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    private static final File DATA = new File("target/appdata/prefs.properties");

    @Test
    public void start() throws Exception {
        restorePrefs();
        Screen screen = Screen.launcher();
        if (screen.activity.isFinishing()) {
            // the launcher handed on straight away: what shows is the screen it opened
            Screen next = Screen.next();
            if (next != null) {
                screen = next;
            }
        }
        show(screen, "target/screen.png");
        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) {
            screen.tap(tap);
            Screen next = Screen.next();
            if (next != null) {
                screen = next;
            }
            show(screen, "target/screen-after-tap.png");
        }
        savePrefs();
    }

    private static void show(Screen screen, String png) throws Exception {
        System.out.println("== " + screen.activity.getClass().getName());
        for (String text : screen.texts()) {
            System.out.println("   " + text);
        }
        screen.screenshot(new File(png));
        System.out.println("   (screenshot: " + png + ")");
    }

    private static void restorePrefs() throws Exception {
        if (!DATA.exists()) return;
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(DATA)) {
            p.load(in);
        }
        Context ctx = RuntimeEnvironment.getApplication();
        for (String key : p.stringPropertyNames()) {
            String[] k = key.split("/", 3); // file/type/name
            SharedPreferences.Editor e = ctx.getSharedPreferences(k[0], Context.MODE_PRIVATE).edit();
            String v = p.getProperty(key);
            switch (k[1]) {
                case "Boolean": e.putBoolean(k[2], Boolean.parseBoolean(v)); break;
                case "Integer": e.putInt(k[2], Integer.parseInt(v)); break;
                case "Long": e.putLong(k[2], Long.parseLong(v)); break;
                case "Float": e.putFloat(k[2], Float.parseFloat(v)); break;
                default: e.putString(k[2], v);
            }
            e.commit();
        }
    }

    private static void savePrefs() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File dir = new File(ctx.getDataDir(), "shared_prefs");
        Properties p = new Properties();
        String[] files = dir.list();
        for (String f : files == null ? new String[0] : files) {
            String name = f.replaceAll("\\.xml$", "");
            for (Map.Entry<String, ?> e : ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
                if (e.getValue() != null && !(e.getValue() instanceof java.util.Set) // the server setting is the host's, set each start
                        && !com.bc.datalayer.api.Urls.KEY_SERVER_BASE_URL.equals(e.getKey())) {
                    p.setProperty(name + "/" + e.getValue().getClass().getSimpleName() + "/" + e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        DATA.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(DATA)) {
            p.store(out, "app preferences kept between runs of the start command");
        }
    }
}
