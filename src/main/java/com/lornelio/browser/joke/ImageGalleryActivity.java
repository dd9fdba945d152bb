package com.lornelio.browser.joke;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelio.browser.joke.adapter.ImageGalleryAdapter;
import com.lornelio.browser.joke.view.MultiImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

import joke.ui.GalleryPageListener;
import joke.ui.ImageGalleryHandler;

/**
 * 图片/视频画廊：左右滑动查看笑话里的图片和视频。
 */
public class ImageGalleryActivity extends AppCompatActivity {
    public static final String TAG = "ImageGalleryActivity";
    public static final String EXTRA_ITEMS = "image_items";
    public static final String EXTRA_POSITION = "image_position";

    public ViewPager viewPager;
    public TextView sizeText;
    public ImageGalleryAdapter adapter;
    public ArrayList<MultiImageView.ItemBean> itemList;
    public Handler handler;

    public static void launch(Context context, ArrayList<MultiImageView.ItemBean> items, int position) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra(EXTRA_ITEMS, items);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemList = (ArrayList<MultiImageView.ItemBean>) getIntent().getSerializableExtra(EXTRA_ITEMS);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        handler = new ImageGalleryHandler(this);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sizeText = new TextView(this);
        sizeText.setTextColor(Color.WHITE);
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams sizeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        sizeParams.bottomMargin = margin;
        root.addView(sizeText, sizeParams);
        setContentView(root);

        adapter = new ImageGalleryAdapter(this, itemList);
        if (position >= 0 && position < itemList.size() && itemList.get(position).isVideo) {
            adapter.setPlayingPosition(position);
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new GalleryPageListener(this));
        viewPager.setCurrentItem(position, false);
        if (!itemList.isEmpty()) {
            sizeText.setText((position + 1) + "/" + itemList.size());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (ImageGalleryAdapter.TAG.equals(GSYVideoManager.instance().getPlayTag())) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    public static ArrayList<MultiImageView.ItemBean> getItemList(ImageGalleryActivity activity) {
        return activity.itemList;
    }

    public static TextView getSizeText(ImageGalleryActivity activity) {
        return activity.sizeText;
    }

    public static ImageGalleryAdapter getAdapter(ImageGalleryActivity activity) {
        return activity.adapter;
    }

    public static Handler getHandler(ImageGalleryActivity activity) {
        return activity.handler;
    }
}
