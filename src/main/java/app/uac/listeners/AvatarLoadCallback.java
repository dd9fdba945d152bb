/*
 * Decodes a downloaded avatar stream into a bitmap, closes the stream through the image loader,
 * then posts an AvatarShowRunnable to the activity's handler so the header picture view is updated
 * there.
 */
package app.uac.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtatec.uac.ui.UserMsgActivity;
import app.uac.sdk.ImageLoader;

import java.io.InputStream;

public class AvatarLoadCallback implements ImageLoader.Callback {

    public final UserMsgActivity activity;
    public AvatarLoadCallback(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStreamLoaded(InputStream inputStream) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // Closing comes after decodeStream has read the stream, so these two lines must stay in
        // this order.
        ImageLoader.get(UserMsgActivity.getContext(activity)).close(inputStream);
        UserMsgActivity.getHandler(activity).post(new AvatarShowRunnable(this, bitmap));
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
