/*
 * On click, scrolls the fragment of the JokeView's current pager page back to the top.
 */
package app.joke.listeners2;

import android.view.View;

import com.lornelio.browser.joke.fragment.JokeFragment;
import com.lornelio.browser.joke.view.JokeView;

public class JokeRefreshClickListener implements View.OnClickListener {

    public final JokeView view;

    public JokeRefreshClickListener(JokeView view) {this.view = view;}

    @Override
    public void onClick(View view) {
        JokeView jokeView = this.view;
        // The pager's current item index doubles as the fragment list index, so both must keep the
        // same order.
        JokeFragment fragment = (JokeFragment) JokeView.getFragments(jokeView).get(JokeView.getViewPager(jokeView).getCurrentItem());
        fragment.scrollToTop();
    }
}
