package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import app.account.AccountHelper;
import app.uac.sdk.ImageLoader;
import com.bc.account.AccountManager;
import com.bc.account.datalayer.prefs.AccountPreferenceHelper;
import com.bc.account.ui.OverseaLoginActivity;
import com.lornelio.browser.activity.PersonalCenterActivity;
import com.lornelio.browser.joke.ImageGalleryActivity;
import com.lornelio.browser.joke.JokeDetailsActivity;
import com.lornelio.browser.joke.activity.CommentActivity;
import com.lornelio.browser.joke.activity.LikeActivity;
import com.lornelio.browser.joke.adapter.JokeAdapter;

import com.bc.datalayer.model.JokeCommentResponse;
import com.bc.datalayer.model.JokeListResponse;
import com.lornelio.browser.joke.fragment.JokeFragment;
import com.lornelio.browser.joke.view.JokeView;
import com.lornelio.browser.view.photoview.DragPhotoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import com.evtatec.uac.ui.view.VerifyCodeView;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServerStandIn;
import com.service.player.video.video.MyStandardVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import media.tracker.PageTracker;

/** Jokes from the app's start: the home bar's Jokes item, the list's tabs, likes, comments, my likes/comments, share. */
@RunWith(RobolectricTestRunner.class)
public class JokesTest {

    private Screen main;
    private BCBrowserActivity activity;

    @Before
    public void startApp() throws Exception {
        // the account code keeps the first application it saw (each test has its own): a fresh process, signed out
        Screen.freshProcess();
        AccountManager.getInstance().mCallbacks.clear();
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).reset();
        AccountPreferenceHelper.clearAccountInfo();
        java.lang.reflect.Field passportClient = ImageLoader.class.getDeclaredField("instance");
        passportClient.setAccessible(true);
        passportClient.set(null, null);
        main = Screen.browser();
        activity = (BCBrowserActivity) main.activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Screen.idle();
        }
    }

    /** taps the home bar's Jokes item and waits for the shown tab's first page */
    private JokeView openJokes() throws Exception {
        main.tap("Jokes");
        JokeView jokes = activity.jokeView;
        assertNotNull(jokes);
        assertTrue(jokes.isShown());
        JokeFragment first = jokes.fragments.get(0);
        waitFor(() -> first.adapter != null && !first.adapter.getData().isEmpty());
        return jokes;
    }

    private static List<String> ids(JokeFragment fragment) {
        return ids(fragment.adapter.getData());
    }

    private static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(((JokeListResponse) item).id);
        }
        return ids;
    }

    @Test
    public void jokesItemShowsTheServedJokesInEachTabAndLoadsTheNextPageOnScroll() throws Exception {
        JokeView jokes = openJokes();
        assertTrue(main.texts().containsAll(Arrays.asList("Recommend", "Video", "Picture")));
        // the home bar's menu item takes the web toolbar's menu icon while the jokes show
        assertEquals(R.drawable.a86, shadowOf(activity.homeBar.menuIconOne.getDrawable()).getCreatedFromResId());
        JokeFragment recommend = jokes.fragments.get(0);
        List<String> firstPage = ids(recommend);
        assertTrue(main.texts().contains(text(recommend, 0)));

        // scrolling to the end asks for the next page; the list then holds all twelve served jokes
        recommend.recyclerView.scrollToPosition(recommend.adapter.getItemCount() - 1);
        waitFor(() -> recommend.adapter.getData().size() == 12);
        List<String> all = ids(recommend);
        assertEquals(firstPage, all.subList(0, firstPage.size()));
        assertEquals(12, new java.util.HashSet<>(all).size());

        main.tap("Video");
        JokeFragment video = jokes.fragments.get(1);
        waitFor(() -> video.adapter != null && !video.adapter.getData().isEmpty());
        assertEquals(Arrays.asList("103", "107"), ids(video));
        main.tap("Picture");
        JokeFragment picture = jokes.fragments.get(2);
        waitFor(() -> picture.adapter != null && !picture.adapter.getData().isEmpty());
        assertEquals(Arrays.asList("102", "105", "109", "112"), ids(picture));

        // the item again: back to the home page
        main.tap("Jokes");
        assertTrue(activity.navigationView.isShown());
        assertFalse(jokes.isShown());
        assertEquals(R.drawable.a87, shadowOf(activity.homeBar.menuIconOne.getDrawable()).getCreatedFromResId());
    }

    /** the browser's menu, opened from its toolbar */
    private Screen menu() throws Exception {
        activity.toolbar.findViewById(R.id.v_).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Screen.next();
    }

    /** signs in as a person would: the menu's account header, the passport's phone sign-in with the SMS code it sent */
    private String signIn(String phone) throws Exception {
        menu().tap("Log in");
        Screen login = Screen.next();
        login.tap("Sign in with phone number");
        Screen passport = Screen.next();
        Intent started = shadowOf(login.activity).getNextStartedActivityForResult().intent;
        ((EditText) passport.activity.findViewById(R.id.edit_phone_num)).setText(phone);
        passport.tap("Get verification code");
        Screen.settle();
        ((VerifyCodeView) passport.activity.findViewById(R.id.verify_code_view)).mEditText.setText(ServerStandIn.smsCode(phone));
        Screen.settle();
        shadowOf(login.activity).receiveResult(started, shadowOf(passport.activity).getResultCode(),
                shadowOf(passport.activity).getResultIntent());
        Screen.settle();
        return AccountHelper.getInstance(activity).getUserInfo().userUid;
    }

    private static View itemView(JokeFragment fragment, int position) {
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** the menu's account header (the signed-in nickname) opens the personal center; its entry (R.id.ta my likes,
     *  R.id.t_ my favorites, R.id.tb my comments) opens the screen returned */
    private Screen personalCenter(int entry) throws Exception {
        menu().tap("Reader");
        Screen center = Screen.next();
        assertTrue(center.activity instanceof PersonalCenterActivity);
        center.activity.findViewById(entry).performClick();
        return Screen.next();
    }

    @Test
    public void signedInLikeAndFavoriteReachTheServerAndShowInMyLikesAndMyFavorites() throws Exception {
        String uid = signIn("13800138000");
        JokeFragment recommend = openJokes().fragments.get(0);
        String first = ids(recommend).get(0);
        itemView(recommend, 0).findViewById(R.id.like_count_layout).performClick();
        waitFor(() -> ServerStandIn.jokeMarks(1, uid).contains(first));
        assertEquals(java.util.Collections.singleton(first), ServerStandIn.jokeMarks(1, uid));

        LikeActivity likes = (LikeActivity) personalCenter(R.id.ta).activity;
        waitFor(() -> !likes.adapter.getData().isEmpty());
        assertEquals(Arrays.asList(first), ids(likes.adapter.getData()));
        assertTrue(((JokeListResponse) likes.adapter.getData().get(0)).hasLiked);
        assertTrue(Screen.of(likes).texts().contains(text(recommend, 0)));

        // a favorite goes apart from the likes: the second joke only is in "my favorites"
        String second = ids(recommend).get(1);
        itemView(recommend, 1).findViewById(R.id.collect_layout).performClick();
        waitFor(() -> ServerStandIn.jokeMarks(2, uid).contains(second));
        assertEquals(java.util.Collections.singleton(second), ServerStandIn.jokeMarks(2, uid));
        LikeActivity favorites = (LikeActivity) personalCenter(R.id.t_).activity;
        waitFor(() -> !favorites.adapter.getData().isEmpty());
        assertEquals(Arrays.asList(second), ids(favorites.adapter.getData()));
        assertTrue(((JokeListResponse) favorites.adapter.getData().get(0)).hasCollected);
        assertTrue(Screen.of(favorites).texts().contains(text(recommend, 1)));
    }

    @Test
    public void likeWhileSignedOutOpensTheSignInScreenAndSendsNothing() throws Exception {
        JokeFragment recommend = openJokes().fragments.get(0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        itemView(recommend, 0).findViewById(R.id.like_count_layout).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OverseaLoginActivity.class.getName(), started.getComponent().getClassName());
        Thread.sleep(200);
        for (String request : ServerStandIn.requests()) {
            assertFalse(request, request.contains("humor_praise"));
        }
    }

    @Test
    public void signedInCommentReachesTheServerShowsInMyCommentsAndDeletingItRemovesIt() throws Exception {
        String uid = signIn("13800138000");
        JokeFragment recommend = openJokes().fragments.get(0);
        String joke = ids(recommend).get(0);
        itemView(recommend, 0).performClick();
        JokeDetailsActivity details = (JokeDetailsActivity) Screen.next().activity;
        ((EditText) details.findViewById(R.id.et_comment)).setText("Ha, same at my place");
        Screen.of(details).tap("Send");
        waitFor(() -> mine(uid).size() == 1);
        assertEquals(joke, mine(uid).get(0)[1]);
        assertEquals("Ha, same at my place", mine(uid).get(0)[4]);

        CommentActivity comments = (CommentActivity) personalCenter(R.id.tb).activity;
        waitFor(() -> !comments.adapter.getData().isEmpty());
        Screen screen = Screen.of(comments);
        assertTrue(screen.texts().containsAll(Arrays.asList("Reader", "Ha, same at my place", text(recommend, 0))));

        screen.tap("Delete");
        Screen.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        waitFor(() -> mine(uid).isEmpty());
        assertTrue(mine(uid).isEmpty());
        assertFalse(screen.texts().contains("Ha, same at my place"));
    }

    @Test
    public void shareOfAJokeCarriesItsLinkTextAndPicture() throws Exception {
        JokeView jokes = openJokes();
        main.tap("Picture");
        JokeFragment picture = jokes.fragments.get(2);
        waitFor(() -> picture.adapter != null && !picture.adapter.getData().isEmpty());
        JokeListResponse joke = (JokeListResponse) picture.adapter.getData().get(0);
        itemView(picture, 0).findViewById(R.id.share_layout).performClick();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(joke.content));
        assertTrue(text, text.endsWith(ServerStandIn.baseUrl() + "mpage/page/humor_detail?id=" + joke.id));
        assertEquals(joke.picUrlList.get(0).thumb, share.getStringExtra("share_icon"));
    }

    @Test
    public void tappingAPictureOpensTheGalleryShowingItAndDraggingItDownClosesIt() throws Exception {
        JokeView jokes = openJokes();
        main.tap("Picture");
        JokeFragment picture = jokes.fragments.get(2);
        waitFor(() -> picture.adapter != null && !picture.adapter.getData().isEmpty());
        JokeListResponse joke = (JokeListResponse) picture.adapter.getData().get(0);
        ViewGroup images = (ViewGroup) itemView(picture, 0).findViewById(R.id.image_view);
        View first = images.getChildAt(0);
        while (!first.hasOnClickListeners()) {
            first = ((ViewGroup) first).getChildAt(0);
        }
        first.performClick();
        ImageGalleryActivity gallery = (ImageGalleryActivity) Screen.next().activity;
        assertEquals(joke.picUrlList.size(), gallery.viewPager.getAdapter().getCount());
        assertEquals(joke.picUrlList.get(0).url, gallery.itemList.get(0).imageInfo.url);
        assertEquals(0, gallery.viewPager.getCurrentItem());
        View page = gallery.adapter.getCurrentView();
        DragPhotoView photo = page.findViewById(R.id.photoView);
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(640, photo.getDrawable().getIntrinsicWidth());
        assertEquals(480, photo.getDrawable().getIntrinsicHeight());
        assertFalse(page.findViewById(R.id.image_loading).isShown());
        assertEquals(Arrays.asList("1/" + joke.picUrlList.size()), Screen.of(gallery).texts());

        // dragged down far enough, the picture closes the gallery
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 400, 0));
        Screen.idle();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void playOnAVideoJokePlaysItMutedFullScreenShowsItOverTheBrowserItsDetailsGoOnWithItScrollingAwayReleasesIt()
            throws Exception {
        JokeView jokes = openJokes();
        main.tap("Video");
        JokeFragment video = jokes.fragments.get(1);
        waitFor(() -> video.adapter != null && !video.adapter.getData().isEmpty());
        MyStandardVideoPlayer player = itemView(video, 0).findViewById(R.id.video_player);
        assertEquals(MyStandardVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        assertTrue(player.mOriginUrl.endsWith("/joke/cat.mp4"));

        // play: the list's player plays muted (the default), its controls hide, the window keeps its status bar
        player.mStartButton.performClick();
        assertEquals(MyStandardVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(JokeAdapter.TAG, GSYVideoManager.instance().getPlayTag());
        assertEquals(0, GSYVideoManager.instance().getPlayPosition());
        assertTrue(PageTracker.getInstance().isMuted());
        Thread.sleep(250);
        Screen.idle();
        assertFalse(player.mBottomContainer.isShown());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // the video scrolled out of sight is released
        video.recyclerView.scrollToPosition(video.adapter.getItemCount() - 1);
        Screen.idle();
        assertEquals(MyStandardVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        assertEquals(-22, GSYVideoManager.instance().getPlayPosition());
        video.recyclerView.scrollToPosition(0);
        Screen.idle();
        MyStandardVideoPlayer again = itemView(video, 0).findViewById(R.id.video_player);
        again.mStartButton.performClick();

        // full screen: a playing copy over the browser, without the mute button, the window full screen
        again.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        MyStandardVideoPlayer full = (MyStandardVideoPlayer) again.getFullWindowPlayer();
        assertTrue(full.isShown() && full.isIfCurrentIsFullscreen());
        assertEquals(MyStandardVideoPlayer.CURRENT_STATE_PLAYING, full.getCurrentState());
        assertFalse(full.getMuteButton().isShown());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        full.getBackButton().performClick();
        assertFalse(full.isShown());
        assertEquals(MyStandardVideoPlayer.CURRENT_STATE_PLAYING, again.getCurrentState());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // the joke's details go on playing the video from where the list was
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        long at = again.getCurrentPositionWhenPlaying();
        itemView(video, 0).performClick();
        JokeDetailsActivity details = (JokeDetailsActivity) Screen.next().activity;
        MyStandardVideoPlayer detailsPlayer = (MyStandardVideoPlayer) details.findViewById(R.id.video_player);
        assertTrue(detailsPlayer.isShown());
        assertEquals(again.mOriginUrl, detailsPlayer.mOriginUrl);
        assertEquals(MyStandardVideoPlayer.CURRENT_STATE_PLAYING, detailsPlayer.getCurrentState());
        assertTrue(at >= 2000 && detailsPlayer.getCurrentPositionWhenPlaying() >= at);
        assertEquals(MyStandardVideoPlayer.CURRENT_STATE_NORMAL, again.getCurrentState());
    }

    @Test
    public void detailsShowTheFirstTenCommentsDraggingUpAtTheEndLoadsTheRestThenNothingMore() throws Exception {
        JokeView jokes = openJokes();
        main.tap("Picture");
        JokeFragment picture = jokes.fragments.get(2);
        waitFor(() -> picture.adapter != null && !picture.adapter.getData().isEmpty());
        assertEquals("102", ids(picture).get(0));
        itemView(picture, 0).performClick();
        JokeDetailsActivity details = (JokeDetailsActivity) Screen.next().activity;
        waitFor(() -> comments(details).size() == 10);
        assertEquals("Been there, line 11.", comments(details).get(0));
        assertEquals("Been there, line 2.", comments(details).get(9));

        details.recyclerView.scrollToPosition(JokeDetailsActivity.getAdapter(details).getItemCount() - 1);
        Screen.idle();
        dragUp(details.refreshLayout);
        waitFor(() -> comments(details).size() == 11);
        assertEquals("Been there, line 1.", comments(details).get(10));
        details.recyclerView.scrollToPosition(JokeDetailsActivity.getAdapter(details).getItemCount() - 1);
        Screen.idle();
        assertTrue(Screen.of(details).texts().contains("Been there, line 1."));

        // the next page is empty: the page says so, and a further drag asks the server no more
        dragUp(details.refreshLayout);
        waitFor(() -> "No more content".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No more content", ShadowToast.getTextOfLatestToast());
        assertEquals(3, reviewRequests());
        dragUp(details.refreshLayout);
        Thread.sleep(200);
        Screen.idle();
        assertEquals(3, reviewRequests());
        assertEquals(11, comments(details).size());
    }

    private static int reviewRequests() {
        int n = 0;
        for (String request : ServerStandIn.requests()) {
            n += request.contains("humor_review?") ? 1 : 0;
        }
        return n;
    }

    /** the comments that the details page lists, top to bottom */
    private static List<String> comments(JokeDetailsActivity details) {
        List<String> out = new ArrayList<>();
        for (Object item : JokeDetailsActivity.getAdapter(details).getData()) {
            if (((JokeCommentResponse) item).commentType == 2) {
                out.add(((JokeCommentResponse) item).content);
            }
        }
        return out;
    }

    /** a person's drag up over the view, from near its bottom to its top */
    private static void dragUp(View view) {
        int y = view.getHeight() - 20;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y - 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 0, 0));
        Screen.idle();
    }

    /** the comments that the stand-in holds from a user */
    private static List<String[]> mine(String uid) {
        List<String[]> mine = new ArrayList<>();
        for (String[] c : ServerStandIn.jokeComments()) {
            if (c[2].equals(uid)) {
                mine.add(c);
            }
        }
        return mine;
    }

    private static String text(JokeFragment fragment, int position) {
        return ((JokeListResponse) fragment.adapter.getData().get(position)).content;
    }
}
