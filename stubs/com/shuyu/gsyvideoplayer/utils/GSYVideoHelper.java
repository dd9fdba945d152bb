// Stand-in for GSYVideoPlayer (not served by the registry): plays videos inside list items (one at a time).
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoHelper {
    public final Context context;
    public final StandardGSYVideoPlayer player;
    public GSYVideoHelperBuilder builder;
    public int playPosition = -1;
    public String playTag = "";
    public boolean autoPlay;

    public GSYVideoHelper(Context context) {
        this(context, new StandardGSYVideoPlayer(context));
    }

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        this.context = context;
        this.player = player;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.builder = builder;
    }

    /** Shows the cover (or the player, when this item plays) in the item's container. */
    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playBtn) {
        container.removeAllViews();
        if (position == playPosition && tag != null && tag.equals(playTag)) {
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            container.addView(player);
            if (playBtn != null) {
                playBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            if (cover != null) {
                if (cover.getParent() instanceof ViewGroup) {
                    ((ViewGroup) cover.getParent()).removeView(cover);
                }
                container.addView(cover);
            }
            if (playBtn != null) {
                playBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    public void startPlay(int position, String tag) {
        playPosition = position;
        playTag = tag;
        if (builder != null && builder.url != null) {
            player.setUp(builder.url, builder.cacheWithPlay, builder.videoTitle);
        }
        player.startPlayLogic();
    }

    public void releaseVideoPlayer() {
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        player.release();
        playPosition = -1;
        playTag = "";
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTag;
    }

    public static class GSYVideoHelperBuilder {
        public String url;
        public String videoTitle;
        public boolean cacheWithPlay;

        public GSYVideoHelperBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public GSYVideoHelperBuilder setVideoTitle(String title) {
            this.videoTitle = title;
            return this;
        }

        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            this.cacheWithPlay = cacheWithPlay;
            return this;
        }
    }
}
