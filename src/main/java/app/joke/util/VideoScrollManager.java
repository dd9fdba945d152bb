package app.joke.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelio.baselibrary.utils.NetUtils;
import com.service.player.video.video.MyStandardVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 列表视频自动播放：滚动停止时播放处于屏幕中间区域的第一个视频，播放中的视频滑出屏幕后释放。
 */
public class VideoScrollManager {

    public final BaseQuickAdapter adapter;
    public final int playerId;
    /** 屏幕中间区域的上下边界（屏幕坐标） */
    public final int rangeTop;
    public final int rangeBottom;
    public boolean autoPlay = true;

    public VideoScrollManager(BaseQuickAdapter adapter, int playerId, int rangeTop, int rangeBottom) {
        this.adapter = adapter;
        this.playerId = playerId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState, int firstVisiblePosition,
                                     int lastVisiblePosition) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && autoPlay) {
            playVideo(recyclerView, firstVisiblePosition, lastVisiblePosition);
        }
    }

    public void onScroll(RecyclerView recyclerView, int firstVisiblePosition, int lastVisiblePosition) {
        int playPosition = GSYVideoManager.instance().getPlayPosition();
        if (playPosition < 0) {
            return;
        }
        if (playPosition < firstVisiblePosition || playPosition > lastVisiblePosition) {
            MyStandardVideoPlayer player = findPlayer(recyclerView, playPosition);
            if (player == null || !player.isIfCurrentIsFullscreen()) {
                GSYVideoManager.releaseAllVideos();
                adapter.notifyItemChanged(playPosition);
            }
        }
    }

    private MyStandardVideoPlayer findPlayer(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return null;
        }
        View view = holder.itemView.findViewById(playerId);
        return view instanceof MyStandardVideoPlayer ? (MyStandardVideoPlayer) view : null;
    }

    private void playVideo(RecyclerView recyclerView, int firstVisiblePosition, int lastVisiblePosition) {
        if (firstVisiblePosition < 0 || NetUtils.isMobileConnected(recyclerView.getContext())) {
            return;
        }
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            MyStandardVideoPlayer player = findPlayer(recyclerView, i);
            if (player == null) {
                continue;
            }
            int[] location = new int[2];
            player.getLocationOnScreen(location);
            int center = location[1] + player.getHeight() / 2;
            if (center >= rangeTop && center <= rangeBottom) {
                if (GSYVideoManager.instance().getPlayPosition() != i) {
                    player.startPlayLogic();
                }
                return;
            }
        }
    }
}
