/*
 * Replays one queued batch of move animations: each MoveInfo's holder and its from and to
 * coordinates go to animateMoveImpl, in list order.
 */
package app.joke.listeners2;

import com.lornelio.browser.joke.view.NoAlphaItemAnimator;

import java.util.ArrayList;
import java.util.Iterator;

public class MoveAnimationsRunnable implements Runnable {

    public final NoAlphaItemAnimator animator;
    public final ArrayList list;

    public MoveAnimationsRunnable(NoAlphaItemAnimator animator, ArrayList list) {
        this.animator = animator;
        this.list = list;
    }

    @Override
    public void run() {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            NoAlphaItemAnimator.MoveInfo item = (NoAlphaItemAnimator.MoveInfo) iterator.next();
            animator.animateMoveImpl(item.holder, item.fromX, item.fromY, item.toX, item.toY);
        }

        // The batch is then emptied and taken out of the animator's moveAnimations.
        list.clear();
        animator.moveAnimations.remove(list);
    }
}
