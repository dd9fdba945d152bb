package app.joke.listeners;

import android.view.View;

import com.lornelio.browser.joke.ImageGalleryActivity;
import com.lornelio.browser.joke.adapter.JokeAdapter;
import com.lornelio.browser.joke.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the image gallery at the tapped position for a feed joke's picture grid, launching from
 * the clicked view's context. The item list is cast to ArrayList, which throws if another List
 * type is passed.
 */
public class JokeImageListener implements MultiImageView.OnItemClickListener {

    public final JokeAdapter adapter;

    public JokeImageListener(JokeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position , List<MultiImageView.ItemBean> list) {
        ImageGalleryActivity.launch(view.getContext(), (ArrayList<MultiImageView.ItemBean>) list, position);
    }

}
