package app.media.engine;

import android.media.MediaPlayer;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

import app.media.engine.listener.PlayerEventListener;

/**
 * A media player with its listeners (the manager role of GSYVideoPlayer): prepares a url, starts, seeks,
 * draws on a surface and reports its events to the listener.
 */
public class PlayerManager {
    public MediaPlayer mediaPlayer;
    public PlayerEventListener listener;
    public PlayerEventListener lastListener;
    public String url;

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

    /** Prepares the url (asynchronously); the listener hears onPrepared or onError. */
    public void prepare(String url, Map<String, String> headers) {
        releaseMediaPlayer();
        this.url = url;
        try {
            MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        listener.onError(what, extra);
                    }
                    return true;
                }
            });
            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onSeekComplete();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onAutoCompletion();
                    }
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (listener != null) {
                        listener.onBufferingUpdate(percent);
                    }
                }
            });
            player.setDataSource(null, android.net.Uri.parse(url), headers == null ? new HashMap<String, String>() : headers);
            player.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(-1, 0);
            }
        }
    }

    public void setDisplay(Surface surface) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo((int) position);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
    }
}
