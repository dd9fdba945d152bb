/*
 * Executed on LoginOrBindActivity's handler; it sets the decoded captcha bitmap on the code image
 * view, which is cleared if decoding produced null.
 */
package app.uac.listeners;

import android.graphics.Bitmap;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class CaptchaShowRunnable implements Runnable {
    public final CaptchaLoadCallback owner;
    public final Bitmap bitmap;

    public CaptchaShowRunnable(CaptchaLoadCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        LoginOrBindActivity.getCodeImage(owner.activity).setImageBitmap(bitmap);
    }
}
