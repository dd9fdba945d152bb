/*
 * Opens DownloadActivity with the banner holder's context when the banner's action view is
 * clicked; the context is read at click time, and if it is null the click does nothing.
 */
package app.browser.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lornelio.browser.download.ui.DownloadActivity;

public class OpenDownloadsListener implements View.OnClickListener {

    public final BannerHolder owner;
    public OpenDownloadsListener(BannerHolder bannerHolder) {
        owner = bannerHolder;
    }

    @Override
    public void onClick(View v) {
        Context ctx = owner.context;
        if (ctx != null) {
            Intent it = new Intent(ctx, DownloadActivity.class);
            ctx.startActivity(it);
        }
    }
}
