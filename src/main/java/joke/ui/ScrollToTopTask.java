/*
 * Runnable that scrolls the activity's recycler view to position 1, not 0, jumping there without
 * smooth scrolling.
 */
package joke.ui;

import com.lornelio.browser.joke.JokeDetailsActivity;

public class ScrollToTopTask implements Runnable {

    public final JokeDetailsActivity activity;

    public ScrollToTopTask(JokeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerView.scrollToPosition(1);
    }
}
