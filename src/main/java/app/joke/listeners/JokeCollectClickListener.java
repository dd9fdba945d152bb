/*
 * Toggles the collected state of one joke when its collect button is clicked. It checks for a
 * network connection, then a logged-in account, then a bound account. Only when all three pass
 * does it flip response.hasCollected, swap the icon and report through the adapter: "1" means
 * collect and "2" means uncollect, followed by the joke id. A failed check shows a toast, and may
 * also start an account sync or open the account screen.
 */
package app.joke.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bc.datalayer.model.JokeListResponse;
import com.blankj.utilcode.util.NetworkUtils;
import com.lornelio.browser.joke.adapter.JokeAdapter;

import app.account.AccountHelper;
import com.lornelio.browser.R;
import util.ToastUtils;

/**
 * 收藏
 */
public class JokeCollectClickListener implements View.OnClickListener {

    public final JokeAdapter adapter;
    public final JokeListResponse response;
    public final ImageView imageView;
    /**
     * Picks the day or night icon for the uncollected state; the collected icon is the same in
     * both modes.
     */
    public final boolean night;

    public JokeCollectClickListener(JokeAdapter adapter, JokeListResponse response, ImageView imageView, boolean night) {
        this.adapter = adapter;
        this.response = response;
        this.imageView = imageView;
        this.night = night;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(R.string.net_work_error, Toast.LENGTH_SHORT);
            return;
        }

        if (AccountHelper.getInstance(JokeAdapter.getCollectContext(adapter)).isLoggedIn()) {
            if (AccountHelper.getInstance(JokeAdapter.getCollectBindContext(adapter)).isBound()) {
                if (response.hasCollected) {
                    // The local flag and icon change before the report call is made, so the row
                    // updates at once.
                    response.hasCollected = false;
                    imageView.setImageResource(!night ? R.drawable.collect : R.drawable.collect_night);
                    JokeAdapter.reportCollect(adapter, "2", String.valueOf(response.id));
                } else {
                    response.hasCollected = true;
                    imageView.setImageResource(R.drawable.collected);
                    JokeAdapter.reportCollect(adapter, "1", String.valueOf(response.id));
                }
            } else {
                // Logged in but not bound: after the toast, the user info is synced again.
                ToastUtils.showToast(R.string.error_bind, Toast.LENGTH_SHORT);
                AccountHelper.getInstance(JokeAdapter.getCollectSyncContext(adapter)).syncUserInfo();
            }
        } else {
            // Not logged in: the account screen is shown, followed by a prompt toast.
            AccountHelper.getInstance(JokeAdapter.getCollectLoginContext(adapter)).showAccountUi();
            ToastUtils.showToast(JokeAdapter.getCollectPromptContext(adapter).getString(R.string.please_login_first));
        }
    }
}
