/*
 * Carries one finished load from a worker thread to ResultHandler: the target view, the URL it was
 * loaded for, the bitmap or null, the displayer, and whether it came from the disk cache.
 */
package com.bc.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bc.imageloader.display.ImageDisplayer;

public class ImageResult {
    public ImageResult(ImageView imageView, String url, Bitmap bitmap, ImageDisplayer transformation,
                       boolean fromDisk) {
        this.imageView = imageView;
        this.url = url;
        this.bitmap = bitmap;
        this.transformation = transformation;
        this.fromDisk = fromDisk;
    }

    public ImageView imageView;
    public String url;
    public Bitmap bitmap;
    public boolean fromDisk;
    public ImageDisplayer transformation;
}
