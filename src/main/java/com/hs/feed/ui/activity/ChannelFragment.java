package com.hs.feed.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bms.utils.Channel;
import com.hs.feed.constants.Constant;
import com.hs.feed.ui.FeedListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.events.EventHelper;
import app.events.ThemeColors;

/**
 * 频道管理：点击“我的频道”中的频道移到“其他频道”，点击“其他频道”中的频道加入“我的频道”
 * （第一个频道固定）。完成后通知信息流按新频道列表刷新。
 */
public class ChannelFragment extends Fragment {

    public static final int SPAN_COUNT = 4;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CHANNEL = 1;

    public List<Channel> mSelectedChannels = new ArrayList<>();
    public List<Channel> mUnSelectedChannels = new ArrayList<>();
    public Channel mCurrentChannel;
    public RecyclerView mRecyclerView;
    public ChannelAdapter mAdapter;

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
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ThemeColors.pageBackground);
        TextView close = new TextView(getContext());
        close.setText("\u2715");
        close.setTextSize(20);
        close.setTextColor(ThemeColors.titleColor);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        int size = (int) (48 * density);
        root.addView(close, new LinearLayout.LayoutParams(size, size));
        mRecyclerView = new RecyclerView(getContext());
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
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /**
     * 完成编辑：通知信息流，关闭页面
     */
    public void complete() {
        Channel current = mSelectedChannels.isEmpty() ? null : mSelectedChannels.get(0);
        for (Channel channel : mSelectedChannels) {
            if (mCurrentChannel != null && channel.channelCode != null
                    && channel.channelCode.equals(mCurrentChannel.channelCode)) {
                current = channel;
            }
        }
        EventHelper.EventHelperHolder.instance.postTabEdit(new ArrayList<>(mSelectedChannels),
                new ArrayList<>(mUnSelectedChannels), current);
        Activity activity = getActivity();
        if (activity instanceof FeedListActivity) {
            activity.onBackPressed();
        } else if (activity != null) {
            activity.finish();
        }
    }

    private void onChannelClick(int position) {
        int myCount = mSelectedChannels.size();
        if (position >= 1 && position <= myCount) {
            int index = position - 1;
            if (index == 0) {
                // 第一个频道固定
                return;
            }
            mUnSelectedChannels.add(0, mSelectedChannels.remove(index));
        } else if (position > myCount + 1) {
            int index = position - myCount - 2;
            mSelectedChannels.add(mUnSelectedChannels.remove(index));
        }
        mAdapter.notifyDataSetChanged();
    }

    class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mSelectedChannels.size() + mUnSelectedChannels.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 || position == mSelectedChannels.size() + 1 ? TYPE_TITLE : TYPE_CHANNEL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            textView.setGravity(viewType == TYPE_TITLE ? Gravity.START : Gravity.CENTER);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            int myCount = mSelectedChannels.size();
            if (position == 0) {
                textView.setText("\u2605");
                textView.setTextColor(ThemeColors.hintColor);
                textView.setOnClickListener(null);
                return;
            }
            if (position == myCount + 1) {
                textView.setText("+");
                textView.setTextColor(ThemeColors.hintColor);
                textView.setOnClickListener(null);
                return;
            }
            Channel channel = position <= myCount ? mSelectedChannels.get(position - 1)
                    : mUnSelectedChannels.get(position - myCount - 2);
            textView.setText(channel.title);
            boolean current = mCurrentChannel != null && mCurrentChannel.channelCode != null
                    && mCurrentChannel.channelCode.equals(channel.channelCode);
            textView.setTextColor(current ? ThemeColors.linkColor : ThemeColors.titleColor);
            textView.setBackgroundColor(position <= myCount ? ThemeColors.cardColor : Color.TRANSPARENT);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onChannelClick(pos);
                    }
                }
            });
        }
    }
}
