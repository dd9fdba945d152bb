// Stand-in for chaychan's MultipleItemRvAdapter (com.chaychan.adapter, not served): a BaseQuickAdapter whose
// item types are drawn by registered BaseItemProviders.
package com.chaychan.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;
    private SparseArray<BaseItemProvider> mItemProviders;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** 构造后调用：注册条目 */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? getViewType(item) : -255;
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = mItemProviders.get(viewType);
        return createBaseViewHolder(parent, provider.layout());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(final V helper, final T item) {
        int itemViewType = helper.getItemViewType();
        final BaseItemProvider provider = mItemProviders.get(itemViewType);
        if (provider == null) {
            return;
        }
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
        bindClick(helper, item, position, provider);
    }

    @SuppressWarnings("unchecked")
    private void bindClick(final V helper, final T item, final int position, final BaseItemProvider provider) {
        final OnItemClickListener clickListener = getOnItemClickListener();
        final OnItemLongClickListener longClickListener = getOnItemLongClickListener();
        if (clickListener != null && longClickListener != null) {
            return;
        }
        View itemView = helper.itemView;
        if (clickListener == null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = helper.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        provider.onClick(helper, item, pos - getHeaderLayoutCount());
                    }
                }
            });
        }
        if (longClickListener == null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = helper.getAdapterPosition();
                    return pos != RecyclerView.NO_POSITION
                            && provider.onLongClick(helper, item, pos - getHeaderLayoutCount());
                }
            });
        }
    }
}
