/*
 * Opens the image gallery activity at the tapped position when a picture in a feed joke's image
 * grid is clicked, using the clicked view's context.
 */
package app.joke.listeners;

import android.view.View;

import com.lornelio.browser.joke.ImageGalleryActivity;
import com.lornelio.browser.joke.adapter.JokeAdapter;
import com.lornelio.browser.joke.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击图片，打开图片画廊
 */
public class JokeImageClickListener implements MultiImageView.OnItemClickListener {

    public final JokeAdapter adapter;

    public JokeImageClickListener(JokeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position , List<MultiImageView.ItemBean> list) {
        // The list is cast to ArrayList for the launch call, and any other List type throws
        // ClassCastException.
        ImageGalleryActivity.launch(view.getContext(), (ArrayList<MultiImageView.ItemBean>) list, position);
    }
}
