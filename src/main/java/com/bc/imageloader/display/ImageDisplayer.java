package com.bc.imageloader.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in its view (plain, faded in, rounded ...).
 */
public interface ImageDisplayer {
    void display(Bitmap bitmap, ImageView imageView);
}
