/*
 * Glide download target that ImageBitmapTarget creates for oversized images. Once the original
 * file is on disk, it computes a starting zoom with ImageUtils.getImageScale. It then loads the
 * file path into the owner's SubsamplingScaleImageView.
 */
package app.joke.listeners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.Context;
import android.graphics.PointF;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.lornelio.browser.joke.adapter.ImageGalleryAdapter;

import java.io.File;

import app.joke.util.ImageUtils;

/**
 * 图片文件加载目标类 - 保存到本地文件
 */
public class ImageFileTarget extends SimpleTarget<File> {
    
    /**
     * The owner supplies the adapter, used for a context, and the scale view that receives the
     * image.
     */
    public final ImageBitmapTarget owner;
    
    public ImageFileTarget(ImageBitmapTarget owner) {
        super(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        this.owner = owner;
    }
    
    @Override
    public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
        Context ctx = ImageGalleryAdapter.getContext(owner.galleryAdapter);
        float scale = ImageUtils.getImageScale(ctx, file.getAbsolutePath());
        // The ImageViewState starts the view at the top-left point (0,0) with that scale and no
        // rotation, so a tall image opens at its top.
        owner.scaleView.setImage(ImageSource.uri(file.getAbsolutePath()), new ImageViewState(scale, new PointF(0, 0), 0));
    }
}
