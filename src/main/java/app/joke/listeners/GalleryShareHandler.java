/*
 * Video player callback for a gallery item that overrides only onShare. It builds the share text,
 * a fixed description string, the item id as the link value and the thumbnail as the icon. It
 * passes them to ShareUtils.shareJoke, using the gallery adapter's context as the Activity.
 */
package app.joke.listeners;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelio.browser.joke.adapter.ImageGalleryAdapter;
import com.lornelio.browser.joke.view.MultiImageView;

import app.joke.util.ShareUtils;
import com.lornelio.browser.R;
import player.video.callback.VideoPlayerListenerBase;

/**
 * 画廊视频播放器自定义回调
 */
public class GalleryShareHandler extends VideoPlayerListenerBase {
    
    public final ImageGalleryAdapter adapter;
    public final MultiImageView.ItemBean bean;
    
    public GalleryShareHandler(ImageGalleryAdapter adapter, MultiImageView.ItemBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }
    
    @Override
    public void onShare(int type) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the share_no_content
        // string.
        String str_desc = TextUtils.isEmpty(bean.content) 
                ? ImageGalleryAdapter.getContext(adapter).getResources().getString(R.string.share_no_content) 
                : bean.content;
        String str_desc1 = ImageGalleryAdapter.getContext(adapter).getResources().getString(R.string.share_desc);
        String str_url = String.valueOf(bean.id);
        String str_icon = bean.imageInfo.thumb;
        // The cast requires the adapter's context to be an Activity, otherwise it throws
        // ClassCastException.
        ShareUtils.shareJoke((Activity) ImageGalleryAdapter.getContext(adapter), type, str_desc, str_desc1, str_url, str_icon);
    }
}
