/*
 * Click handler for the header ad's close button. It removes the header ad container from the joke
 * details adapter, and it reaches the activity through the HeaderAdListener that created it.
 */
package joke.ui;

import android.view.View;

import com.lornelio.browser.joke.JokeDetailsActivity;

public class AdCloseListener implements View.OnClickListener {

    public final HeaderAdListener adListener;

    public AdCloseListener(HeaderAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onClick(View view) {
        JokeDetailsActivity.getAdapter(adListener.activity).removeHeaderView(JokeDetailsActivity.getHeaderAdParent(adListener.activity));
    }
}
