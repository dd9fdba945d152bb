package com.lornelio.browser.joke.view;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

import app.joke.listeners2.AddAnimationsRunnable;
import app.joke.listeners2.AddAnimatorListener;
import app.joke.listeners2.ChangeAnimationsRunnable;
import app.joke.listeners2.ChangeAnimatorListener;
import app.joke.listeners2.ChangeNewAnimatorListener;
import app.joke.listeners2.MoveAnimationsRunnable;
import app.joke.listeners2.MoveAnimatorListener;
import app.joke.listeners2.RemoveAnimatorListener;

/**
 * 与 DefaultItemAnimator 相同，但增加和更新条目时不做透明度渐变（避免刷新时闪烁）。
 */
public class NoAlphaItemAnimator extends SimpleItemAnimator {

    public static class MoveInfo {
        public RecyclerView.ViewHolder holder;
        public int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder, newHolder;
        public int fromX, fromY, toX, toY;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                   int fromX, int fromY, int toX, int toY) {
            this(oldHolder, newHolder);
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    private final ArrayList<RecyclerView.ViewHolder> waitingRemovals = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> waitingAdditions = new ArrayList<>();
    private final ArrayList<MoveInfo> waitingMoves = new ArrayList<>();
    private final ArrayList<ChangeInfo> waitingChanges = new ArrayList<>();

    /** 等待执行的批次 */
    public final ArrayList<ArrayList<RecyclerView.ViewHolder>> addAnimations = new ArrayList<>();
    public final ArrayList<ArrayList<MoveInfo>> moveAnimations = new ArrayList<>();
    public final ArrayList<ArrayList<ChangeInfo>> changeAnimations = new ArrayList<>();

    /** 正在执行的动画 */
    public final ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> pendingChanges = new ArrayList<>();

    @Override
    public void runPendingAnimations() {
        boolean removalsPending = !waitingRemovals.isEmpty();
        boolean movesPending = !waitingMoves.isEmpty();
        boolean changesPending = !waitingChanges.isEmpty();
        boolean additionsPending = !waitingAdditions.isEmpty();
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            return;
        }
        for (RecyclerView.ViewHolder holder : waitingRemovals) {
            animateRemoveImpl(holder);
        }
        waitingRemovals.clear();
        if (movesPending) {
            final ArrayList<MoveInfo> moves = new ArrayList<>(waitingMoves);
            moveAnimations.add(moves);
            waitingMoves.clear();
            Runnable mover = new MoveAnimationsRunnable(this, moves);
            if (removalsPending) {
                View view = moves.get(0).holder.itemView;
                ViewCompat.postOnAnimationDelayed(view, mover, getRemoveDuration());
            } else {
                mover.run();
            }
        }
        if (changesPending) {
            final ArrayList<ChangeInfo> changes = new ArrayList<>(waitingChanges);
            changeAnimations.add(changes);
            waitingChanges.clear();
            Runnable changer = new ChangeAnimationsRunnable(this, changes);
            if (removalsPending) {
                RecyclerView.ViewHolder holder = changes.get(0).oldHolder;
                ViewCompat.postOnAnimationDelayed(holder.itemView, changer, getRemoveDuration());
            } else {
                changer.run();
            }
        }
        if (additionsPending) {
            final ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>(waitingAdditions);
            addAnimations.add(additions);
            waitingAdditions.clear();
            Runnable adder = new AddAnimationsRunnable(this, additions);
            if (removalsPending || movesPending || changesPending) {
                long removeDuration = removalsPending ? getRemoveDuration() : 0;
                long moveDuration = movesPending ? getMoveDuration() : 0;
                long changeDuration = changesPending ? getChangeDuration() : 0;
                long totalDelay = removeDuration + Math.max(moveDuration, changeDuration);
                View view = additions.get(0).itemView;
                ViewCompat.postOnAnimationDelayed(view, adder, totalDelay);
            } else {
                adder.run();
            }
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        waitingRemovals.add(holder);
        return true;
    }

    private void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewPropertyAnimator animation = view.animate();
        pendingRemovals.add(holder);
        animation.setDuration(getRemoveDuration()).alpha(0)
                .setListener(new RemoveAnimatorListener(this, holder, animation, view)).start();
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        waitingAdditions.add(holder);
        return true;
    }

    public void animateAddImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewPropertyAnimator animation = view.animate();
        pendingAdditions.add(holder);
        animation.alpha(1).setDuration(getAddDuration())
                .setListener(new AddAnimatorListener(this, holder, view, animation)).start();
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        resetAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        waitingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    public void animateMoveImpl(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX != 0) {
            view.animate().translationX(0);
        }
        if (deltaY != 0) {
            view.animate().translationY(0);
        }
        ViewPropertyAnimator animation = view.animate();
        pendingMoves.add(holder);
        animation.setDuration(getMoveDuration())
                .setListener(new MoveAnimatorListener(this, holder, deltaX, view, deltaY, animation)).start();
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        resetAnimation(oldHolder);
        int deltaX = (int) (toX - fromX - prevTranslationX);
        int deltaY = (int) (toY - fromY - prevTranslationY);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        if (newHolder != null) {
            resetAnimation(newHolder);
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
        }
        waitingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    public void animateChangeImpl(ChangeInfo changeInfo) {
        RecyclerView.ViewHolder holder = changeInfo.oldHolder;
        View view = holder == null ? null : holder.itemView;
        RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
        View newView = newHolder != null ? newHolder.itemView : null;
        if (view != null) {
            ViewPropertyAnimator oldViewAnim = view.animate().setDuration(getChangeDuration());
            pendingChanges.add(changeInfo.oldHolder);
            oldViewAnim.translationX(changeInfo.toX - changeInfo.fromX);
            oldViewAnim.translationY(changeInfo.toY - changeInfo.fromY);
            oldViewAnim.setListener(new ChangeAnimatorListener(this, changeInfo, oldViewAnim, view)).start();
        }
        if (newView != null) {
            ViewPropertyAnimator newViewAnimation = newView.animate();
            pendingChanges.add(changeInfo.newHolder);
            newViewAnimation.translationX(0).translationY(0).setDuration(getChangeDuration())
                    .setListener(new ChangeNewAnimatorListener(this, changeInfo, newViewAnimation, newView)).start();
        }
    }

    private void endChangeAnimation(List<ChangeInfo> infoList, RecyclerView.ViewHolder item) {
        for (int i = infoList.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = infoList.get(i);
            if (endChangeAnimationIfNecessary(changeInfo, item)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    infoList.remove(changeInfo);
                }
            }
        }
    }

    private void endChangeAnimationIfNecessary(ChangeInfo changeInfo) {
        if (changeInfo.oldHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.oldHolder);
        }
        if (changeInfo.newHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.newHolder);
        }
    }

    private boolean endChangeAnimationIfNecessary(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        boolean oldItem = false;
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder == item) {
            changeInfo.oldHolder = null;
            oldItem = true;
        } else {
            return false;
        }
        item.itemView.setAlpha(1);
        item.itemView.setTranslationX(0);
        item.itemView.setTranslationY(0);
        dispatchChangeFinished(item, oldItem);
        return true;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        View view = item.itemView;
        view.animate().cancel();
        for (int i = waitingMoves.size() - 1; i >= 0; i--) {
            MoveInfo moveInfo = waitingMoves.get(i);
            if (moveInfo.holder == item) {
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchMoveFinished(item);
                waitingMoves.remove(i);
            }
        }
        endChangeAnimation(waitingChanges, item);
        if (waitingRemovals.remove(item)) {
            view.setAlpha(1);
            dispatchRemoveFinished(item);
        }
        if (waitingAdditions.remove(item)) {
            view.setAlpha(1);
            dispatchAddFinished(item);
        }
        for (int i = changeAnimations.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changeAnimations.get(i);
            endChangeAnimation(changes, item);
            if (changes.isEmpty()) {
                changeAnimations.remove(i);
            }
        }
        for (int i = moveAnimations.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = moveAnimations.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                if (moveInfo.holder == item) {
                    view.setTranslationY(0);
                    view.setTranslationX(0);
                    dispatchMoveFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        moveAnimations.remove(i);
                    }
                    break;
                }
            }
        }
        for (int i = addAnimations.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = addAnimations.get(i);
            if (additions.remove(item)) {
                view.setAlpha(1);
                dispatchAddFinished(item);
                if (additions.isEmpty()) {
                    addAnimations.remove(i);
                }
            }
        }
        pendingRemovals.remove(item);
        pendingAdditions.remove(item);
        pendingChanges.remove(item);
        pendingMoves.remove(item);
        dispatchFinishedWhenDone();
    }

    private void resetAnimation(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        endAnimation(holder);
    }

    @Override
    public boolean isRunning() {
        return !waitingAdditions.isEmpty() || !waitingChanges.isEmpty() || !waitingMoves.isEmpty()
                || !waitingRemovals.isEmpty() || !pendingMoves.isEmpty() || !pendingRemovals.isEmpty()
                || !pendingAdditions.isEmpty() || !pendingChanges.isEmpty() || !moveAnimations.isEmpty()
                || !addAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    /**
     * 所有动画结束后通知 RecyclerView
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        for (int i = waitingMoves.size() - 1; i >= 0; i--) {
            MoveInfo item = waitingMoves.get(i);
            View view = item.holder.itemView;
            view.setTranslationY(0);
            view.setTranslationX(0);
            dispatchMoveFinished(item.holder);
            waitingMoves.remove(i);
        }
        for (int i = waitingRemovals.size() - 1; i >= 0; i--) {
            dispatchRemoveFinished(waitingRemovals.get(i));
            waitingRemovals.remove(i);
        }
        for (int i = waitingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = waitingAdditions.get(i);
            item.itemView.setAlpha(1);
            dispatchAddFinished(item);
            waitingAdditions.remove(i);
        }
        for (int i = waitingChanges.size() - 1; i >= 0; i--) {
            endChangeAnimationIfNecessary(waitingChanges.get(i));
        }
        waitingChanges.clear();
        if (!isRunning()) {
            return;
        }
        for (int i = moveAnimations.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = moveAnimations.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                View view = moveInfo.holder.itemView;
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchMoveFinished(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    moveAnimations.remove(moves);
                }
            }
        }
        for (int i = addAnimations.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = addAnimations.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                RecyclerView.ViewHolder item = additions.get(j);
                item.itemView.setAlpha(1);
                dispatchAddFinished(item);
                additions.remove(j);
                if (additions.isEmpty()) {
                    addAnimations.remove(additions);
                }
            }
        }
        for (int i = changeAnimations.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changeAnimations.get(i);
            for (int j = changes.size() - 1; j >= 0; j--) {
                endChangeAnimationIfNecessary(changes.get(j));
                if (changes.isEmpty()) {
                    changeAnimations.remove(changes);
                }
            }
        }
        cancelAll(pendingRemovals);
        cancelAll(pendingMoves);
        cancelAll(pendingAdditions);
        cancelAll(pendingChanges);
        dispatchAnimationsFinished();
    }

    private void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            viewHolders.get(i).itemView.animate().cancel();
        }
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }
}
