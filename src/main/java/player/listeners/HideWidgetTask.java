/*
 * Runnable that hides every control widget of the given player by calling its hideAllWidget.
 */
package player.listeners;

import com.service.player.video.video.MyStandardVideoPlayer;

/**
 * 隐藏控件任务
 */
public class HideWidgetTask implements Runnable {

    public final MyStandardVideoPlayer player;

    public HideWidgetTask(MyStandardVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.hideAllWidget();
    }
}
