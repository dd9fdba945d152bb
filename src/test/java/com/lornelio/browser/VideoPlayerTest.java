package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.service.player.video.activity.PlayerLocalVideoListActivity;
import com.service.player.video.activity.PlayerOnlineVideoPickActivity;
import com.service.player.video.activity.PlayerUrlVideoPlayActivity;
import com.service.player.video.video.LocalListVideoPlayer;
import com.service.player.video.video.MyStandardVideoPlayer;
import com.service.player.video.video.SmartPickVideo;
import com.service.player.video.view.VideoStateViewLayout;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.model.ResolutionsDataBean;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.media.engine.PageTracker;

/** The video players: a local play list, a video URL in full screen, an online video with resolutions. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Screen startAsAndroidWould(Intent intent) throws Exception {
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return Screen.start(intent.setClassName(found.activityInfo.packageName, found.activityInfo.name));
    }

    @Test
    public void localListPlaysFirstThenNextPreviousAndBackLeaves() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screen browser = Screen.browser();
        List<GSYVideoModel> list = new ArrayList<>(Arrays.asList(
                new GSYVideoModel("/sdcard/Movies/first.mp4", "first.mp4"),
                new GSYVideoModel("/sdcard/Movies/second.mp4", "second.mp4")));
        PlayerLocalVideoListActivity.startWithList(browser.activity, list, 0, "download");
        Screen screen = Screen.next();
        PlayerLocalVideoListActivity activity = (PlayerLocalVideoListActivity) screen.activity;
        LocalListVideoPlayer shown = (LocalListVideoPlayer) activity.player.getFullWindowPlayer();
        assertEquals("/sdcard/Movies/first.mp4", shown.mOriginUrl);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, shown.getCurrentState());
        assertTrue(screen.texts().contains("first.mp4"));
        assertEquals(View.VISIBLE, shown.nextButton.getVisibility());

        shown.nextButton.performClick();
        assertEquals("/sdcard/Movies/second.mp4", shown.mOriginUrl);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, shown.getCurrentState());
        assertEquals("second.mp4", shown.getTitleTextView().getText().toString());
        shown.nextButton.performClick();
        assertEquals("the last one stays", "/sdcard/Movies/second.mp4", shown.mOriginUrl);

        shown.lastButton.performClick();
        assertEquals("/sdcard/Movies/first.mp4", shown.mOriginUrl);
        shown.lastButton.performClick();
        assertEquals("/sdcard/Movies/first.mp4", shown.mOriginUrl);
        assertEquals(activity.getString(R.string.video_tips_already_first), ShadowToast.getTextOfLatestToast());

        shown.onAutoCompletion();
        assertEquals("at its end the next one plays", "/sdcard/Movies/second.mp4", shown.mOriginUrl);
        shown.onAutoCompletion();
        assertEquals(GSYVideoView.CURRENT_STATE_AUTO_COMPLETE, shown.getCurrentState());

        shown.getBackButton().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoFilesAndPageVideosOpenInThePlayer() throws Exception {
        Screen browser = Screen.browser();
        Screen screen = startAsAndroidWould(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Movies/holiday.mp4"), "video/mp4"));
        LocalListVideoPlayer shown = (LocalListVideoPlayer) ((PlayerLocalVideoListActivity) screen.activity).player.getFullWindowPlayer();
        assertEquals("file:///sdcard/Movies/holiday.mp4", shown.mOriginUrl);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, shown.getCurrentState());
        assertTrue(screen.texts().contains("holiday.mp4"));
        assertEquals("no download button for a file of another app", View.GONE, shown.downloadButton.getVisibility());

        // a page's video link: the browser asks "Play or download?", and Play hands the url on to a video player
        ((BCBrowserActivity) browser.activity).getCurrentTab().onDownloadStart("http://127.0.0.1:9/media/talk.mp4", "UA", null, "video/mp4", 1000);
        Dialog ask = null;
        for (int i = 0; i < 40 && ask == null; i++) {
            Screen.settle();
            ask = ShadowDialog.getLatestDialog();
        }
        Screen.tapIn(ask.getWindow().getDecorView(), "Play");
        Screen page = startAsAndroidWould(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shown = (LocalListVideoPlayer) ((PlayerLocalVideoListActivity) page.activity).player.getFullWindowPlayer();
        assertEquals("http://127.0.0.1:9/media/talk.mp4", shown.mOriginUrl);
        assertTrue(page.texts().contains("talk.mp4"));
    }

    @Test
    public void urlVideoOpensFullScreenWithItsTitle() throws Exception {
        Screen browser = Screen.browser();
        PlayerUrlVideoPlayActivity.startActivity(browser.activity, new GSYVideoModel("http://example.com/clip.mp4", "A clip"));
        Screen screen = Screen.next();
        PlayerUrlVideoPlayActivity activity = (PlayerUrlVideoPlayActivity) screen.activity;
        MyStandardVideoPlayer shown = (MyStandardVideoPlayer) activity.player.getFullWindowPlayer();
        assertTrue(shown.isIfCurrentIsFullscreen());
        assertEquals("http://example.com/clip.mp4", shown.mOriginUrl);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, shown.getCurrentState());
        assertTrue(screen.texts().contains("A clip"));

        shown.getBackButton().performClick();
        assertFalse(activity.player.isIfCurrentIsFullscreen());
        assertEquals(null, activity.player.getFullWindowPlayer());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, activity.player.getCurrentState());
        activity.player.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertEquals("Back first turns the screen back", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        activity.player.getBackButton().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoWidgetShowsItsButtonsAndTheErrorAndEndOverlays() throws Exception {
        Screen browser = Screen.browser();
        PlayerUrlVideoPlayActivity.startActivity(browser.activity, new GSYVideoModel("http://example.com/clip.mp4", "A clip"));
        PlayerUrlVideoPlayActivity activity = (PlayerUrlVideoPlayActivity) Screen.next().activity;
        MyStandardVideoPlayer shown = (MyStandardVideoPlayer) activity.player.getFullWindowPlayer();
        assertEquals(View.VISIBLE, shown.downloadButton.getVisibility());
        shown.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        shown.onError(1, 0);
        VideoStateViewLayout overlay = shown.stateViewLayout;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(VideoStateViewLayout.STATE_ERROR, overlay.state);
        assertEquals(View.GONE, shown.downloadButton.getVisibility());
        overlay.actionView.performClick();
        assertEquals("retry plays again", GSYVideoView.CURRENT_STATE_PLAYING, shown.getCurrentState());
        assertEquals(View.GONE, overlay.getVisibility());

        shown.onAutoCompletion();
        assertEquals(VideoStateViewLayout.STATE_COMPLETE, overlay.state);
        assertEquals(View.VISIBLE, overlay.shareView.getVisibility());
        overlay.actionView.performClick();
        assertEquals("replay", GSYVideoView.CURRENT_STATE_PLAYING, shown.getCurrentState());
        assertEquals(0, shown.getCurrentPositionWhenPlaying());
    }

    @Test
    public void switchingResolutionChangesTheUrlAndKeepsThePosition() throws Exception {
        Screen browser = Screen.browser();
        List<ResolutionsDataBean> resolutions = new ArrayList<>(Arrays.asList(
                new ResolutionsDataBean("720p", "http://example.com/v720.mp4"),
                new ResolutionsDataBean("480p", "http://example.com/v480.mp4"),
                new ResolutionsDataBean("360p", "http://example.com/v360.mp4")));
        PlayerOnlineVideoPickActivity.startActivity(browser.activity, resolutions, "News clip", "feed", null);
        Screen screen = Screen.next();
        PlayerOnlineVideoPickActivity activity = (PlayerOnlineVideoPickActivity) screen.activity;
        SmartPickVideo shown = (SmartPickVideo) activity.player.getFullWindowPlayer();
        assertEquals("360p first", "http://example.com/v360.mp4", shown.mOriginUrl);
        assertTrue(screen.texts().contains("News clip"));

        play(5000);
        long position = shown.getCurrentPositionWhenPlaying();
        assertTrue(position >= 5000);
        screen.tap("360p");
        ListView pick = (ListView) SmartPickVideo.getPickView(shown);
        Screen.idle();
        pick.performItemClick(pick.getChildAt(0), 0, 0);
        Screen.idle();
        assertEquals("http://example.com/v720.mp4", shown.mOriginUrl);
        assertEquals("http://example.com/v720.mp4", PageTracker.getPlayerManager().url);
        long seek = PageTracker.getPlayerManager().position;
        assertTrue("the new url plays on from where the old one was", seek >= position && seek < position + 1000);
        assertTrue(screen.texts().contains("720p"));
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, shown.getCurrentState());
        assertTrue(shown.getCurrentPositionWhenPlaying() >= seek);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
