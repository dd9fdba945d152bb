// Stand-in for GSYVideoPlayer's media manager (GSYVideoBaseManager), which the fork's code calls app.media.engine.PlayerManager.
// It plays nothing: it keeps the url, whether it plays and the position, and reports "prepared" and "seek complete"
// to its listener on the main thread, as the real player does when it gets there.
package app.media.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Map;

import app.media.engine.listener.PlayerEventListener;

public class PlayerManager {
    public PlayerEventListener listener;
    public PlayerEventListener lastListener;
    public String url;
    public boolean playing;
    public long position;
    public Surface display;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PlayerEventListener listener() {
        return listener;
    }

    public PlayerEventListener lastListener() {
        return lastListener;
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setLastListener(PlayerEventListener lastListener) {
        this.lastListener = lastListener;
    }

    /** Prepares the url; the listener hears onPrepared (unless released before). */
    public void prepare(final String url, Map<String, String> headers) {
        this.url = url;
        playing = false;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && url.equals(PlayerManager.this.url)) {
                    listener.onPrepared();
                }
            }
        });
    }

    public void setDisplay(Surface surface) {
        display = surface;
    }

    public void start() {
        playing = url != null;
    }

    public void seekTo(long position) {
        this.position = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && url != null) {
                    listener.onSeekComplete();
                }
            }
        });
    }

    public void releaseMediaPlayer() {
        url = null;
        playing = false;
    }
}
