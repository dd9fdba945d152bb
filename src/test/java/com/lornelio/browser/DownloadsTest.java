package com.lornelio.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.lornelio.browser.download.DownloadService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import browser.settings.BrowserSettings;
import stubs.server.ServerStandIn;

/** Downloads from the app's start: a page's link to the download list, the folder picker and the file browser,
 * against an HTTP server on this machine that answers ranges. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageJobsTest.PageWebView.class)
public class DownloadsTest {
    static final String PAGE = "http://127.0.0.1:9/page.html";
    /** the files the server holds, by path */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** "path range" of every request the server got */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /** bytes per second of a slow file (0: as fast as it goes) */
    volatile int slowBytesPerChunk;
    HttpServer http;
    org.robolectric.android.controller.ServiceController<DownloadService> service;
    String base;
    BCBrowserActivity activity;
    WebView web;

    @Before
    public void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // each test is a new process of the app: the singletons of an earlier test's app are gone
        app.network.NetworkMonitor.instance = null;
        app.events.AppGlobals.appContext = null;
        java.lang.reflect.Field notifications = com.lornelio.browser.download.DownloadNotification.class.getDeclaredField("instance");
        notifications.setAccessible(true);
        notifications.set(null, null);
        java.lang.reflect.Field fileRoots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((Map<?, ?>) fileRoots.get(null)).clear(); // the file provider's folders are this run's storage
        network(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = (BCBrowserActivity) Screen.browser().activity;
        web = open(PAGE);
    }

    @After
    public void stop() {
        if (service != null) service.destroy();
        http.stop(0);
        ServerStandIn.stop();
    }

    void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String range = ex.getRequestHeaders().getFirst("Range");
        requests.add(path + " " + range);
        byte[] body = files.get(path);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int from = 0, to = body.length - 1;
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0]);
            if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            ex.sendResponseHeaders(206, to - from + 1);
        } else {
            ex.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = from; i <= to; ) {
                int n = Math.min(slowBytesPerChunk > 0 ? 1024 : 8192, to - i + 1);
                out.write(body, i, n);
                i += n;
                if (slowBytesPerChunk > 0) {
                    out.flush();
                    Thread.sleep(40);
                }
            }
        } catch (Exception gone) {
            // the client stopped reading (pause, delete)
        }
        ex.close();
    }

    static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        java.util.Random r = new java.util.Random(seed);
        r.nextBytes(b);
        return b;
    }

    /** Wi-Fi comes (or goes, leaving mobile data), and Android says so to whoever listens */
    static void network(boolean wifiOn) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(wifiOn ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, wifiOn ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(wifiOn ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, wifiOn ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(wifiOn ? wifi : mobile);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screen.idle();
    }

    /** types an address into the URL bar as a person would; the page starts and finishes loading */
    WebView open(String url) {
        return PageExtrasTest.open(activity, url);
    }

    /** a link of the page is tapped that the engine hands to the app as a download */
    void tapDownloadLink(String path, String mime, int length) {
        shadowOf(web).getDownloadListener().onDownloadStart(base + path, "UA", null, mime, length);
    }

    /** the download service as Android runs it: started when the app asks for it, gone once it stops itself */
    void runDownloadService() {
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
        }
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && (started.getComponent() == null
                || !DownloadService.class.getName().equals(started.getComponent().getClassName())));
        if (started == null) return;
        if (service == null) service = Robolectric.buildService(DownloadService.class, started).create();
        service.startCommand(0, 1);
    }

    Dialog waitDialog(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            Thread.sleep(25);
            Screen.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && PageJobsTest.texts(d).contains(text)) return d;
        }
        throw new AssertionError("no dialog with " + text);
    }

    /** 25 ms go by, on the app's clock too */
    void pass() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        runDownloadService();
        Screen.idle();
    }

    void waitFor(java.util.function.BooleanSupplier done, String what) throws Exception {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            pass();
        }
        assertTrue(what + " " + requests, done.getAsBoolean());
    }

    static boolean same(File f, byte[] want) {
        try {
            return f.exists() && java.util.Arrays.equals(want, Files.readAllBytes(f.toPath()));
        } catch (java.io.IOException e) {
            return false;
        }
    }

    @Test
    public void twoLinksDownloadToTheirBytesAndAreListedAsFinished() throws Exception {
        byte[] small = bytes(20_000, 1), big = bytes(3_000_000, 2);
        files.put("/files/notes.zip", small);
        files.put("/files/movie.mp4", big);
        // the download folder lies in this run's storage, as on a device (the settings outlive a test in the host)
        BrowserSettings.getInstance().setDefaultDownloadDir(new File(Environment.getExternalStorageDirectory(), "Download").getAbsolutePath());
        File dir = new File(BrowserSettings.getInstance().getDefaultDownloadDir());

        tapDownloadLink("/files/notes.zip", "application/zip", small.length);
        waitFor(() -> "Download started".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), "queued at once");

        tapDownloadLink("/files/movie.mp4", "video/mp4", big.length);
        PageJobsTest.tapIn(waitDialog("Play or download this media file?"), "Download");
        Dialog confirm = waitDialog("movie.mp4");
        assertTrue(PageJobsTest.texts(confirm), PageJobsTest.texts(confirm).contains(dir.getAbsolutePath()));
        PageJobsTest.tapIn(confirm, activity.getString(R.string.om));

        waitFor(() -> same(new File(dir, "notes.zip"), small) && same(new File(dir, "movie.mp4"), big), "both downloaded");
        assertTrue(requests.toString(), requests.contains("/files/movie.mp4 bytes=2400000-2999999"));
        waitFor(() -> finishedNotification("movie.mp4"), "a notification says it is done");
        // a tap on it hands the file to a viewer as a content uri (Android 7 and later refuse a file uri) that names the file
        Intent view = shadowOf(notification("movie.mp4", "Finished").contentIntent).getSavedIntent();
        assertEquals("content", view.getData().getScheme());
        try (android.database.Cursor c = activity.getContentResolver().query(view.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("movie.mp4 3000000", c.getString(c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME))
                    + " " + c.getLong(c.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        }
        Screen list = downloads();
        assertEquals("[Download manager, Files, Edit, Finished, (2), movie.mp4, MP4   3.00 MB, notes.zip, ZIP   20.00 kB]", list.texts().toString());

        // a tap on the finished video opens it in the app's local player
        tapRow(list, "movie.mp4");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new File(dir, "movie.mp4").getAbsolutePath(), open.getData().getPath());
        assertEquals("com.service.player.video.activity.PlayerLocalVideoListActivity",
                activity.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    /** the row of the list that shows {@code name} */
    static View row(Screen list, String name) {
        android.widget.ListView lv = ((com.lornelio.browser.download.ui.DownloadActivity) list.activity).listView;
        for (int i = 0; i < lv.getChildCount(); i++) {
            View child = lv.getChildAt(i);
            if (Screen.textsIn(child).contains(name)) return child;
        }
        throw new AssertionError(name + " not in " + list.texts());
    }

    static void tapRow(Screen list, String name) {
        android.widget.ListView lv = ((com.lornelio.browser.download.ui.DownloadActivity) list.activity).listView;
        View r = row(list, name);
        lv.performItemClick(r, lv.getPositionForView(r), 0);
        Screen.idle();
    }

    static void longPressRow(Screen list, String name) {
        android.widget.ListView lv = ((com.lornelio.browser.download.ui.DownloadActivity) list.activity).listView;
        View r = row(list, name);
        int pos = lv.getPositionForView(r);
        lv.getOnItemLongClickListener().onItemLongClick(lv, r, pos, 0);
        Screen.idle();
    }

    /** the texts of a list row, once they are what {@code want} says */
    String rowOnceItShows(Screen list, String name, String want) throws Exception {
        String shown = "";
        for (int i = 0; i < 400; i++) {
            pass();
            list.activity.findViewById(android.R.id.content).measure(0, 0);
            ((com.lornelio.browser.download.ui.DownloadActivity) list.activity).listView.layout(0, 0, 480, 800);
            shown = Screen.textsIn(row(list, name)).toString();
            if (shown.contains(want)) return shown;
        }
        throw new AssertionError(name + " shows " + shown + ", not " + want);
    }

    @Test
    public void pausedDownloadResumesFromWhereItStoppedToTheRightBytes() throws Exception {
        downloaded("earlier.zip", bytes(3000, 16));
        waitFor(() -> service == null, "the download service stopped once the earlier batch ended");
        byte[] body = bytes(90_000, 3);
        files.put("/files/slow.bin", body);
        slowBytesPerChunk = 1;
        tapDownloadLink("/files/slow.bin", "application/octet-stream", body.length);
        File file = new File(BrowserSettings.getInstance().getDefaultDownloadDir(), "slow.bin");
        waitFor(() -> file.length() > 0, "started");
        waitFor(() -> notificationTexts("slow.bin").matches(".*\\|[0-9.]+ kB/90(\\.00)? kB\\|.*"), "progress notification");
        Screen list = downloads();
        rowOnceItShows(list, "slow.bin", "Downloading");
        tapRow(list, "slow.bin");
        rowOnceItShows(list, "slow.bin", "Paused");
        long stopped;
        do { // the connection is dropped
            stopped = file.length();
            for (int i = 0; i < 40; i++) pass();
        } while (file.length() != stopped);
        assertTrue(stopped + "", stopped > 0 && stopped < body.length);

        slowBytesPerChunk = 0;
        tapRow(list, "slow.bin");
        waitFor(() -> same(file, body), "resumed to the end");
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.matches("/files/slow.bin bytes=[1-9][0-9]*-")));
        rowOnceItShows(list, "slow.bin", "BIN");
    }

    /** the texts of the notifications with this title */
    String notificationTexts(String title) {
        android.app.NotificationManager nm = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        StringBuilder texts = new StringBuilder();
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))) texts.append('|').append(shadowOf(n).getContentText());
        }
        return texts.append('|').toString();
    }

    /** the notification with this title and text */
    android.app.Notification notification(String title, String text) {
        android.app.NotificationManager nm = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle())) && text.equals(String.valueOf(shadowOf(n).getContentText()))) return n;
        }
        throw new AssertionError("no notification " + title + " " + text);
    }

    boolean finishedNotification(String title) {
        return notificationTexts(title).contains("|Finished|");
    }

    /** the download list, from the browser's menu */
    Screen downloads() throws Exception {
        PageJobsTest.click(activity.findViewById(R.id.v_));
        Screen.next().tap(activity.getString(R.string.vk));
        return Screen.next();
    }

    /** downloads finished files from links of the page */
    File downloaded(String name, byte[] body) throws Exception {
        files.put("/files/" + name, body);
        tapDownloadLink("/files/" + name, "application/zip", body.length);
        File file = new File(BrowserSettings.getInstance().getDefaultDownloadDir(), name);
        waitFor(() -> same(file, body), name + " downloaded");
        return file;
    }

    /** long-press on the row, Delete in its menu, then the confirm (ticking "Also delete the files" when asked) */
    void deleteFromList(Screen list, String name, boolean withFile) {
        longPressRow(list, name);
        View menu = ((com.lornelio.browser.download.ui.DownloadActivity) list.activity).itemMenu.getContentView();
        Screen.tapIn(menu, "Delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(PageJobsTest.texts(confirm), PageJobsTest.texts(confirm).contains("Delete 1 downloads?"));
        if (withFile) PageJobsTest.tapIn(confirm, "Also delete the files");
        PageJobsTest.tapIn(confirm, "OK");
    }

    @Test
    public void deletingFromTheListRemovesTheRowAndTheFileOnlyWhenAsked() throws Exception {
        File kept = downloaded("kept.zip", bytes(5000, 4));
        File gone = downloaded("gone.zip", bytes(6000, 5));
        Screen list = downloads();

        deleteFromList(list, "kept.zip", false);
        waitFor(() -> !list.texts().contains("kept.zip"), "row removed");
        assertTrue(kept.exists());

        deleteFromList(list, "gone.zip", true);
        waitFor(() -> !list.texts().contains("gone.zip"), "row removed");
        assertFalse(gone.exists());
        assertEquals("[Download manager, Files, Edit, No downloads]", list.texts().toString());
    }

    @Test
    public void linkThatAnswers404IsListedAsFailed() throws Exception {
        tapDownloadLink("/files/missing.zip", "application/zip", 1000);
        Screen list = downloads();
        String row = rowOnceItShows(list, "missing.zip", "Download failed");
        File file = new File(BrowserSettings.getInstance().getDefaultDownloadDir(), "missing.zip");
        assertFalse(row, file.exists());

        // the server has it now: a tap on the failed row downloads it again
        byte[] body = bytes(4000, 8);
        files.put("/files/missing.zip", body);
        tapRow(list, "missing.zip");
        waitFor(() -> same(file, body), "downloaded again");
        rowOnceItShows(list, "missing.zip", "ZIP");
    }

    /** a finger taps the view where it is (down and up at one place) */
    static void touch(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        Screen.idle();
    }

    /** New folder in the folder picker, with the name typed */
    static void newFolder(Screen picker, String name) {
        picker.tap("New folder");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dir_name_edit)).setText(name);
        PageJobsTest.tapIn(d, "OK");
    }

    @Test
    public void folderPickedFromTheConfirmDialogGetsTheDownloadAndRefusesAnIllegalName() throws Exception {
        byte[] body = bytes(30_000, 6);
        files.put("/files/clip.mp4", body);
        tapDownloadLink("/files/clip.mp4", "video/mp4", body.length);
        PageJobsTest.tapIn(waitDialog("Play or download this media file?"), "Download");
        Dialog confirm = waitDialog("clip.mp4");
        touch(confirm.findViewById(R.id.jc));
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        Screen picker = Screen.start(asked);
        String start = ((com.lornelio.browser.download.ui.DownloadPathSelectorActivity) picker.activity).pathState.path;

        newFolder(picker, "bad:name");
        assertEquals("The name contains characters that are not allowed.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(start, "bad:name").exists() || new File(start, "badname").exists());

        newFolder(picker, "Videos");
        File videos = new File(start, "Videos");
        assertTrue(videos.isDirectory());
        assertTrue(picker.texts().toString(), picker.texts().contains(videos.getAbsolutePath()));
        picker.tap("Use this folder");
        assertTrue(picker.activity.isFinishing());
        shadowOf(activity).receiveResult(asked, shadowOf(picker.activity).getResultCode(), shadowOf(picker.activity).getResultIntent());

        confirm = waitDialog("clip.mp4");
        assertTrue(PageJobsTest.texts(confirm), PageJobsTest.texts(confirm).contains(videos.getAbsolutePath()));
        PageJobsTest.tapIn(confirm, "Download");
        waitFor(() -> same(new File(videos, "clip.mp4"), body), "downloaded into the folder chosen");
    }

    @Test
    public void downloadsThatCannotStartSayWhy() throws Exception {
        File dir = new File(BrowserSettings.getInstance().getDefaultDownloadDir());
        shadowOf(web).getDownloadListener().onDownloadStart("ftp://127.0.0.1/files/a.zip", "UA", null, "application/zip", 10);
        waitFor(() -> ShadowToast.showedToast("This link can't be downloaded."), "not http");

        org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1000, 10, 10);
        files.put("/files/huge.zip", bytes(10, 7));
        tapDownloadLink("/files/huge.zip", "application/zip", 500_000_000);
        waitFor(() -> ShadowToast.showedToast("Not enough storage space for this download."), "storage full");

        File notAFolder = new File(dir.getParentFile(), "taken");
        Files.write(notAFolder.toPath(), new byte[1]);
        BrowserSettings.getInstance().setDefaultDownloadDir(notAFolder.getAbsolutePath());
        try {
            tapDownloadLink("/files/huge.zip", "application/zip", 10);
            waitFor(() -> ShadowToast.showedToast("The download folder can't be used."), "folder is a file");
            assertEquals(0, app.download2.DownloadFileHelper.queryIds(activity, false).length);
        } finally { // the settings outlive this test in the host
            BrowserSettings.getInstance().setDefaultDownloadDir(dir.getAbsolutePath());
        }
    }

    @Test
    public void withoutTheStorageRightALinkAsksForItAndDownloadsOnlyOnceGranted() throws Exception {
        byte[] body = bytes(5000, 18);
        files.put("/files/asked.zip", body);
        String write = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(write);
        tapDownloadLink("/files/asked.zip", "application/zip", body.length);
        for (int i = 0; i < 40; i++) pass();
        assertArrayEquals(new String[]{write}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(requests.toString(), requests.stream().noneMatch(r -> r.contains("bytes")));
        assertEquals(0, app.download2.DownloadFileHelper.queryIds(activity, false).length);
        assertFalse(ShadowToast.showedToast("Download started"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        tapDownloadLink("/files/asked.zip", "application/zip", body.length);
        waitFor(() -> same(new File(BrowserSettings.getInstance().getDefaultDownloadDir(), "asked.zip"), body), "downloaded once granted");
    }

    @Test
    public void onMobileDataTheDownloadAsksFirst() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        byte[] body = bytes(12_000, 9);
        files.put("/files/song.mp3", body);
        tapDownloadLink("/files/song.mp3", "audio/mpeg", body.length);
        PageJobsTest.tapIn(waitDialog("Play or download this media file?"), "Download");
        PageJobsTest.tapIn(waitDialog("song.mp3"), "Download");
        Dialog ask = waitDialog("You are on mobile data. Download anyway?");
        assertTrue(requests.stream().noneMatch(r -> r.contains("bytes")));
        PageJobsTest.tapIn(ask, "Download now");
        waitFor(() -> same(new File(BrowserSettings.getInstance().getDefaultDownloadDir(), "song.mp3"), body), "downloaded");
    }

    @Test
    public void editModeSelectsAllAndDeletesThem() throws Exception {
        downloaded("one.zip", bytes(3000, 10));
        downloaded("two.zip", bytes(3000, 11));
        Screen list = downloads();
        list.tap("Edit");
        list.tap("Select all");
        list.tap("Delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(PageJobsTest.texts(confirm), PageJobsTest.texts(confirm).contains("Delete 2 downloads?"));
        PageJobsTest.tapIn(confirm, "OK");
        waitFor(() -> list.texts().contains("No downloads"), "list emptied " + list.texts());
    }

    @Test
    public void searchDimsTheRowsThatDoNotMatchAlsoWhenScrolledInAndCancelOrBackClosesIt() throws Exception {
        for (int i = 1; i <= 5; i++) downloaded("file" + i + ".zip", bytes(3000, 20 + i));
        Screen list = downloads();
        com.lornelio.browser.download.ui.DownloadActivity shown = (com.lornelio.browser.download.ui.DownloadActivity) list.activity;
        android.widget.ListView lv = shown.listView;
        shown.searchButton.performClick();
        shown.searchEdit.setText("file2");
        // a short list: the rows scrolled in take the views of the rows scrolled out
        for (int position : new int[]{0, lv.getCount() - 1}) {
            lv.setSelection(position);
            lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
            lv.layout(0, 0, 480, 150);
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (!(lv.getChildAt(i) instanceof com.lornelio.browser.download.ui.DownloadItem)) continue;
                com.lornelio.browser.download.ui.DownloadItem row = (com.lornelio.browser.download.ui.DownloadItem) lv.getChildAt(i);
                assertEquals(row.nameView.getText().toString(), row.nameView.getText().toString().equals("file2.zip") ? 1f : 0.3f, row.getAlpha(), 0f);
            }
        }
        shown.editButton.performClick();
        assertFalse(shown.searchMode);
        assertEquals("Edit", shown.editButton.getText().toString());
        assertEquals(View.GONE, shown.editBar.getVisibility());
        shown.searchButton.performClick();
        shown.onBackPressed();
        assertFalse(shown.searchMode);
        assertEquals("Edit", shown.editButton.getText().toString());
    }

    @Test
    public void shareImageFromTheLongPressMenuSharesItOnceDownloaded() throws Exception {
        byte[] photo = bytes(7000, 12);
        files.put("/img/photo.jpg", photo);
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "/img/photo.jpg"));
        web.showContextMenu();
        Screen.idle();
        Screen.tapIn(app.browser.menu.ContextMenuController.menuPopup.getContentView(), "Share image");
        Intent[] shared = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_SEND.equals(next.getAction())) shared[0] = next;
            return shared[0] != null;
        }, "shared");
        assertTrue(same(new File(shared[0].getStringExtra(Intent.EXTRA_TEXT)), photo));
    }

    @Test
    public void downloadsPauseWhenWifiGoesAndGoOnWhenItComesBack() throws Exception {
        network(true);
        byte[] body = bytes(90_000, 13);
        files.put("/files/podcast.bin", body);
        slowBytesPerChunk = 1;
        tapDownloadLink("/files/podcast.bin", "application/octet-stream", body.length);
        File file = new File(BrowserSettings.getInstance().getDefaultDownloadDir(), "podcast.bin");
        waitFor(() -> file.length() > 0, "started");

        network(false);
        long stopped;
        do {
            stopped = file.length();
            for (int i = 0; i < 40; i++) pass();
        } while (file.length() != stopped);
        assertTrue(stopped + "", stopped < body.length);
        assertEquals(4, app.download2.DownloadFileHelper.INSTANCE.findByUrl(activity, base + "/files/podcast.bin").state);

        slowBytesPerChunk = 0;
        network(true);
        waitFor(() -> same(file, body), "went on to the end");
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.matches("/files/podcast.bin bytes=[1-9][0-9]*-")));
    }

    @Test
    public void folderChosenInTheSettingsIsWhereDownloadsGo() throws Exception {
        PageJobsTest.click(activity.findViewById(R.id.v_));
        Screen.next().tap("Settings");
        Screen settings = Screen.next();
        PageJobsTest.click(settings.activity.findViewById(R.id.iv));
        Intent asked = shadowOf(settings.activity).getNextStartedActivityForResult().intent;
        Screen picker = Screen.start(asked);
        File music = new File(((com.lornelio.browser.download.ui.DownloadPathSelectorActivity) picker.activity).pathState.path, "Music");
        newFolder(picker, "Music");
        picker.tap("Use this folder");
        assertTrue(picker.activity.isFinishing());

        byte[] body = bytes(2000, 14);
        files.put("/files/tune.zip", body);
        tapDownloadLink("/files/tune.zip", "application/zip", body.length);
        waitFor(() -> same(new File(music, "tune.zip"), body), "downloaded into the folder chosen in the settings");
    }

    /** the rows of the file browser's list, laid out as the screen shows them */
    static List<String> fileRows(Screen browser) {
        android.widget.ListView lv = ((com.lornelio.browser.file.FileBrowserActivity) browser.activity).listView;
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        return Screen.textsIn(lv);
    }

    /** the row that shows {@code name} in the file browser, tapped or long-pressed (then its menu's item tapped) */
    static void fileRow(Screen browser, String name, String menuItem) {
        com.lornelio.browser.file.FileBrowserActivity b = (com.lornelio.browser.file.FileBrowserActivity) browser.activity;
        fileRows(browser);
        for (int i = 0; i < b.listView.getChildCount(); i++) {
            View r = b.listView.getChildAt(i);
            if (!Screen.textsIn(r).contains(name)) continue;
            int pos = b.listView.getPositionForView(r);
            if (menuItem == null) {
                b.listView.performItemClick(r, pos, 0);
            } else {
                b.listView.getOnItemLongClickListener().onItemLongClick(b.listView, r, pos, 0);
                Screen.idle();
                Screen.tapIn(b.controller.popupMenu.getContentView(), menuItem);
            }
            Screen.idle();
            return;
        }
        throw new AssertionError(name + " not in " + fileRows(browser));
    }

    @Test
    public void fileBrowserFromTheDownloadListBrowsesRenamesAndDeletes() throws Exception {
        File report = downloaded("report.zip", bytes(4000, 15));
        File saved = new File(report.getParentFile(), "Saved");
        File old = new File(saved, "old.txt");
        assertTrue(saved.mkdirs());
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        downloads().tap("Files");
        Screen browser = Screen.next();
        assertTrue(browser.texts().toString(), browser.texts().contains(report.getParent()));
        assertTrue(fileRows(browser).toString(), fileRows(browser).containsAll(List.of("Saved", "report.zip", "4.00 kB")));

        fileRow(browser, "report.zip", "Rename");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.iy)).setText("bad:name.zip");
        PageJobsTest.tapIn(rename, "OK");
        assertEquals("The name contains characters that are not allowed.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) rename.findViewById(R.id.iy)).setText("report-2026.zip");
        PageJobsTest.tapIn(rename, "OK");
        File renamed = new File(report.getParentFile(), "report-2026.zip");
        assertFalse(report.exists());
        assertTrue(same(renamed, bytes(4000, 15)));
        assertTrue(fileRows(browser).toString(), fileRows(browser).contains("report-2026.zip") && !fileRows(browser).contains("report.zip"));
        fileRow(browser, "report-2026.zip", null); // a tap opens the file in the app for its type
        Intent[] opened = new Intent[1];
        waitFor(() -> opened[0] != null || (opened[0] = shadowOf(browser.activity).getNextStartedActivity()) != null, "opened");
        assertEquals(Intent.ACTION_VIEW + " application/zip " + renamed,
                opened[0].getAction() + " " + opened[0].getType() + " " + opened[0].getData().getPath());

        fileRow(browser, "Saved", null);
        waitFor(() -> fileRows(browser).contains("old.txt"), "folder opened");
        assertTrue(browser.texts().toString(), browser.texts().contains(saved.getAbsolutePath()));
        fileRow(browser, "old.txt", "Delete");
        Dialog delete = ShadowDialog.getLatestDialog();
        assertTrue(PageJobsTest.texts(delete), PageJobsTest.texts(delete).contains("Delete old.txt?"));
        PageJobsTest.tapIn(delete, "OK");
        assertFalse(old.exists());
        assertEquals("[]", fileRows(browser).toString());
        browser.tap("Up");
        assertTrue(fileRows(browser).toString(), fileRows(browser).containsAll(List.of("Saved", "report-2026.zip")));
    }

    @Test
    public void saveImageFromTheLongPressMenuDownloadsItsBytes() throws Exception {
        byte[] picture = bytes(9000, 16);
        files.put("/img/cat.png", picture);
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "/img/cat.png"));
        web.showContextMenu();
        Screen.idle();
        Screen.tapIn(app.browser.menu.ContextMenuController.menuPopup.getContentView(), "Save image");
        waitFor(() -> same(new File(BrowserSettings.getInstance().getDefaultDownloadDir(), "cat.png"), picture), "saved");
    }

    @Test
    public void aFileLinkInANewsArticleDownloadsInTheBackground() throws Exception {
        byte[] guide = bytes(50_000, 17);
        files.put("/files/guide.pdf", guide);
        activity.findViewById(R.id.vd).performClick(); // Home: the news feed
        Screen home = Screen.of(activity);
        waitFor(() -> home.texts().contains("Rain expected across the region this weekend"), "the news");
        home.tap("Rain expected across the region this weekend");
        Screen article = Screen.next();
        WebView page = (WebView) PageJobsTest.find(article.activity.getWindow().getDecorView(), WebView.class);
        shadowOf(page).getDownloadListener().onDownloadStart(base + "/files/guide.pdf", "UA", null, "application/pdf", guide.length);
        String said = String.valueOf(ShadowToast.getTextOfLatestToast()); // where it goes: the public Download folder
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        assertTrue(said, said.startsWith("Download started,saved to " + dir) && said.endsWith(".pdf"));
        File saved = new File(said.substring(said.indexOf(dir)));
        waitFor(() -> same(saved, guide) && notificationTexts("Download complete").length() > 1, "downloaded, and said so");
    }
}
