/*
 * Toggles the like on one joke when its like button is clicked. It applies the same network, login
 * and binding checks as collecting, then flips response.hasLiked and changes likeCount by one. It
 * shows the new count through CountFormatter, swaps the icon and reports "1" for like or "2" for
 * unlike. The adapter's lastRefreshTime and refreshInterval are shared by all rows and throttle
 * repeated toggles.
 */
package app.joke.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bc.datalayer.model.JokeListResponse;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelio.browser.joke.adapter.JokeAdapter;

import app.account.AccountHelper;
import lib.browser.core.utils.CountFormatter;
import com.lornelio.browser.R;
import util.ToastUtils;

/**
 * 点赞
 */
public class JokeLikeClickListener implements View.OnClickListener {

    public final JokeAdapter adapter;
    public final JokeListResponse response;
    public final BaseViewHolder holder;
    public final ImageView imageView;
    public final boolean night;

    public JokeLikeClickListener(JokeAdapter adapter, JokeListResponse response, BaseViewHolder holder, ImageView imageView, boolean night) {
        this.adapter = adapter;
        this.response = response;
        this.holder = holder;
        this.imageView = imageView;
        this.night = night;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(R.string.net_work_error, Toast.LENGTH_SHORT);
            return;
        }
        if (AccountHelper.getInstance(JokeAdapter.getLikeContext(adapter)).isLoggedIn()) {
            if (AccountHelper.getInstance(JokeAdapter.getLikeBindContext(adapter)).isBound()) {
                long now = System.currentTimeMillis();
                // A toggle happens only if more than refreshInterval ms have passed since
                // lastRefreshTime. For example, with an interval of 1000 and a like at t=5000, a
                // click at t=5500 does nothing.
                if (now - adapter.lastRefreshTime > adapter.refreshInterval) {
                    if (response.hasLiked) {
                        // The count and text change locally before the report call, so the row
                        // updates at once.
                        response.likeCount--;
                        response.hasLiked = false;
                        holder.setText(R.id.tv_like_count, CountFormatter.format(response.likeCount));
                        imageView.setImageResource(!night ? R.drawable.like : R.drawable.like_night);
                        JokeAdapter.reportLike(adapter, "2", String.valueOf(response.id));
                    } else {
                        response.likeCount++;
                        response.hasLiked = true;
                        holder.setText(R.id.tv_like_count, CountFormatter.format(response.likeCount));
                        imageView.setImageResource(R.drawable.liked);
                        JokeAdapter.reportLike(adapter, "1", String.valueOf(response.id));
                    }
                }
                // The time is stamped after every bound click, even a throttled one, so rapid
                // clicks keep extending the wait.
                adapter.lastRefreshTime = System.currentTimeMillis();
                // If the joke ends up unliked, the time resets to 0, so the next click passes the
                // check unless refreshInterval is huge. Only liking starts the cooldown, which
                // blocks an immediate unlike.
                if (!response.hasLiked) adapter.lastRefreshTime = 0l;
            } else {
                ToastUtils.showToast(R.string.error_bind, Toast.LENGTH_SHORT);
                // Logged in but not bound: after the toast, the user info is synced again.
                AccountHelper.getInstance(JokeAdapter.getLikeSyncContext(adapter)).syncUserInfo();
            }
        } else {
            AccountHelper.getInstance(JokeAdapter.getLikeLoginContext(adapter)).showAccountUi();
            ToastUtils.showToast(JokeAdapter.getLikePromptContext(adapter).getString(R.string.please_login_first));
        }
    }
}
