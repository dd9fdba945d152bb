/*
 * Toggles downloads from one button. While running it pauses them through the adapter. Otherwise
 * it resumes them, but only when the network is available and the activity says a resume is due.
 */
package download.ui.listener;

import android.view.View;

import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.R;
import com.lornelio.browser.download.ui.DownloadActivity;

import app.async.ToastManager;

public class RefreshListener implements View.OnClickListener
{
    public final DownloadActivity activity;

    public RefreshListener(DownloadActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (DownloadActivity.isRunning(activity))
        {
            // Pausing does not check the network, so it works offline.
            DownloadActivity.getAdapter(activity).pause();
        }
        else
        {
            // With no network the click ends at a toast and the resume check below is skipped.
            if (!NetUtils.isNetworkAvailable(DownloadActivity.getHostActivity(activity)))
            {
                ToastManager.getInstance().showShort(DownloadActivity.getHostActivity(activity),
                        DownloadActivity.getHostActivity(activity).getString(R.string.network_unavailable));
                return;
            }
            // If shouldResume is false, nothing happens and no message is shown.
            if (DownloadActivity.shouldResume(activity))
            {
                DownloadActivity.getAdapter(activity).resume();
            }
        }
    }
}
