package app.overview.list.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import app.overview.model.adapter.TaskStackAdapter;

/**
 * Typed card-stack adapter: subclasses create and bind their {@link ItemHolder}s.
 */
public abstract class ItemAdapter<VH extends ItemHolder, M> extends TaskStackAdapter {

    public ItemAdapter(List<M> data, int offset) {
        super(data, offset);
    }

    public abstract VH createViewHolder(Context context, ViewGroup parent);

    public abstract void bindViewHolder(VH holder, int position);

    @Override
    public ItemHolder createHolder(Context context, ViewGroup parent) {
        return createViewHolder(context, parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindHolder(ItemHolder holder, int position) {
        holder.model = data.get(position);
        bindViewHolder((VH) holder, position);
    }
}
