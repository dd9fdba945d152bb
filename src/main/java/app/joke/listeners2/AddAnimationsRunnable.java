/*
 * Replays one queued batch of add animations: each view holder in the list goes to the animator's
 * animateAddImpl, in list order.
 */
package app.joke.listeners2;

import android.support.v7.widget.RecyclerView;

import com.lornelio.browser.joke.view.NoAlphaItemAnimator;

import java.util.ArrayList;
import java.util.Iterator;

public class AddAnimationsRunnable implements Runnable {

    public final NoAlphaItemAnimator animator;
    public final ArrayList list;

    public AddAnimationsRunnable(NoAlphaItemAnimator animator, ArrayList list) {
        this.animator = animator;
        this.list = list;
    }

    @Override
    public void run() {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            RecyclerView.ViewHolder item = (RecyclerView.ViewHolder) iterator.next();
            animator.animateAddImpl(item);
        }

        // The batch is then emptied and taken out of the animator's addAnimations, which leaves no
        // batch there for these holders.
        list.clear();
        animator.addAnimations.remove(list);
    }
}
