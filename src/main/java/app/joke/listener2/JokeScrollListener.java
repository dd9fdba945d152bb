package app.joke.listener2;

import android.support.v7.widget.RecyclerView;

import com.lornelio.browser.joke.fragment.JokeFragment;

/**
 * 列表滚动时，交给视频滚动管理器决定自动播放哪一个视频
 */
public class JokeScrollListener extends RecyclerView.OnScrollListener {

    public final JokeFragment fragment;
    public int firstVisiblePosition, lastVisiblePosition;

    public JokeScrollListener(JokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (fragment.layoutManager == null || fragment.videoHelper == null) {
            return;
        }
        firstVisiblePosition = fragment.layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
        fragment.videoHelper.setAutoPlay(fragment.autoPlay);
        fragment.videoHelper.onScrollStateChanged(recyclerView, newState, firstVisiblePosition, lastVisiblePosition);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.layoutManager == null || fragment.videoHelper == null) {
            return;
        }
        firstVisiblePosition = fragment.layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
        fragment.videoHelper.onScroll(recyclerView, firstVisiblePosition, lastVisiblePosition);
    }
}
