package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.bc.account.datalayer.prefs.AccountPreferenceHelper;
import com.blankj.utilcode.util.SPUtils;
import com.lornelio.browser.activity.FavoritesHistoryActivity;
import com.lornelio.browser.fragment.FavoriteFragment;
import com.lornelio.browser.fragment.HistoryFragment;
import com.lornelio.browser.pattern.PatternActivity;
import com.lornelio.browser.pattern.view.SuperBrowserLockView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bookmarks.BookmarkManager;
import app.shared.util.prefs.Prefs;
import stubs.server.ServerStandIn;

/** Favorites, folders, history and bookmark sync, from the app's start through the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageJobsTest.PageWebView.class)
public class FavoritesTest {
    private BCBrowserActivity browser;

    @Before
    public void openTheBrowser() throws Exception {
        Screen.freshProcess();
        browser = (BCBrowserActivity) Screen.browser().activity;
    }

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    /** types the address in the URL input and the page loads */
    private void open(String url, String title) {
        if (browser.isHomeShowing()) {
            browser.navigationView.getHomeSearchView().searchBox.performClick();
            Screen.idle();
            type(browser.suggestionView.editText, url);
        } else {
            browser.urlBar.findViewById(R.id.abe).performClick();
            Screen.idle();
            type(browser.urlEditView.urlEdit, url);
        }
        WebView page = (WebView) browser.getCurrentTab().getActivePage();
        String loaded = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().onPageStarted(page, loaded, null);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, title);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(page).getWebViewClient().onPageFinished(page, loaded);
        shadowOf(page).pushEntryToHistory(loaded);
        Screen.idle();
    }

    private static void type(EditText field, String text) {
        field.setText(text);
        Screen.idle();
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.idle();
    }

    private Screen menu(String item) throws Exception {
        browser.toolbar.findViewById(R.id.v_).performClick();
        Screen.idle();
        Screen menu = Screen.next();
        menu.tap(item);
        return Screen.next();
    }

    /** the child screen finished: its result goes back to the screen that started it */
    private static void back(Screen parent, Screen child) {
        assertTrue(child.activity.isFinishing());
        shadowOf(parent.activity).receiveResult(child.activity.getIntent(), shadowOf(child.activity).getResultCode(),
                shadowOf(child.activity).getResultIntent());
        Screen.idle();
    }

    private static FavoriteFragment favorites(Screen screen) {
        return ((FavoritesHistoryActivity) screen.activity).favoriteFragment;
    }

    private static List<String> shown(FavoriteFragment fragment) {
        return Screen.textsIn(fragment.listView);
    }

    /** the row of the list that shows {@code text} */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.textsIn(list.getChildAt(i)).contains(text)) return i;
        }
        throw new AssertionError("no row shows " + text + " in " + Screen.textsIn(list));
    }

    private static void click(ListView list, String text) {
        int i = row(list, text);
        list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
        Screen.idle();
    }

    private static void longClick(ListView list, String text) {
        int i = row(list, text);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
        Screen.idle();
    }

    /** New folder in the favorites tab: the editor saves {@code name}; the editor is returned, done or not */
    private static Screen newFolder(Screen screen, String name) throws Exception {
        screen.tap("New folder");
        Screen folder = Screen.next();
        ((EditText) folder.activity.findViewById(R.id.l0)).setText(name);
        folder.activity.findViewById(R.id.a63).performClick();
        return folder;
    }

    @Test
    public void pagesAddedFromTheMenuShowInFavoritesOneGoesIntoANewFolderInItsEditorAndEachOpens() throws Exception {
        open("http://example.com/a", "Page A");
        menu("Add favorite");
        open("http://example.com/b", "Page B");
        menu("Add favorite");
        Screen screen = menu("Favorites & history");
        FavoriteFragment fav = favorites(screen);
        assertTrue(shown(fav).containsAll(Arrays.asList("http://example.com/a", "http://example.com/b")));

        back(screen, newFolder(screen, "Work"));
        assertTrue(shown(fav).contains("Work"));

        // B goes into it: its editor picks the folder
        longClick(fav.listView, "http://example.com/b");
        Screen.tapIn(fav.itemMenu.getContentView(), "Edit");
        Screen edit = Screen.next();
        assertEquals("http://example.com/b", ((EditText) edit.activity.findViewById(R.id.screens_url)).getText().toString());
        edit.activity.findViewById(R.id.a1y).performClick();
        Screen pick = Screen.next();
        click((ListView) pick.activity.findViewById(R.id.screens_list), "Work");
        back(edit, pick);
        edit.tap("Done");
        back(screen, edit);
        assertFalse(shown(fav).contains("http://example.com/b"));
        click(fav.listView, "Work");
        assertEquals(Arrays.asList("http://example.com/b"), shown(fav));

        // opening it loads it in the browser
        click(fav.listView, "http://example.com/b");
        Intent open = shadowOf(screen.activity).getNextStartedActivity();
        browser.onNewIntent(open);
        Screen.idle();
        assertEquals("http://example.com/b", shadowOf((WebView) browser.getCurrentTab().getActivePage()).getLastLoadedUrl());
        // Back goes up to the top folder
        screen.activity.onBackPressed();
        Screen.idle();
        assertTrue(shown(fav).contains("http://example.com/a"));
    }

    private static void confirm(String button) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View buttons = root.findViewById(R.id.buttonPanel); // the dialog's title may show the same word
        Screen.tapIn(buttons != null ? buttons : root, button);
    }

    @Test
    public void editModeMovesAndDeletesTheCheckedFavorites() throws Exception {
        open("http://example.com/a", "Page A");
        menu("Add favorite");
        open("http://example.com/b", "Page B");
        menu("Add favorite");
        Screen screen = menu("Favorites & history");
        FavoriteFragment fav = favorites(screen);
        back(screen, newFolder(screen, "Work"));

        screen.tap("Edit");
        int a = row(fav.listView, "http://example.com/a");
        fav.listView.getChildAt(a).findViewById(R.id.z7).performClick();
        screen.tap("Move to");
        Screen move = Screen.next();
        click((ListView) move.activity.findViewById(R.id.screens_list), "Work");
        move.activity.findViewById(R.id.a63).performClick();
        back(screen, move);
        assertFalse(shown(fav).contains("http://example.com/a"));
        assertTrue(shown(fav).contains("http://example.com/b"));

        screen.tap("Select all");
        screen.tap("Delete");
        confirm("Delete");
        assertEquals(Arrays.asList(), shown(fav));
        assertEquals(0, BookmarkManager.getBookmarksByParent(screen.activity, 0).size());
    }

    @Test
    public void visitedPagesShowInHistoryDeleteCheckedAndClearAll() throws Exception {
        open("http://example.com/a", "Page A");
        open("http://example.com/b", "Page B");
        open("http://example.com/c", "Page C");
        Screen screen = menu("Favorites & history");
        screen.tap("History");
        HistoryFragment history = ((FavoritesHistoryActivity) screen.activity).historyFragment;
        assertTrue(Screen.textsIn(history.listView).containsAll(Arrays.asList("Page A", "Page B", "Page C")));

        screen.tap("Edit");
        screen.tap("Page B");
        screen.tap("Delete");
        confirm("Delete");
        assertFalse(Screen.textsIn(history.listView).contains("Page B"));
        assertTrue(Screen.textsIn(history.listView).contains("Page A"));

        screen.tap("Clear history");
        confirm("Clear");
        assertEquals(Arrays.asList(), Screen.textsIn(history.listView));
    }

    @Test
    public void theFolderEditorKeepsTheNameRulesPicksTheParentAndRenames() throws Exception {
        Screen screen = menu("Favorites & history");
        FavoriteFragment fav = favorites(screen);
        String[][] refused = {{"  ", "Enter a folder name"}, {"News/Sports", "The folder name contains characters that are not allowed"},
                {"x".repeat(65), "The folder name is too long"}};
        for (String[] name : refused) {
            Screen folder = newFolder(screen, name[0]);
            assertEquals(name[1], ShadowToast.getTextOfLatestToast());
            assertFalse(folder.activity.isFinishing());
            folder.activity.finish();
        }
        back(screen, newFolder(screen, "Work"));

        // a folder inside Work, picked in the parent picker
        screen.tap("New folder");
        Screen folder = Screen.next();
        ((EditText) folder.activity.findViewById(R.id.l0)).setText("Trips");
        folder.activity.findViewById(R.id.l2).performClick();
        Screen pick = Screen.next();
        click((ListView) pick.activity.findViewById(R.id.screens_list), "Work");
        back(folder, pick);
        folder.activity.findViewById(R.id.a63).performClick();
        back(screen, folder);
        assertFalse(shown(fav).contains("Trips"));
        click(fav.listView, "Work");
        assertEquals(Arrays.asList("Trips"), shown(fav));

        // renamed from its menu
        longClick(fav.listView, "Trips");
        Screen.tapIn(fav.itemMenu.getContentView(), "Edit");
        Screen edit = Screen.next();
        assertEquals("Trips", ((EditText) edit.activity.findViewById(R.id.l0)).getText().toString());
        ((EditText) edit.activity.findViewById(R.id.l0)).setText("Holidays");
        edit.activity.findViewById(R.id.a63).performClick();
        back(screen, edit);
        assertEquals(Arrays.asList("Holidays"), shown(fav));
    }

    /** draws a pattern through the cells numbered 1..9 on the lock view, as a finger does */
    private static void draw(SuperBrowserLockView lock, int... cells) {
        float w = lock.getWidth() / 3f, h = lock.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            float x = ((cells[i] - 1) % 3 + 0.5f) * w, y = ((cells[i] - 1) / 3 + 0.5f) * h;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            if (i == cells.length - 1) lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        Screen.idle();
    }

    @Test
    public void withProtectionOnThePrivacyFolderAsksForThePattern() throws Exception {
        // protection off: it opens as any folder
        Screen first = menu("Favorites & history");
        click(favorites(first).listView, "Privacy folder");
        assertEquals(null, Screen.next());
        assertEquals("Privacy folder", favorites(first).folderStack.peek().getTitle());
        first.activity.finish();

        Prefs.of("lock").putString("sp_key_saved_pattern", "1235");
        Prefs.of("lock").putBoolean("sp_key_lock_state", true);
        menu("No trace");
        Screen screen = menu("Favorites & history");
        FavoriteFragment fav = favorites(screen);
        click(fav.listView, "Privacy folder");
        Screen lock = Screen.next();
        assertEquals(PatternActivity.class, lock.activity.getClass());
        SuperBrowserLockView view = (SuperBrowserLockView) lock.activity.findViewById(R.id.u5);
        draw(view, 1, 2, 3, 6);
        assertFalse(lock.activity.isFinishing());
        draw(view, 1, 2, 3, 5);
        back(screen, lock);
        assertTrue(shown(fav).isEmpty());
        assertEquals("Privacy folder", fav.folderStack.peek().getTitle());
    }

    @Test
    public void aSignedInSyncSendsTheFavoritesAndBringsBackOneHeldOnTheServer() throws Exception {
        // signed in and bound, as the account code keeps it
        AccountPreferenceHelper.setUid("u100");
        AccountPreferenceHelper.setToken("token-u100");
        AccountPreferenceHelper.setName("Ann");
        SPUtils.getInstance().put("BIND", true);
        open("http://example.com/a", "Page A");
        menu("Add favorite");
        Screen screen = menu("Favorites & history");
        FavoriteFragment fav = favorites(screen);
        sync(screen, fav, "Sign in to sync your bookmarks");
        assertTrue(shown(fav).containsAll(Arrays.asList("http://example.com/a", "Held Recipes")));
        String saved = ServerStandIn.bookmarks("u100").toJSONString();
        assertTrue(saved, saved.contains("http://example.com/a") && saved.contains("http://recipes.example/held"));
        String synced = null;
        for (String text : screen.texts()) if (text.startsWith("Ann · last synced")) synced = text;
        assertNotNull(screen.texts().toString(), synced);

        // again: the server holds what was synced last, so nothing is fetched and nothing doubles
        int shownBefore = shown(fav).size();
        sync(screen, fav, synced);
        assertEquals(shownBefore, shown(fav).size());
        int fetched = 0;
        for (String request : ServerStandIn.requests()) if (request.startsWith("/mpage/page/bookmark_file")) fetched++;
        assertEquals(1, fetched);
    }

    private static void sync(Screen screen, FavoriteFragment fav, String button) throws InterruptedException {
        screen.tap(button);
        for (int i = 0; i < 200 && fav.isSyncing; i++) {
            Thread.sleep(25);
            Screen.idle();
        }
        assertFalse(fav.isSyncing);
    }
}
