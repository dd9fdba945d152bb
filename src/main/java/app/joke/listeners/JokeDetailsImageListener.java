package app.joke.listeners;

import android.view.View;

import com.lornelio.browser.joke.ImageGalleryActivity;
import com.lornelio.browser.joke.adapter.JokeDetailsAdapter;
import com.lornelio.browser.joke.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the image gallery at the tapped picture from the joke details list, using the clicked
 * view's context. The item list is cast to ArrayList, so the MultiImageView must pass an ArrayList
 * or the cast throws ClassCastException.
 */
public class JokeDetailsImageListener implements MultiImageView.OnItemClickListener {
    public final JokeDetailsAdapter adapter;

    public JokeDetailsImageListener(JokeDetailsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position, List<MultiImageView.ItemBean> list) {
        ImageGalleryActivity.launch(view.getContext(), (ArrayList<MultiImageView.ItemBean>) list, position);
    }
}
