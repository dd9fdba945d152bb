/*
 * Answers the video play confirmation dialog for a JokeView. Confirming turns auto-play on and
 * cancelling turns it off. In both cases every fragment from JokeView.getFragments then gets the
 * view's resulting auto-play setting.
 */
package app.joke.listeners2;

import com.lornelio.browser.joke.fragment.JokeFragment;
import com.lornelio.browser.joke.view.JokeView;

import app.joke.dialog.VideoPlayDialog;

import java.util.Iterator;
import java.util.List;

public class JokeNetworkCallback implements VideoPlayDialog.ConfirmCallback {

    public final JokeView view;

    public JokeNetworkCallback(JokeView view) {this.view = view;}

    @Override
    public void onConfirm() {
        JokeView jokeView = this.view;
        // The flag is set first. Each fragment then takes whatever JokeView.isAutoPlay reports
        // afterwards, not the literal true.
        JokeView.setAutoPlayEnabled(jokeView, true);
        List<JokeFragment> fragments = (List<JokeFragment>) JokeView.getFragments(jokeView);
        Iterator<JokeFragment> iterator = fragments.iterator();

        while (iterator.hasNext()) {
            JokeFragment fragment = iterator.next();
            fragment.setAutoPlay(JokeView.isAutoPlay(jokeView));
        }
    }

    @Override
    public void cancel() {
        JokeView jokeView = this.view;
        // Same steps as onConfirm, with auto-play disabled instead.
        JokeView.setAutoPlayEnabled(jokeView, false);
        List<JokeFragment> fragments = (List<JokeFragment>) JokeView.getFragments(jokeView);
        Iterator<JokeFragment> iterator = fragments.iterator();

        while (iterator.hasNext()) {
            JokeFragment fragment = iterator.next();
            fragment.setAutoPlay(JokeView.isAutoPlay(jokeView));
        }
    }
}
