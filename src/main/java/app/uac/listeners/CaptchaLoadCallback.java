/*
 * Works like AvatarLoadCallback but for the captcha image. It decodes the stream into a bitmap on
 * the loader's callback thread, closes the stream through the loader once decoding has read it,
 * and posts a CaptchaShowRunnable to the activity's handler.
 */
package app.uac.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtatec.uac.ui.LoginOrBindActivity;
import app.uac.sdk.ImageLoader;

import java.io.InputStream;

public class CaptchaLoadCallback implements ImageLoader.Callback {
    public final LoginOrBindActivity activity;
    public CaptchaLoadCallback(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStreamLoaded(InputStream inputStream) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        ImageLoader.get(LoginOrBindActivity.getContext(this.activity))
                .close(inputStream);
        LoginOrBindActivity.getHandler(activity).post(new CaptchaShowRunnable(this, bitmap));
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
