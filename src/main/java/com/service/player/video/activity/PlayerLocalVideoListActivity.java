/*
 * Plays local, pushed or externally opened videos as a playlist that starts straight in
 * fullscreen. The static start helpers pack a start type, a source tag and either one path and
 * title or a serialized list with a start index into the Intent. onCreate turns those extras, or
 * the Intent's data Uri when no source tag is present, into videoList, and finishes at once if
 * nothing was collected. Otherwise it binds the player, may ask for storage permission, and plays.
 * A granted permission runs playList again, and leaving fullscreen is routed to onBackPressed.
 */
package com.service.player.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.service.player.video.video.LocalListVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import player.video.module.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 本地视频播放器
public class PlayerLocalVideoListActivity extends GSYBaseActivityDetail<LocalListVideoPlayer> {

    // 启动方式
    public final static String KEY_START_TYPE = "start_type";
    // 以单个视频启动（音频/视频）
    public final static String KEY_START_WITH_SINGLE = "start_with_single";
    // 从视频列表启动（音频/视频）
    public final static String KEY_START_WITH_LIST = "start_with_list";
    // 从视频列表中播放Video的指定位置
    public final static String KEY_VIDEO_LIST_POSITION = "video_list_postion";
    public final static String KEY_VIDEO_PATH = "video_path";
    public final static String KEY_VIDEO_TITLE = "video_title";
    public final static String KEY_VIDEO_LIST = "video_list";
    public final static String KEY_FROM_SOURCE = "from_source";

    /**
     * Static, so it is shared by every instance and keeps the value set by the most recent
     * onCreate; initView and the push and web checks read it.
     */
    public static String fromSource = "";

    public Intent intent;
    public Uri uri;
    public int videoListPosition = 0;
    public String startType = "";
    public LocalListVideoPlayer player;
    public List<GSYVideoModel> videoList = new ArrayList<>();
    /**
     * Decides whether onCreate asks for storage access; it is recomputed for each launch route
     * before being read.
     */
    public boolean needStoragePermission = true;

    /**
     * selectedPosition is the index in videoList where playback starts; onCreate reads it back
     * with a default of 0.
     */
    public static void startWithList(Activity activity, List<GSYVideoModel> videoList, int selectedPosition, String fromSource) {
        Intent intent = new Intent(activity, PlayerLocalVideoListActivity.class);
        // The cast needs a Serializable List implementation such as ArrayList, otherwise it throws
        // ClassCastException before the activity starts.
        intent.putExtra(KEY_VIDEO_LIST, (Serializable) videoList);
        intent.putExtra(KEY_FROM_SOURCE, fromSource);
        intent.putExtra(KEY_START_TYPE, KEY_START_WITH_LIST);
        intent.putExtra(KEY_VIDEO_LIST_POSITION, selectedPosition);
        activity.startActivity(intent);
        // Applies the fade animation pair to this transition; it must follow startActivity to take
        // effect.
        activity.overridePendingTransition(R.anim.video_activity_fade_in, R.anim.video_activity_fade_out);
    }

    public static void startWithSingle(Activity activity, String path, String title, String fromSource) {
        Intent intent = new Intent(activity, PlayerLocalVideoListActivity.class);
        intent.putExtra(KEY_FROM_SOURCE, fromSource);
        intent.putExtra(KEY_VIDEO_PATH, path);
        intent.putExtra(KEY_START_TYPE, KEY_START_WITH_SINGLE);
        intent.putExtra(KEY_VIDEO_TITLE, title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.video_activity_fade_in, R.anim.video_activity_fade_out);
    }

    /**
     * Puts exactly the same extras as startWithSingle, so both launches take the same route in
     * onCreate.
     */
    public static void startSingleVideo(Activity activity, String path, String title, String fromSource) {
        Intent intent = new Intent(activity, PlayerLocalVideoListActivity.class);
        intent.putExtra(KEY_FROM_SOURCE, fromSource);
        intent.putExtra(KEY_VIDEO_PATH, path);
        intent.putExtra(KEY_START_TYPE, KEY_START_WITH_SINGLE);
        intent.putExtra(KEY_VIDEO_TITLE, title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.video_activity_fade_in, R.anim.video_activity_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.play_activity_local_video_list_player);

        intent = getIntent();

        if (intent != null) {
            uri = intent.getData();

        }

        fromSource = intent.getStringExtra(KEY_FROM_SOURCE);
        startType = intent.getStringExtra(KEY_START_TYPE);
        Debuger.printfLog("sVideoFromSource: " + fromSource + "  ,mStartType: " + startType);

        // A launch with no source tag, for example a view Intent from another app, is treated as
        // an outside single-file launch, and startType is forced to match.
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = "outside_app";
            startType = KEY_START_WITH_SINGLE;
        }

        // 从外部启动
        if (fromSource.equals("outside_app")) {
            needStoragePermission = true;

            // The full data string becomes the play URL and the Uri's last path segment becomes
            // the title, so data ending in /Movies/clip.mp4 yields the title clip.mp4. No entry is
            // added when the Intent carries no data.
            String s = intent.getDataString();

            if (uri != null) {
                videoList.add(new GSYVideoModel(s, uri.getLastPathSegment()));
            }
        } else {
            if (startType.equals(KEY_START_WITH_SINGLE)) {
                // Web URL and push sources skip the storage request, and every other single-file
                // source asks for it.
                needStoragePermission = !fromSource.equals("web_url_play") && !fromSource.equals("push");
                String path = intent.getStringExtra(KEY_VIDEO_PATH);
                String title = intent.getStringExtra(KEY_VIDEO_TITLE);

                // A missing or empty title falls back to "video".
                if (TextUtils.isEmpty(title)) {
                    title = "video";
                }

                videoList.add(new GSYVideoModel(path, title));
            } else if (startType.equals(KEY_START_WITH_LIST)) {
                needStoragePermission = true;

                List<GSYVideoModel> variable = (List<GSYVideoModel>) intent.getSerializableExtra(KEY_VIDEO_LIST);
                // Without the extra, playback starts at index 0.
                videoListPosition = intent.getIntExtra(KEY_VIDEO_LIST_POSITION, 0);

                if (variable != null) {
                    videoList.addAll(variable);
                }
            }
        }

        // videoList is created with the field, so in practice this tests for emptiness, which
        // happens when the Uri was null or no list extra arrived.
        if (videoList == null || videoList.size() < 1) {
            finish();
        } else {
            // Must run before playList, which dereferences player.
            initView();

            // The request is asynchronous and playback starts anyway. If the user grants it,
            // onRequestPermissionsResult calls playList a second time.
            if (needStoragePermission) {
                requestStoragePermission();
            }

            playList(videoList, videoListPosition);
            handleIntent(true, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        player = (LocalListVideoPlayer) findViewById(R.id.video_player);

        // Only the push source gets the push video type, and every other source is treated as
        // local.
        if (fromSource.equals("push")) {
            player.setVideoType(GSYVideoView.VIDEO_TYPE_PUSH);
        } else {
            player.setVideoType(GSYVideoView.VIDEO_TYPE_LOCAL);
        }

        player.setFromSource(fromSource);
    }

    private void playList(List<GSYVideoModel> videoList, int selectedPostion) {
        if (videoList == null || videoList.size() == 0) {
            finish();
        } else {
            initVideo();
            player.setContext(this);
            // Hands over the whole list and the start index, and the player steps through the
            // entries itself.
            player.setUp(videoList, true, selectedPostion);

            // 显示标题
            showTitle();

            // 是否可以滑动界面改变进度，声音等
            player.setIsTouchWiget(true);

            // 是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
            player.setAutoFullWithSize(true);
            // 全屏动画
            player.setShowFullAnimation(false);

            player.setRotateViewAuto(true);// 是否开启旋转
            player.setRotateWithSystem(false);
            // 是否需要全屏锁定屏幕功能
            player.setNeedLockFull(true);
            // 全屏时锁定横屏
            player.setLockLand(true);
            // Registers this activity as the player's callback, which is how onEnterFullscreen and
            // onQuitFullscreen here get called.
            player.setVideoAllCallBack(this);

            player.setShowPauseCover(true);
            player.startPlayLogic();
            // Switches to the fullscreen window straight away, so the embedded view is not what
            // the user sees.
            player.startWindowFullscreen(this, true, true);
        }
    }

    /**
     * Returns the fullscreen window's player while one exists, and otherwise the embedded player.
     */
    private GSYVideoPlayer getCurrentPlayer() {
        if (player.getFullWindowPlayer() != null) {
            return player.getFullWindowPlayer();
        }
        return player;
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    @Override
    public LocalListVideoPlayer getGSYVideoPlayer() {
        return player;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // Returns no builder, because playList configures the player with direct setter calls.
        return null;
    }

    @Override
    public void onEnterFullscreen(String s, Object... objects) {
        GSYVideoPlayer gsyVideoPlayer = (GSYVideoPlayer) objects[1];
    }

    @Override
    public void onQuitFullscreen(String s, Object... objects) {
        // Leaving fullscreen is handled as a back press, because this screen only shows video
        // fullscreen.
        onBackPressed();
    }

    @Override
    public void onAction(String s) {

    }

    @Override
    public void onAction(int i) {
    }

    @Override
    public void clickForFullScreen() {

    }

    private void showTitle() {
        player.getTitleTextView().setVisibility(View.VISIBLE);
    }

    private void handleIntent(boolean isEnter, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 0 is the one requestStoragePermission uses.
            case 0:

                // An empty result array, as when the dialog is dismissed, counts as a denial and
                // only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    playList(videoList, videoListPosition);
                } else {
                    Toast.makeText(this, R.string.read_storage_permission_request_failed_toast, Toast.LENGTH_SHORT).show();
                }

                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestStoragePermission() {
        // 申请存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            // Asks only when the permission is not already granted, so an already granted
            // permission never triggers the second playList call.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }
}
