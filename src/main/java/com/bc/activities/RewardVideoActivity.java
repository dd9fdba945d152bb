/*
 * Plays a reward video ad full screen and reports its playback to the ad's own event reporting.
 * onCreate looks up the ad (and optionally a listener) by ids passed in the Intent, picks a cached
 * or remote video URL, wires the views in initViews, then starts playback in playVideo. When the
 * first frame renders, the show is reported, a once-a-second progress ticker starts and the bottom
 * info bar slides in. Completion, or confirming a skip, leads to showEndCard. Back only closes the
 * screen once that landing layer is up. Pause, resume, skip and mute handlers share the position
 * and flag fields below, and every event goes through trackEvent.
 */
package com.bc.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bc.activities.details.tracker.AdTracker;
import com.calvotro.loader.AdInfo;
import com.bc.loader.listener.RewardVideoListener;
import com.bc.loader.opensdk.BCVideo;
import com.bc.loader.view.InterceptTouchFrameLayout;
import com.bc.util.CacheAssetUtils;
import com.bc.util.LogUtils;

import app.resources3.ResourceIds;

import com.bc.imageloader.ImageLoader;

import java.util.Locale;

/**
 * Activity that owns one VideoView for its lifetime. All callbacks, including the Handler ticker,
 * run on the main thread, so the fields are read and written without locking.
 */
public class RewardVideoActivity extends Activity {
    private final String TAG = "RewardVideoActivity";
    private VideoView videoView;
    private AdInfo adInfo = null;
    private ImageView landingImage;
    private RewardVideoListener listener = null;
    /**
     * Current mute choice. It starts from the "isMute" extra, is flipped by the mute button and is
     * applied to the player at the first rendered frame.
     */
    private boolean muted;
    /**
     * Set on the first onPrepared and kept for volume changes; it stays null until then, so mute
     * taps before preparation only flip the flag.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Value 1 (the default extra) means portrait. Any other value means landscape, both for the
     * layout in playVideo and for the orientation code sent by trackEvent.
     */
    private int orientation;

    /**
     * Skip is offered only when this equals 1: initViews attaches the skip click listener and
     * updateProgress sets skipAllowed only in that mode.
     */
    private int skipMode = 0;
    /**
     * Compared directly against VideoView.getCurrentPosition, so it is effectively in milliseconds
     * of playback.
     */
    private int skipMinTime = 0;

    private View landingLayout;
    private TextView skipText;
    private ImageView muteButton;

    private View endCardLayout = null;
    private ImageView endCardIcon;
    private TextView endCardTitle;
    private TextView endCardText;
    private Button endCardButton;
    private View bottomLayout = null;
    private ImageView bottomIcon;
    private TextView bottomTitle;
    private TextView bottomText;
    private View bottomTextLayout;
    private Button bottomButton;
    private ProgressBar progressBar;

    private AlphaAnimation fadeInAnimation = null;

    private View skipLayout;
    private View skipClose;
    private View skipContinue;
    private boolean skipAllowed = false;

    /**
     * Captured from the VideoView at the first rendered frame. It is zero before that, so events
     * sent earlier report a duration of 0.
     */
    private int videoDuration = 0;
    /**
     * Position in ms where playback was last paused, either by onPause or by the skip prompt.
     * onResume and skip-continue seek back to it, and trackEvent uses it for its start time and
     * start flag.
     */
    private int pausePosition = 0;
    /**
     * Position in ms at which the user opened the skip prompt. It is reported when the skip is
     * confirmed and on back if the video did not finish.
     */
    private int skipPosition = 0;
    private boolean completed = false;
    private boolean paused = false;
    private boolean adShown = false;
    private boolean clicked = false;
    private boolean muteTracked = false;

    /**
     * Number of quartile marks already reported, 0 to 3. updateProgress advances it one step at a
     * time.
     */
    private int progressStage = 0;

    private TranslateAnimation slideAnimation = null;

    private InterceptTouchFrameLayout rootLayout = null;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms until onDestroy removes it; it is first posted at the first
     * rendered frame. It keeps ticking while paused because updateProgress simply returns early
     * then.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(progressRunnable, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag and translucent format are set before setContentView so the layout is
        // inflated into the configured window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(ResourceIds.LayoutIds.bcad_layout_reward_video_layout);
        try {
            Intent intent = getIntent();
            if (intent == null) {
                LogUtils.logWarning(TAG, "intent is null");
                finish();
                return;
            }
            // The ad must have been registered with AdTracker under this uuid beforehand. An empty
            // or unknown uuid leaves adInfo null and the screen closes.
            String uuid = intent.getStringExtra("uuid");
            LogUtils.logWarning(TAG, "uuid = " + uuid);
            if (!TextUtils.isEmpty(uuid)) {
                adInfo = AdTracker.getInstance().getAdInfo(uuid);
            }
            if (adInfo == null) {
                LogUtils.logWarning(TAG, "mAdInfo is null");
                finish();
                return;
            } else {
                LogUtils.logWarning(TAG, "mAdInfo = " + adInfo);
            }
            BCVideo bc = adInfo.getVideo();
            if (bc == null) {
                LogUtils.logWarning(TAG, "BCVideo is null");
                finish();
                return;
            }
            // The cached local file path is tried first when the caller says the video was cached.
            // If that lookup yields an empty path, the remote URL is used, and if both are empty
            // the activity finishes.
            boolean rewardVideoCached = intent.getBooleanExtra("isRewardVideoCached", false);
            String videoUrl = "";
            if (rewardVideoCached) {
                videoUrl = CacheAssetUtils.getVideoFilePath(this, bc.getVideoUrl());
            }
            if (TextUtils.isEmpty(videoUrl)) {
                videoUrl = bc.getVideoUrl();
            }
            if (TextUtils.isEmpty(videoUrl)) {
                LogUtils.logWarning(TAG, "videoPath is null");
                finish();
                return;
            }
            // The listener is optional; every callback site checks it for null.
            String listenerUuid = intent.getStringExtra("listener_uuid");
            if (!TextUtils.isEmpty(listenerUuid)) {
                listener = AdTracker.getInstance().getListener(listenerUuid);
            }

            // skipMode and skipMinTime must be set before initViews, because initViews decides
            // from skipMode whether to attach the skip click handler.
            orientation = intent.getIntExtra("mOrientation", 1);
            muted = intent.getBooleanExtra("isMute", false);
            skipMode = bc.getSkip();
            skipMinTime = bc.getSkipMiniTime();

            // initViews runs before playVideo because the player callbacks use skipText,
            // muteButton, progressBar and the bottom views that initViews assigns.
            initViews();
            playVideo(videoUrl);
        } catch (Exception ex) {
            LogUtils.logWarning(TAG, "onCreate error");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.logWarning(TAG, "onDestroy");
        // Stops the progress ticker, which otherwise keeps reposting itself through the
        // main-thread handler after the activity is gone.
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The paused guard keeps a second onPause from overwriting pausePosition. While an overlay
        // is up the video is already stopped, so event 52 is sent only when a running video gets
        // paused.
        if (videoView != null && !paused) {
            pausePosition = videoView.getCurrentPosition();
            videoView.pause();
            paused = true;
            if (!isOverlayVisible()) {
                trackEvent(52, pausePosition);
            }
        }
        LogUtils.logWarning(TAG, "onPause,stopPosition:" + pausePosition);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logWarning(TAG, "onResume,beginPosition:" + pausePosition);
        // A zero pausePosition means nothing to restore (for example, the first resume right after
        // onCreate), so nothing is done. After seekTo, onSeekComplete restarts playback and clears
        // paused.
        if (videoView != null && pausePosition != 0 && !isOverlayVisible()) {
            videoView.resume();
            videoView.seekTo(pausePosition);
            trackEvent(49, pausePosition);
        } else if (videoView != null && isOverlayVisible()) {
            videoView.seekTo(pausePosition);
            videoView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.logWarning(TAG, "onBackPressed");
        // Back is ignored while the video plays or the skip prompt is open; it closes the screen
        // only after the landing layer is shown by completion or a confirmed skip.
        if (landingLayout.getVisibility() == View.VISIBLE) {
            if (listener != null) {
                listener.onAdClose();
            }
            // Reports the full duration if the video finished. Otherwise it reports the position
            // where the skip prompt was opened.
            trackEvent(48, completed ? videoDuration : skipPosition);
            super.onBackPressed();
        }
    }

    private boolean isOverlayVisible() {
        // True when either the skip prompt or the landing layer is on screen. The lifecycle and
        // seek callbacks use this to decide whether playback may restart.
        if ((skipLayout != null && skipLayout.getVisibility() == View.VISIBLE) || (landingLayout != null && landingLayout.getVisibility() == View.VISIBLE)) {
            return true;
        }
        return false;
    }

    /**
     * Fills the bottom info bar from the ad and slides it in. It is called once, from the first
     * rendered frame, and does nothing if the layout has no bottom bar.
     */
    private void bindAdViews() {
        if (adInfo == null || bottomLayout == null) {
            return;
        }
        // An empty title falls back to the app name. The whole text block is hidden only when both
        // title and description are empty.
        String title = adInfo.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = adInfo.getAppName();
        }
        String message = adInfo.getDescription();
        String img = adInfo.getIconUrl();
        String buttonText = adInfo.getButtonText();
        if (bottomIcon != null) {
            if (!TextUtils.isEmpty(img)) {
                ImageLoader.load(img, bottomIcon);
                bottomIcon.setVisibility(View.VISIBLE);
            } else {
                bottomIcon.setVisibility(View.GONE);
            }
        }

        if (bottomTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                bottomTitle.setText(title);
                bottomTitle.setVisibility(View.VISIBLE);
            } else {
                bottomTitle.setVisibility(View.GONE);
            }
        }
        if (bottomText != null) {
            if (!TextUtils.isEmpty(message)) {
                bottomText.setText(message);
                bottomText.setVisibility(View.VISIBLE);
            } else {
                bottomText.setVisibility(View.GONE);
            }
        }
        if (bottomTextLayout != null && TextUtils.isEmpty(message) && TextUtils.isEmpty(title)) {
            bottomTextLayout.setVisibility(View.GONE);
        } else if (bottomTextLayout != null) {
            bottomTextLayout.setVisibility(View.VISIBLE);
        }
        // If the ad has no button text, a default label is picked by action type: 2, 3 and 4 each
        // have their own string resource, and every other type uses the normal text.
        if (bottomButton != null) {
            if (TextUtils.isEmpty(buttonText)) {
                if (adInfo.getActionType() == 2) {
                    buttonText = getString(ResourceIds.StringIds.bcad_reward_video_download_text);
                } else if (adInfo.getActionType() == 3) {
                    buttonText = getString(ResourceIds.StringIds.bcad_reward_video_mini_program_text);
                } else if (adInfo.getActionType() == 4) {
                    buttonText = getString(ResourceIds.StringIds.bcad_reward_video_deeplink_text);
                } else {
                    buttonText = getString(ResourceIds.StringIds.bcad_reward_video_normal_text);
                }
            }

            bottomButton.setText(buttonText);
            bottomButton.setVisibility(View.VISIBLE);
        }
        // The slide starts one full own height below its place (Y from 1.0 to 0.0, relative to
        // self) and runs for 600 ms. It is built once and reused.
        if (slideAnimation == null) {
            slideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0.0f
            );
            slideAnimation.setDuration(600);
        }
        bottomLayout.startAnimation(slideAnimation);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ticks once a second to refresh the countdown and skip label and to report quartile marks.
     * All times are in milliseconds and the label shows whole seconds.
     */
    private void updateProgress() {
        if (paused || skipText == null || videoView == null) {
            return;
        }
        int currentPosition = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        int remainTime = (duration - currentPosition);
        // Example: duration 30000 and position 12000 give remainTime 18000, so the label reads
        // "18s". Once the position reaches skipMinTime in skip mode, the skip text is appended and
        // skipAllowed turns true.
        if (skipMode == 1 && currentPosition >= skipMinTime) {
            skipAllowed = true;
            skipText.setText(String.format(Locale.getDefault(), "%ds|" + getString(ResourceIds.StringIds.bcad_skip_ad_text2), remainTime / 1000));
        } else {
            skipAllowed = false;
            skipText.setText(String.format(Locale.getDefault(), "%ds", remainTime / 1000));
        }

        // Reports the 25%, 50% and 75% playback marks once each, in order.
        if (progressStage == 0) {
            // Example: duration 20000 gives a 25% mark of 5000. The first tick past 5000 ms sets
            // stage 1 and sends event 42 with t 5000, which trackEvent turns into 5 seconds.
            // Because the checks are chained by stage, one tick reports at most one mark.
            int mediumToLong = duration * 25 / 100;
            if (currentPosition > mediumToLong) {
                progressStage = 1;
                trackEvent(42, mediumToLong);
            }
        } else if (progressStage == 1) {
            int mediumToLong = duration * 50 / 100;
            if (currentPosition > mediumToLong) {
                progressStage = 2;
                trackEvent(43, mediumToLong);
            }
        } else if (progressStage == 2) {
            int mediumToLong = duration * 75 / 100;
            if (currentPosition > mediumToLong) {
                progressStage = 3;
                trackEvent(44, mediumToLong);
            }
        }
    }

    /**
     * Switches to the post-video screen: it hides the countdown, mute button and bottom bar and
     * shows the landing layer. Either the end card is filled in, or the layer falls back to the
     * end-card image.
     */
    private void showEndCard() {
        if (adInfo == null) {
            return;
        }
        if (skipText != null) {
            skipText.setVisibility(View.GONE);
        }
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        landingLayout.setVisibility(View.VISIBLE);

        if (endCardLayout != null) {
            String title = adInfo.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = adInfo.getAppName();
            }
            String message = adInfo.getDescription();
            String img = adInfo.getIconUrl();
            String buttonText = adInfo.getButtonText();
            // The end card is used only when icon, title and description are all non-empty.
            // Otherwise control falls through to the image fallback below.
            if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                endCardLayout.setVisibility(View.VISIBLE);
                if (endCardIcon != null) {
                    ImageLoader.load(img, endCardIcon);
                    endCardIcon.setVisibility(View.VISIBLE);
                }
                if (endCardTitle != null) {
                    if (!TextUtils.isEmpty(title)) {
                        endCardTitle.setText(title);
                        endCardTitle.setVisibility(View.VISIBLE);
                    } else {
                        endCardTitle.setVisibility(View.GONE);
                    }
                }
                if (endCardText != null) {
                    if (!TextUtils.isEmpty(message)) {
                        endCardText.setText(message);
                        endCardText.setVisibility(View.VISIBLE);
                    } else {
                        endCardText.setVisibility(View.GONE);
                    }
                }

                if (endCardButton != null) {
                    if (TextUtils.isEmpty(buttonText)) {
                        if (adInfo.getActionType() == 2) {
                            buttonText = getString(ResourceIds.StringIds.bcad_reward_video_download_text);
                        } else if (adInfo.getActionType() == 3) {
                            buttonText = getString(ResourceIds.StringIds.bcad_reward_video_mini_program_text);
                        } else if (adInfo.getActionType() == 4) {
                            buttonText = getString(ResourceIds.StringIds.bcad_reward_video_deeplink_text);
                        } else {
                            buttonText = getString(ResourceIds.StringIds.bcad_reward_video_normal_text);
                        }
                    }
                    endCardButton.setText(buttonText);
                    endCardButton.setVisibility(View.VISIBLE);
                }
                return;
            }
        }

        // Without an end card, the layer shows the video's end-card image, preloaded in initViews.
        // If there is no image URL, the layer's background is cleared instead.
        if (adInfo.getVideo() != null && !TextUtils.isEmpty(adInfo.getVideo().getEncardUrl())) {
            ImageLoader.load(adInfo.getVideo().getEncardUrl(), landingImage);
            landingImage.setVisibility(View.VISIBLE);
        } else {
            // View.setBackground exists only from API 16 (Jelly Bean), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                landingLayout.setBackground(null);
            }
        }
    }

    /**
     * Looks up and wires every control. It reads adInfo and skipMode, so it must run after
     * onCreate has set both, and it assigns the view fields that playVideo's callbacks depend on.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        rootLayout = (InterceptTouchFrameLayout) findViewById(ResourceIds.ViewIds.bcad_reward_layout);
        landingLayout = findViewById(ResourceIds.ViewIds.id_landing_layout);
        landingLayout.setClickable(true);
        landingImage = (ImageView) findViewById(ResourceIds.ViewIds.id_landing_img);
        // Clicks on the landing image are passed to adInfo.handleClick together with the touch
        // coordinates recorded by the intercepting root layout. The end-card and bottom buttons do
        // the same.
        landingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                if (listener != null) {
                    listener.onAdClick();
                }
                if (rootLayout != null) {
                    adInfo.handleClick(RewardVideoActivity.this, rootLayout, rootLayout.getClickInfo(), rootLayout.getRawClickInfo());
                }
            }
        });
        // Preloads the end-card image so showEndCard can display it without waiting for a
        // download.
        if (adInfo.getVideo() != null && !TextUtils.isEmpty(adInfo.getVideo().getEncardUrl())) {
            ImageLoader.preload(adInfo.getVideo().getEncardUrl(), null);
        }

        // The close button takes the back path, so it also works only after the landing layer is
        // visible, and it sends the same close event.
        View landingClose = findViewById(ResourceIds.ViewIds.id_close_btn);
        landingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        skipText = findViewById(ResourceIds.ViewIds.id_skip_text);
        if (skipMode == 1) {
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // skipAllowed is refreshed by updateProgress, so a tap before skipMinTime does
                    // nothing. The tap pauses the video and records the position in both
                    // pausePosition and skipPosition, but it leaves the paused flag alone.
                    if (skipAllowed) {
                        if (skipLayout != null) {
                            videoView.pause();
                            skipLayout.setVisibility(View.VISIBLE);
                            pausePosition = videoView.getCurrentPosition();
                            skipPosition = videoView.getCurrentPosition();
                            trackEvent(52, pausePosition);
                        }
                    }
                }
            });
        }
        muteButton = findViewById(ResourceIds.ViewIds.id_mute_btn);
        if (muteButton != null) {
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Volume is changed only when the player exists. Before onPrepared, the new
                    // flag takes effect at the first rendered frame.
                    muted = !muted;
                    if (muted) {
                        try {
                            if (mediaPlayer != null) {
                                mediaPlayer.setVolume(0.0f, 0.0f);
                            }
                        } catch (Exception e) {
                            LogUtils.logWarning(TAG, "setVolume Exception: " + e);
                        }
                        muteButton.setImageResource(ResourceIds.DrawableIds.bcad_ic_qs_mute_mode);
                        // Event 46 is sent at most once per activity. The flag is shared with the
                        // initial report at first render, so starting muted and tapping later adds
                        // no second event.
                        if (!muteTracked) {
                            muteTracked = true;
                            int t = 0;
                            if (videoView != null) {
                                t = videoView.getCurrentPosition();
                            }
                            trackEvent(46, t);
                        }
                    } else {
                        try {
                            if (mediaPlayer != null) {
                                mediaPlayer.setVolume(1.0f, 1.0f);
                            }
                        } catch (Exception e) {
                            LogUtils.logWarning(TAG, "setVolume Exception: " + e);
                        }
                        muteButton.setImageResource(ResourceIds.DrawableIds.bcad_ic_qs_ring_mode);
                    }
                }
            });
        }
        // The ad label text is shown only when the ad supplies one. The label image is shown when
        // the ad reports it has one.
        String adFlag = adInfo.getAdFlag();
        if (!TextUtils.isEmpty(adFlag)) {
            LogUtils.logWarning(TAG, "adFlag: " + adFlag);
            TextView adFlagText = findViewById(ResourceIds.ViewIds.id_ad_flag_text);
            adFlagText.setText(adFlag);
            adFlagText.setVisibility(View.VISIBLE);
        }
        if (adInfo.hasAdFlagImage()) {
            ImageView adFlagImg = findViewById(ResourceIds.ViewIds.id_ad_flag_img);
            adFlagImg.setVisibility(View.VISIBLE);
        }
        progressBar = findViewById(ResourceIds.ViewIds.id_video_progress);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The end-card views are optional in the layout. Each lookup and listener is guarded so a
        // missing child only drops that part.
        endCardLayout = findViewById(ResourceIds.ViewIds.bcad_rv_completion_layout);
        if (endCardLayout != null) {
            endCardIcon = endCardLayout.findViewById(ResourceIds.ViewIds.bcad_rv_icon);
            endCardTitle = endCardLayout.findViewById(ResourceIds.ViewIds.bcad_rv_title);
            endCardText = endCardLayout.findViewById(ResourceIds.ViewIds.bcad_rv_text);
            endCardButton = endCardLayout.findViewById(ResourceIds.ViewIds.bcad_rv_btn);
            if (endCardIcon != null) {
                if (endCardIcon != null && !TextUtils.isEmpty(adInfo.getIconUrl())) {
                    ImageLoader.preload(adInfo.getIconUrl(), null);
                }
            }
            if (endCardButton != null) {
                endCardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked = true;
                        if (listener != null) {
                            listener.onAdClick();
                        }
                        if (rootLayout != null) {
                            adInfo.handleClick(RewardVideoActivity.this, rootLayout, rootLayout.getClickInfo(), rootLayout.getRawClickInfo());
                        }
                    }
                });
            }
        }
        // The skip prompt is made clickable so taps on it do not reach the video area beneath.
        skipLayout = findViewById(ResourceIds.ViewIds.bcad_skip_layout);
        if (skipLayout != null) {
            skipLayout.setClickable(true);
            skipClose = skipLayout.findViewById(ResourceIds.ViewIds.bcad_skip_close);
            if (skipClose != null) {
                skipClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (skipLayout != null) {
                            skipLayout.setVisibility(View.GONE);
                        }
                        // Confirming the skip stops the player for good and shows the end card,
                        // then reports event 47 with the skip position. Because playback is
                        // stopped, no completion callback follows.
                        videoView.stopPlayback();
                        showEndCard();
                        trackEvent(47, skipPosition);
                    }
                });
            }
            skipContinue = skipLayout.findViewById(ResourceIds.ViewIds.bcad_skip_continue);
            if (skipContinue != null) {
                skipContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (skipLayout != null) {
                            skipLayout.setVisibility(View.GONE);
                        }
                        // The paused flag is true only if the activity was paused while the prompt
                        // was open. In that case the player is resumed and seeked, and
                        // onSeekComplete restarts it. Otherwise a plain start continues from where
                        // the prompt paused it.
                        if (paused) {
                            videoView.resume();
                            videoView.seekTo(pausePosition);
                        } else {
                            videoView.start();
                        }
                        trackEvent(49, pausePosition);
                    }
                });
            }
        }
        // The bottom bar's views are looked up here but stay hidden until bindAdViews fills them
        // at the first rendered frame.
        bottomLayout = findViewById(ResourceIds.ViewIds.bcad_rv_bottom_layout);
        if (bottomLayout != null) {
            bottomIcon = bottomLayout.findViewById(ResourceIds.ViewIds.bcad_rv_bottom_icon);
            if (bottomIcon != null) {
                if (bottomIcon != null && !TextUtils.isEmpty(adInfo.getIconUrl())) {
                    ImageLoader.preload(adInfo.getIconUrl(), null);
                }
            }
            bottomTextLayout = bottomLayout.findViewById(ResourceIds.ViewIds.bcad_rv_bottom_text_layout);
            if (bottomTextLayout != null) {
                bottomTitle = bottomLayout.findViewById(ResourceIds.ViewIds.bcad_rv_bottom_title);
                bottomText = bottomLayout.findViewById(ResourceIds.ViewIds.bcad_rv_bottom_text);
            }
            bottomButton = bottomLayout.findViewById(ResourceIds.ViewIds.bcad_rv_bottom_btn);
            if (bottomButton != null) {
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                        if (rootLayout != null) {
                            adInfo.handleClick(RewardVideoActivity.this, rootLayout, rootLayout.getClickInfo(), rootLayout.getRawClickInfo());
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads the URL into the VideoView, attaches the prepare, info, seek and completion callbacks,
     * and sizes the view for the requested orientation.
     */
    private void playVideo(String videoUrl) {
        LogUtils.logWarning(TAG, "showVideoPlayer videoUrl = " + videoUrl);
        videoView = findViewById(ResourceIds.ViewIds.id_video_player);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtils.logWarning(TAG, "onPrepared");
                // onPrepared can run again after VideoView.resume reopens the video. The null
                // check limits event 51 to the first preparation.
                if (mediaPlayer == null) {
                    trackEvent(51, pausePosition);
                }
                mediaPlayer = mp;
                try {
                    // Every preparation starts silent. The real mute state is applied at
                    // MEDIA_INFO_VIDEO_RENDERING_START, so nothing is heard before the first
                    // frame.
                    mediaPlayer.setVolume(0.0f, 0.0f);
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, "setVolume Exception: " + e);
                }
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        LogUtils.logWarning(TAG, "onInfo");
                        // The first rendered frame is the real start of the ad. It clears the
                        // view's background, hides the loading spinner, records the duration,
                        // applies the volume and shows the mute button and the fading-in
                        // countdown.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            LogUtils.logWarning(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                            videoView.setBackgroundColor(0);
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            videoDuration = videoView.getDuration();
                            if (muted) {
                                try {
                                    mediaPlayer.setVolume(0.0f, 0.0f);
                                } catch (Exception e) {
                                    LogUtils.logWarning(TAG, "setVolume Exception: " + e);
                                }
                                if (muteButton != null) {
                                    muteButton.setImageResource(ResourceIds.DrawableIds.bcad_ic_qs_mute_mode);
                                    muteButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                try {
                                    mediaPlayer.setVolume(1.0f, 1.0f);
                                } catch (Exception e) {
                                    LogUtils.logWarning(TAG, "setVolume Exception: " + e);
                                }
                                if (muteButton != null) {
                                    muteButton.setImageResource(ResourceIds.DrawableIds.bcad_ic_qs_ring_mode);
                                    muteButton.setVisibility(View.VISIBLE);
                                }
                            }
                            if (skipText != null) {
                                if (fadeInAnimation == null) {
                                    fadeInAnimation = new AlphaAnimation(0.0f, 1f);
                                    fadeInAnimation.setDuration(300);
                                }
                                skipText.setAnimation(fadeInAnimation);
                                skipText.setVisibility(View.VISIBLE);
                            }
                            // adShown makes the show work run only once even if rendering restarts
                            // after a resume: the ticker, listener show callback, reportShow,
                            // event 41, the initial mute event and the bottom bar.
                            if (!adShown) {
                                adShown = true;
                                handler.post(progressRunnable);
                                if (listener != null) {
                                    listener.onAdShow();
                                }
                                adInfo.reportShow(rootLayout);
                                trackEvent(41, 0);
                                if (muted && !muteTracked) {
                                    muteTracked = true;
                                    trackEvent(46, 0);
                                }
                                bindAdViews();
                            }
                            return true;
                        }
                        return false;
                    }
                });
                // Completes the resume sequence: after onResume or skip-continue seeks, playback
                // restarts and paused clears, but only if no overlay is up.
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        LogUtils.logWarning(TAG, "onSeekComplete");
                        if (paused && videoView != null && !isOverlayVisible()) {
                            videoView.start();
                            paused = false;
                        }
                    }
                });
            }
        });
        // On natural end, the end card is shown and the listener notified. Event 45 carries the
        // ad's declared duration when it is positive, and the measured videoDuration otherwise.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                showEndCard();
                if (listener != null) {
                    listener.onVideoComplete();
                }
                BCVideo bcVideo = adInfo.getVideo();
                if (bcVideo != null && bcVideo.getDuration() > 0) {
                    trackEvent(45, bcVideo.getDuration());
                } else {
                    trackEvent(45, videoDuration);
                }
            }
        });

        // Portrait fills the width and wraps the height; landscape fills the height and wraps the
        // width. Both also lock the screen orientation.
        if (orientation == 1) {
            videoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Sends one playback event through adInfo.reportEvent. It converts the millisecond fields to
     * whole seconds and derives the start and completion flags from the shared state.
     */
    private void trackEvent(int adEvent, int t) {
        // Integer division truncates. Example: videoDuration 30500 and pausePosition 12400 give 30
        // and 12, and t 7999 becomes 7.
        int adDuration = (int) (videoDuration / 1000);
        int startTime = (int) (pausePosition / 1000);
        int isStart = 0;
        int isFullScreen = 0;
        // The start flag is 1 while no pause position has ever been recorded. The full-screen flag
        // is 1 only after natural completion.
        if (pausePosition == 0) {
            isStart = 1;
        }
        if (completed) {
            isFullScreen = 1;
        }
        LogUtils.logTagged(TAG, "trackEvent2 adEvent = " + adEvent);
        int currentOrientation;
        // Portrait, orientation 1, is reported as 2 and every other value as 4.
        if (orientation == 1) {
            currentOrientation = 2;
        } else {
            currentOrientation = 4;
        }
        adInfo.reportEvent(adEvent, adDuration, startTime, (int) (t / 1000), isStart, isFullScreen, currentOrientation);
    }
}
