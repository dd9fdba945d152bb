package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aminography.redirectglide.OkHttpUrlLoader;
import com.bc.imageloader.CacheKeyGenerator;
import com.bc.imageloader.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import app.channel.reader.apk.ApkVerifier;
import logkit.core.LogSdk;

import java.io.File;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import stubs.server.ServerStandIn;

/** The log SDK, crash handling and the SDK's image loading of ad images, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LogsAndCrashTest {

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    private static BCBrowserActivity browser() throws Exception {
        Screen splash = Screen.launcher();
        if (splash.texts().contains("Agree")) splash.tap("Agree");
        BCBrowserActivity activity = (BCBrowserActivity) Screen.next().activity;
        Screen.settle();
        return activity;
    }

    @Test
    public void theApplicationSetsUpTheLogSdkWithItsChannel() throws Exception {
        browser();
        assertTrue(LogSdk.isInitialized());
        assertEquals(ApkVerifier.readAppCl(RuntimeEnvironment.getApplication()), LogSdk.getConfig().getChannel());
    }

    /** a crash on a thread: the app's handler flags it and ends the process (its exit is refused here); two in a minute
     * escalate the flag, which the next start clears */
    @Test
    public void crashesOnAThreadAreFlaggedAndTheNextStartClearsTheRepeatedCrashFlag() throws Exception {
        browser();
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getDir("crash", 0);
        crashOnAThread();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(new File(dir, "crash1.flag").exists());
        crashOnAThread();
        assertTrue(new File(dir, "crash2.flag").exists());
        assertFalse(new File(dir, "crash1.flag").exists());

        app.onCreate(); // the next start
        for (int i = 0; i < 100 && new File(dir, "crash2.flag").exists(); i++) {
            Screen.settle();
        }
        assertFalse(new File(dir, "crash2.flag").exists());
    }

    private static void crashOnAThread() throws InterruptedException {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                if (perm.getName().startsWith("exitVM")) throw new SecurityException("the test JVM stays");
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
                checkPermission(perm);
            }
        });
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("crash on a worker thread");
                }
            });
            thread.start();
            thread.join();
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** an ad's image as the feed's ad items show it: downloaded once into the disk cache, then shown from there */
    @Test
    public void anAdImageIsDownloadedOnceAndThenShownFromTheDiskCache() throws Exception {
        BCBrowserActivity activity = browser();
        ImageLoader.instance = null; // the loader of a fresh process, with its caches in this app's cache dir
        String url = ServerStandIn.baseUrl() + "ads/img/tidynotes.png";
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ImageView first = new ImageView(activity);
        content.addView(first);
        ImageLoader.load(url, first);
        assertEquals(640, shown(first).getWidth());
        assertTrue(ImageLoader.getDiskCache(activity).cache.get(CacheKeyGenerator.generate(url)) != null);

        ImageView second = new ImageView(activity);
        content.addView(second);
        ImageLoader.load(url, second);
        assertEquals(320, shown(second).getHeight());
        int hits = 0;
        for (String request : ServerStandIn.requests()) {
            if (request.equals("/ads/img/tidynotes.png")) hits++;
        }
        assertEquals(1, hits);

        // Glide (the feed's and jokes' pictures) loads through the app's module, over OkHttp
        assertTrue(Glide.get(activity).getRegistry().getModelLoaders(new GlideUrl(url)).get(0) instanceof OkHttpUrlLoader);
        ImageView third = new ImageView(activity);
        content.addView(third);
        Glide.with(activity).load(url).into(third);
        assertTrue(shown(third).getWidth() > 0);
    }

    private static Bitmap shown(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Screen.settle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
