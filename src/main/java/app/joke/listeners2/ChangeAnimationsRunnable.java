/*
 * Replays one queued batch of change animations: each ChangeInfo in the list goes to the
 * animator's animateChangeImpl, in list order.
 */
package app.joke.listeners2;

import com.lornelio.browser.joke.view.NoAlphaItemAnimator;

import java.util.ArrayList;
import java.util.Iterator;

public class ChangeAnimationsRunnable implements Runnable {

    public final NoAlphaItemAnimator animator;
    public final ArrayList list;

    public ChangeAnimationsRunnable(NoAlphaItemAnimator animator, ArrayList list) {
        this.animator = animator;
        this.list = list;
    }

    @Override
    public void run() {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            NoAlphaItemAnimator.ChangeInfo item = (NoAlphaItemAnimator.ChangeInfo) iterator.next();
            animator.animateChangeImpl(item);
        }

        // The batch is then emptied and taken out of the animator's changeAnimations.
        list.clear();
        animator.changeAnimations.remove(list);
    }
}
