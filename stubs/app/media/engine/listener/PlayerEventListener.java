// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener, as the fork's code calls it (not served by the registry).
package app.media.engine.listener;

/**
 * Events of a media player (in the manner of GSYVideoPlayer's GSYMediaPlayerListener).
 */
public interface PlayerEventListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onBackFullscreen();

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);

    void onVideoResume(boolean isPictureInPictureMode, int newConfig);

    void onVideofromBackground(int position);
}
