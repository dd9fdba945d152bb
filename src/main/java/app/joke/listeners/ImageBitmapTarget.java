/*
 * Glide target that receives a gallery image as a full-size bitmap and chooses the view that shows
 * it. Ordinary images go straight into the DragPhotoView. Very tall or very long images hide that
 * view and show the SubsamplingScaleImageView instead. They also start a second Glide download of
 * the same url to a file, and ImageFileTarget then loads that file into the scale view.
 */
package app.joke.listeners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lornelio.browser.joke.adapter.ImageGalleryAdapter;
import com.lornelio.browser.view.photoview.DragPhotoView;

/**
 * 图片位图加载目标类
 */
public class ImageBitmapTarget extends SimpleTarget<Bitmap> {
    
    public final String url;
    public final DragPhotoView photoView;
    public final SubsamplingScaleImageView scaleView;
    public final ImageGalleryAdapter galleryAdapter;
    
    public ImageBitmapTarget(
            ImageGalleryAdapter adapter, 
            DragPhotoView photoView, 
            SubsamplingScaleImageView scaleView, 
            String url) {
        // SIZE_ORIGINAL asks Glide for the bitmap at its source dimensions, so the height check
        // below sees the real size.
        super(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        this.galleryAdapter = adapter;
        this.photoView = photoView;
        this.scaleView = scaleView;
        this.url = url;
    }
    
    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Object[] args = new Object[] {"hwh", "拿到图片的高：" + height + "宽：" + width};
        
        // 过高或过长的图片改用分块加载的大图控件显示
        boolean shouldUseNormalView = height <= 1920 && height / width <= 8;
        // height / width is integer division. A 1000x100 image gives 10 and goes to the scale
        // view, while 1900x240 gives 7 and stays in the normal view. Any image taller than 1920
        // pixels always goes to the scale view.
        if (shouldUseNormalView) {
            photoView.setImageBitmap(bitmap);
        } else {
            photoView.setVisibility(View.GONE);
            scaleView.setVisibility(View.VISIBLE);
            // The decoded bitmap is not reused here; the scale view is fed from the downloaded
            // file.
            ImageGalleryAdapter.getRequestManager(galleryAdapter)
                    .load(url)
                    .downloadOnly(new ImageFileTarget(this));
        }
    }
}
