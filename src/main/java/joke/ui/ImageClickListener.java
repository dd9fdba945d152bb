/*
 * Click handler for images in a joke's multi-image view. It opens the image gallery at the tapped
 * position with the whole item list. The list is cast to ArrayList, so at runtime it must be one,
 * or the cast throws ClassCastException.
 */
package joke.ui;

import android.view.View;

import com.lornelio.browser.joke.ImageGalleryActivity;
import com.lornelio.browser.joke.JokeDetailsActivity;
import com.lornelio.browser.joke.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageClickListener implements MultiImageView.OnItemClickListener {

    public final JokeDetailsActivity activity;

    public ImageClickListener(JokeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, List<MultiImageView.ItemBean> itemBeans) {
        ImageGalleryActivity.launch(activity, (ArrayList<MultiImageView.ItemBean>) itemBeans, position);
    }
}
