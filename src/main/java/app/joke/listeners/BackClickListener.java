package app.joke.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lornelio.browser.joke.adapter.ImageGalleryAdapter;

/**
 * 画廊视频的返回按钮：退出画廊
 */
public class BackClickListener implements View.OnClickListener {

    public final ImageGalleryAdapter adapter;

    public BackClickListener(ImageGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Context context = ImageGalleryAdapter.getContext(adapter);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).onBackPressed();
        }
    }
}
