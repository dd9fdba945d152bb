/*
 * Glide request listener that hides a loading view once a bitmap request ends, whether it
 * succeeded or failed.
 */
package app.joke.listeners;

import android.support.annotation.Nullable;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lornelio.browser.joke.adapter.ImageGalleryAdapter;

/**
 * 图片加载回调监听
 */
public class ImageLoadListener implements com.bumptech.glide.request.RequestListener<Bitmap> {
    
    public final ImageGalleryAdapter adapter;
    public final View view;
    
    public ImageLoadListener(ImageGalleryAdapter adapter, View targetView) {
        this.adapter = adapter;
        this.view = targetView;
    }
    
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, 
            Target<Bitmap> target, boolean isFirstResource) {
        // 加载失败时隐藏加载View
        view.setVisibility(View.GONE);
        // Returning false lets Glide go on with its normal failure handling, such as showing an
        // error placeholder.
        return false;
    }
    
    @Override
    public boolean onResourceReady(Bitmap resource, Object model, 
            Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // 加载完成后隐藏加载View
        view.setVisibility(View.GONE);
        // Returning false lets Glide still deliver the bitmap to its target; true would mean this
        // listener consumed it.
        return false;
    }
}
