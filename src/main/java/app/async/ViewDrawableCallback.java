/*
 * Callback used by DrawableLoader's View overload of loadImage: it sets a loaded drawable as the
 * view's background through dispatchDrawable, ignoring null views or drawables.
 */
package app.async;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewDrawableCallback implements DrawableLoader.Callback<View, Drawable> {

    public final DrawableLoader helper;

    public ViewDrawableCallback(DrawableLoader helper) {
        this.helper = helper;
    }

    @Override
    public void accept(View view, Drawable drawable) {
        if (view == null || drawable == null) {
            return;
        }

        DrawableLoader.dispatchDrawable(helper, view, drawable);
    }
}
