/*
 * Runs on the handler that AvatarLoadCallback posts to and sets the decoded bitmap on the
 * activity's header picture view; a bitmap that failed to decode arrives here as null.
 */
package app.uac.listeners;

import android.graphics.Bitmap;

import com.evtatec.uac.ui.UserMsgActivity;

public class AvatarShowRunnable implements Runnable {
    public final AvatarLoadCallback holder;
    public final Bitmap bitmap;
    public AvatarShowRunnable(AvatarLoadCallback holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        UserMsgActivity.getHeaderPicView(holder.activity).setImageBitmap(bitmap);
    }
}
