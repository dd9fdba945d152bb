package com.lornelio.browser.joke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bc.datalayer.model.JokeListResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lornelio.browser.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片控件：一张图时按宽度显示大图，多张图时每行三张。
 */
public class MultiImageView extends LinearLayout {

    public static final int MAX_PER_ROW = 3;

    /**
     * 一个图片或视频条目
     */
    public static class ItemBean implements Serializable {
        public static final long serialVersionUID = 1L;
        public String id;
        public String content;
        public boolean isVideo;
        public String videoUrl;
        public JokeListResponse.ImageInfo imageInfo;

        public ItemBean() {
        }

        public ItemBean(String id, String content, JokeListResponse.ImageInfo imageInfo) {
            this.id = id;
            this.content = content;
            this.imageInfo = imageInfo;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<ItemBean> list);
    }

    public List<ItemBean> itemBeans = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    public int spacing;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 图片列表
     */
    public void setList(List<JokeListResponse.ImageInfo> list) {
        List<ItemBean> beans = new ArrayList<>();
        if (list != null) {
            for (JokeListResponse.ImageInfo info : list) {
                beans.add(new ItemBean(null, null, info));
            }
        }
        setItemBeanList(beans);
    }

    public void setItemBeanList(List<ItemBean> list) {
        itemBeans = list == null ? new ArrayList<ItemBean>() : list;
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        int count = itemBeans.size();
        if (count == 0) {
            return;
        }
        int width = getMeasuredWidth() > 0 ? getMeasuredWidth()
                : getResources().getDisplayMetrics().widthPixels;
        if (count == 1) {
            addView(createItem(0), new LayoutParams(LayoutParams.MATCH_PARENT, width * 2 / 3));
            return;
        }
        int itemSize = (width - spacing * (MAX_PER_ROW - 1)) / MAX_PER_ROW;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % MAX_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemSize);
                if (i > 0) {
                    rowParams.topMargin = spacing;
                }
                addView(row, rowParams);
            }
            LayoutParams params = new LayoutParams(itemSize, itemSize);
            if (i % MAX_PER_ROW != 0) {
                params.leftMargin = spacing;
            }
            row.addView(createItem(i), params);
        }
    }

    private View createItem(final int position) {
        ItemBean bean = itemBeans.get(position);
        FrameLayout frame = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (bean.imageInfo != null) {
            String url = bean.imageInfo.thumb != null ? bean.imageInfo.thumb : bean.imageInfo.url;
            try {
                Glide.with(getContext()).load(url)
                        .apply(new RequestOptions().placeholder(R.drawable.joke_load_video_default)
                                .error(R.drawable.joke_load_video_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, itemBeans);
                }
            }
        });
        return frame;
    }
}
