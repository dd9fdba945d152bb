package com.lornelio.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bc.activities.CloverDialogActivity;
import com.bc.activities.details.AppDetailsActivity;
import com.bc.apkinstall.AdCacheFileDownloadManager;
import com.bc.mediation.core.SdkInitializer;
import com.bc.mediation.sdk.BcAds;
import com.bc.mediation.sdk.SdkInitListener;
import com.bc.mediation.sdk.ad.nativead.BcNative;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.NativeAdListener;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.calvotro.loader.CloverApi;
import com.hs.feed.utils.MemUtils;
import com.hs.feed.utils.NativeADHelper;
import com.lornelio.browser.view.SuggestionView;

import app.events.AppGlobals;
import app.events.FeedConfig;
import app.resources3.ResourceIds;

import app.cellinfo.PrefsUtils;
import app.stat.upload.StatFileHelper;
import app.stat.upload.StatManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ServerStandIn;

/** Ads (mediation and the app's own Clover ads) and the app's statistics, from the app's start. The ad SDKs keep state
 *  in statics that outlive a test's app (their first app's context among them): the feed's ad test runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsAndStatsTest {

    @After
    public void stop() {
        ServerStandIn.stop();
        // the next test's app starts as a new process would: the feed's stores and ads, the ad SDK's set-up go with this one
        AppGlobals.appContext = null;
        NativeADHelper feedAds = NativeADHelper.get();
        feedAds.mLastAppId = null;
        feedAds.mAdStrategy = null;
        feedAds.channelAdStrategyMap.clear();
        feedAds.mBcNativeCache.clear();
        feedAds.bcNativeAdMap.clear();
        feedAds.nativeADMap.clear();
        BcAds.appId = BcAds.appKey = BcAds.mode = BcAds.channel = null;
        SdkInitializer.initialized = false;
        CloverApi.getInstance().appId = null;
    }

    /** the ad server's set-up of these tests: the feed's ad slot (second on the Sports tab), the splash placement of the feed's ad app */
    private static void holdAds() {
        ServerStandIn.hold("feed-ad-strategy", "feed_app|feed_key|list|sports|1267|1");
        ServerStandIn.hold("placements", "feed_app|YOUR_SPLASH_PLACEMENT_ID|openapp_adv|evtatec|clover_splash|1");
    }

    private static BCBrowserActivity browser() throws Exception {
        Screen splash = Screen.launcher();
        if (splash.texts().contains("Agree")) splash.tap("Agree");
        BCBrowserActivity activity = (BCBrowserActivity) Screen.next().activity;
        Screen.settle();
        return activity;
    }

    /** waits until the stat uploader has sent n uploads to the stand-in and heard the answer */
    private static void awaitUploads(int n) throws InterruptedException {
        for (int i = 0; i < 200 && (uploads() < n || StatManager.getInstance().uploading); i++) {
            Thread.sleep(25);
        }
        assertEquals(n, uploads());
    }

    private static int uploads() {
        int n = 0;
        for (String request : ServerStandIn.requests()) {
            if (request.startsWith("/songshu/")) n++;
        }
        return n;
    }

    private static List<String> received(String event) {
        List<String> found = new ArrayList<>();
        for (String line : ServerStandIn.statsReceived()) {
            if (line.contains("|" + event + "|")) found.add(line);
        }
        return found;
    }

    @Test
    public void searchEventsReachTheStatsServerAndAFailedUploadIsSentWithTheNext() throws Exception {
        BCBrowserActivity activity = browser();
        StatManager stat = StatManager.getInstance();
        // the last upload was over 20 minutes ago: the next event is uploaded at once
        PrefsUtils.putLong(stat.context, StatManager.LAST_UPLOAD_KEY, System.currentTimeMillis() - 21 * 60 * 1000L);
        ServerStandIn.setStatsDown(true);
        int before = uploads();

        activity.navigationView.getHomeSearchView().searchBox.performClick(); // opens the search page
        Screen.settle();
        awaitUploads(before + 1);
        assertTrue(ServerStandIn.statsReceived().isEmpty());
        assertTrue(StatFileHelper.getInstance(stat.context).readLines(stat.traceFilePath).toString().contains("show_search_landingpage"));

        ServerStandIn.setStatsDown(false);
        SuggestionView page = activity.suggestionView;
        page.editText.setText("weather today");
        Screen.settle();
        page.findViewById(R.id.ac3).performClick(); // the search page's Go button
        Screen.settle();
        awaitUploads(before + 2);
        assertEquals(ServerStandIn.statsReceived().toString(), 1, received("show_search_landingpage").size());
        assertTrue(received("show_search_result").toString(), received("show_search_result").get(0).endsWith("|{\"source\":1}"));
        assertTrue(received("show_search_result").get(0).startsWith("default|UT_EVENTBATCH|"));
        assertFalse(StatFileHelper.getInstance(stat.context).readLines(stat.traceFilePath).toString().contains("show_search_landingpage"));
    }

    /** the feed's ad set-up (NativeADHelper): the SDK's config from the config server, then a native ad of a placement (the Clover ad after Facebook's no fill) */
    @Test
    public void aNativeAdComesFromTheOwnAdServerAfterTheOtherNetworkHasNoFill() throws Exception {
        BCBrowserActivity activity = browser();
        final List<String> results = new ArrayList<>();
        BcAds.init(activity.getApplicationContext(), "feed_app", "feed_key", BcAds.ModeType.TEST, "feed", new SdkInitListener() {
            @Override
            public void onSuccess() {
                results.add("init");
            }

            @Override
            public void onError(String error) {
                results.add("init failed " + error);
            }
        });
        awaitResult(results, 1);
        assertEquals("init", results.get(0));
        assertTrue(ServerStandIn.requests().toString(), ServerStandIn.requests().contains("/new_cfg?sv=1.3.2&id=feed_app"));

        List<ViewBinder> binders = new ArrayList<>();
        ViewBinder binder = new ViewBinder.Builder(ResourceIds.LayoutIds.mediation_big_picture_abroad)
                .titleId(ResourceIds.ViewIds.ad_text).sourceId(ResourceIds.ViewIds.ad_source)
                .mideaId(ResourceIds.ViewIds.ad_media).privacyId(ResourceIds.ViewIds.ad_privacy)
                .callToActionId(ResourceIds.ViewIds.ad_btn).build();
        binder.setNativeType(1);
        binders.add(binder);
        final BcNativeAd[] loaded = new BcNativeAd[1];
        BcNative bcNative = new BcNative(activity, "1267", binders, new NativeAdListener() {
            @Override
            public void onADFail(String error, String loadId) {
                results.add("fail " + error);
            }

            @Override
            public void onADLoad(BcNativeAd ad, String loadId) {
                loaded[0] = ad;
                results.add("loaded");
            }

            @Override
            public void onClick(String loadId) {
            }

            @Override
            public void onADDislike(String loadId) {
            }

            @Override
            public void onImpression(String loadId) {
            }
        });
        bcNative.loadAd();
        awaitResult(results, 2);
        assertEquals(results.toString(), "loaded", results.get(1));
        View view = bcNative.getNativeAdView(loaded[0], null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view); // on the screen, as the feed puts it
        Screen.idle();
        assertTrue(Screen.textsIn(view).toString(), Screen.textsIn(view).contains("Tidy Notes - plan your day"));
    }

    /** the home page's feed, on its Sports tab, once it shows its ad */
    private static Screen sportsWithItsAd() throws Exception {
        holdAds();
        AppGlobals.appContext = null;
        MemUtils.mRefreshAnimationSwtich = true;
        MemUtils.setIsOnlyActivty(false);
        Screen main = Screen.browser();
        waitFor(() -> main.texts().contains("City opens a new riverside park"));
        View list = ((BCBrowserActivity) main.activity).navigationView.feedListView.mVpContent; // a reader's swipe up over the news
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
        waitFor(() -> MemUtils.activePv);
        main.tap("Sports");
        waitFor(() -> main.texts().contains("A notes app for every day"));
        return main;
    }

    /** the feed's ad slot (its ad app and placement come with the feed's config) shows the ad server's app ad (its text, the
     *  feed's item shows it); a tap opens the app's details page, whose download button downloads the APK from the ad's
     *  server, then the installer gets it */
    @Test
    public void aFeedAppAdShowsInItsSlotAndATapOpensItsDetailsPageWhoseDownloadEndsInTheInstaller() throws Exception {
        Screen main = sportsWithItsAd();
        List<String> shown = main.texts();
        int ad = shown.indexOf("A notes app for every day"); // second in the list, as its slot says
        assertTrue(shown.toString(), shown.indexOf("Underdogs win the cup final") < ad && !shown.subList(0, ad).contains("Marathon record falls in the rain"));
        main.tap("A notes app for every day");
        goOnOnMobileData();
        Screen details = Screen.next();
        assertEquals(AppDetailsActivity.class, details.activity.getClass());
        waitFor(() -> details.texts().contains("Tidy Notes"));
        details.tap("Install");
        goOnOnMobileData();
        ShadowApplication app = shadowOf(main.activity.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(AdCacheFileDownloadManager.getInstance(main.activity).getDownloadDir(), install.getData().getLastPathSegment());
        assertArrayEquals(ServerStandIn.apk(ServerStandIn.held("ads").get(0)), Files.readAllBytes(apk.toPath()));
        List<String> events = ServerStandIn.adEvents(); // the click, the download's start and end
        assertTrue(events.toString(), events.containsAll(List.of("2|ad-101|clover_detail", "10|ad-101|clover_detail", "12|ad-101|clover_detail")));
    }

    /** the ad SDK's prompt (CloverDialogActivity) on the mobile network: the person goes on */
    private static void goOnOnMobileData() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals(CloverDialogActivity.class, Screen.next().activity.getClass());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You are on mobile data. Download anyway?", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle();
    }

    /** the app's next start (the guide agreed to, the ad SDK set up with the feed's ad app): the splash shows the ad server's splash ad, then the browser */
    @Test
    public void theSplashShowsTheAdServersSplashAdThenTheBrowser() throws Exception {
        holdAds();
        AppGlobals.appContext = null;
        Screen.browser();
        waitFor(() -> "feed_app".equals(FeedConfig.getString("ad_appId", "")) && SdkInitializer.isInitialized()); // the feed's ad app
        Screen splash = Screen.launcher();
        waitFor(() -> ServerStandIn.adEvents().contains("1|ad-201|clover_splash")); // the splash ad's impression
        ImageView image = splash.activity.findViewById(ResourceIds.ViewIds.id_splash_image);
        assertTrue(image.isShown() && image.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // its countdown
        assertEquals(BCBrowserActivity.class, Screen.next().activity.getClass());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Screen.idle();
        }
    }

    private static void awaitResult(List<String> results, int n) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < n; i++) {
            Screen.settle();
        }
    }
}
