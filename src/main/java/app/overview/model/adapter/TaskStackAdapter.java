package app.overview.model.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.overview.list.adapter.ItemHolder;

/**
 * The cards of a card stack (the tab switcher): the data list and how to make and fill a card's view.
 * The stack view listens for changes.
 */
public abstract class TaskStackAdapter {

    /** told when the data changes */
    public interface Observer {
        void onStackChanged();

        void onTaskRemoved(int position);
    }

    public List data;
    public int offset;
    public boolean dirty = false;
    public Observer observer;

    public TaskStackAdapter(List data, int offset) {
        this.data = data == null ? new ArrayList() : data;
        this.offset = offset;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public void setData(List newData) {
        this.data = newData == null ? new ArrayList() : newData;
        this.dirty = true;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.onStackChanged();
        }
    }

    /** removes a card; the stack view drops it and reports the dismissal */
    public void removeTask(int position) {
        if (position < 0 || position >= data.size()) {
            throw new IndexOutOfBoundsException("no card " + position);
        }
        data.remove(position);
        dirty = true;
        if (observer != null) {
            observer.onTaskRemoved(position);
        }
    }

    public abstract ItemHolder createHolder(Context context, ViewGroup parent);

    public abstract void bindHolder(ItemHolder holder, int position);
}
