package com.hs.feed.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bms.utils.Channel;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.feed.constants.Constant;
import com.hs.feed.listener.ChannelActionListener;
import com.hs.feed.listener.ItemDragHelperCallBack;
import com.hs.feed.model.entity.EntityUtil;
import com.hs.feed.ui.FeedListActivity;
import com.lornelio.browser.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.events.EventHelper;
import app.events.FeedConfig;
import app.events.ThemeColors;

/**
 * 频道管理：点击“我的频道”中的频道移到“其他频道”，点击“其他频道”中的频道加入“我的频道”，
 * 长按拖动排序（第一个频道固定）。完成或返回时保存并通知信息流按新频道列表刷新。
 */
public class ChannelFragment extends Fragment implements ChannelActionListener {

    public static final int SPAN_COUNT = 4;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CHANNEL = 1;

    public List<Channel> mSelectedChannels = new ArrayList<>();
    public List<Channel> mUnSelectedChannels = new ArrayList<>();
    public Channel mCurrentChannel;
    public RecyclerView mRecyclerView;
    public ChannelAdapter mAdapter;
    public ItemTouchHelper mItemTouchHelper;
    public boolean mEditPosted;

    @SuppressWarnings("unchecked")
    public static ChannelFragment newInstance(Intent intent) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            args.putAll(intent.getExtras());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Serializable selected = args.getSerializable(Constant.DATA_SELECTED);
            Serializable unselected = args.getSerializable("dataUnselected");
            if (selected instanceof List) {
                mSelectedChannels.addAll((List<Channel>) selected);
            }
            if (unselected instanceof List) {
                mUnSelectedChannels.addAll((List<Channel>) unselected);
            }
            mCurrentChannel = (Channel) args.getSerializable(Constant.DATA_CURRENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.feed_fragment_channel, container, false);
        root.setBackgroundColor(ThemeColors.pageBackground);
        root.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItemViewType(position) == TYPE_TITLE ? SPAN_COUNT : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ChannelAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(new ItemDragHelperCallBack(this));
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        return root;
    }

    /**
     * 完成编辑：通知信息流，关闭页面
     */
    public void complete() {
        postEdit();
        Activity activity = getActivity();
        if (activity instanceof FeedListActivity) {
            activity.onBackPressed();
        } else if (activity != null) {
            activity.finish();
        }
    }

    /** 把编辑结果交给信息流（返回键关闭本页时也一样） */
    public void postEdit() {
        if (mEditPosted) {
            return;
        }
        mEditPosted = true;
        Channel current = mSelectedChannels.isEmpty() ? null : mSelectedChannels.get(0);
        for (Channel channel : mSelectedChannels) {
            if (mCurrentChannel != null && channel.channelCode != null
                    && channel.channelCode.equals(mCurrentChannel.channelCode)) {
                current = channel;
            }
        }
        FeedConfig.putBoolean("channel_modify_by_user", true);
        FeedConfig.putString("selectedChannelJson", EntityUtil.channelListToString(mSelectedChannels));
        FeedConfig.putString("unselectChannelJson", EntityUtil.channelListToString(mUnSelectedChannels));
        EventHelper.EventHelperHolder.instance.postTabEdit(new ArrayList<>(mSelectedChannels),
                new ArrayList<>(mUnSelectedChannels), current);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            postEdit();
        }
    }

    @Override
    public void onChannelClick(int position) {
        int myCount = mSelectedChannels.size();
        if (position >= 1 && position <= myCount) {
            int index = position - 1;
            if (index == 0) {
                // 第一个频道固定
                return;
            }
            onMoveToOtherChannel(index, 0);
        } else if (position > myCount + 1) {
            onMoveToMyChannel(position - myCount - 2, myCount);
        }
    }

    @Override
    public void onItemMove(int fromPos, int toPos) {
        // 适配器位置：0 是“我的频道”标题
        mSelectedChannels.add(toPos - 1, mSelectedChannels.remove(fromPos - 1));
        mAdapter.notifyItemMoved(fromPos, toPos);
    }

    @Override
    public void onMoveToMyChannel(int fromPos, int toPos) {
        mSelectedChannels.add(toPos, mUnSelectedChannels.remove(fromPos));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMoveToOtherChannel(int fromPos, int toPos) {
        mUnSelectedChannels.add(toPos, mSelectedChannels.remove(fromPos));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStarDrag(BaseViewHolder viewHolder, Channel channel) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    class ChannelAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public int getItemCount() {
            return mSelectedChannels.size() + mUnSelectedChannels.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 || position == mSelectedChannels.size() + 1 ? TYPE_TITLE : TYPE_CHANNEL;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_TITLE
                    ? R.layout.feed_item_channel_title : R.layout.feed_item_channel, parent, false));
        }

        @Override
        public void onBindViewHolder(final BaseViewHolder holder, int position) {
            int myCount = mSelectedChannels.size();
            if (getItemViewType(position) == TYPE_TITLE) {
                boolean mine = position == 0;
                holder.setText(R.id.tvTitle, mine ? R.string.feed_my_channel : R.string.feed_click_add_channel)
                        .setTextColor(R.id.tvTitle, ThemeColors.titleColor)
                        .setText(R.id.tvEdit, R.string.feed_complete)
                        .setTextColor(R.id.tvEdit, ThemeColors.linkColor)
                        .setVisible(R.id.tvEdit, mine);
                holder.getView(R.id.tvEdit).setOnClickListener(mine ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        complete();
                    }
                } : null);
                return;
            }
            final boolean mine = position <= myCount;
            final Channel channel = mine ? mSelectedChannels.get(position - 1) : mUnSelectedChannels.get(position - myCount - 2);
            boolean current = mCurrentChannel != null && mCurrentChannel.channelCode != null
                    && mCurrentChannel.channelCode.equals(channel.channelCode);
            holder.setText(R.id.tvChannel, channel.title)
                    .setTextColor(R.id.tvChannel, current ? ThemeColors.linkColor : ThemeColors.titleColor)
                    .setBackgroundColor(R.id.tvChannel, mine ? ThemeColors.cardColor : Color.TRANSPARENT)
                    .setVisible(R.id.ivDelete, mine && position > 1);
            holder.getView(R.id.tvChannel_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onChannelClick(pos);
                    }
                }
            });
            holder.getView(R.id.tvChannel_layout).setOnLongClickListener(mine && position > 1 ? new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onStarDrag(holder, channel);
                    return true;
                }
            } : null);
        }
    }
}
