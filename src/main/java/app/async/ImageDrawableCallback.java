package app.async;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ImageDrawableCallback implements DrawableLoader.Callback<View, Drawable> {

    public final DrawableLoader helper;

    public ImageDrawableCallback(DrawableLoader helper) {
        this.helper = helper;
    }

    @Override
    public void accept(View view, Drawable drawable) {
        if (view == null || drawable == null) {
            return;
        }

        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            DrawableLoader.dispatchDrawable(helper, view, drawable);
        }
    }
}
