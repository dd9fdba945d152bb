/*
 * Shows the share popup for a joke on click, creating the adapter's SharePopup on first use and
 * reusing it afterwards.
 */
package app.joke.listeners;

import android.app.Activity;
import android.view.View;

import com.bc.datalayer.model.JokeListResponse;
import com.lornelio.browser.joke.adapter.JokeAdapter;

import app.joke.util.SharePopup;

/**
 * 分享
 */
public class JokeShareClickListener implements View.OnClickListener {

    public final JokeAdapter adapter;
    public final JokeListResponse response;

    public JokeShareClickListener(JokeAdapter adapter, JokeListResponse response) {
        this.adapter = adapter;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        if (JokeAdapter.getSharePopup(adapter) == null) {
            JokeAdapter.setSharePopup(adapter, new SharePopup());
        }
        // The adapter's popup activity is cast to Activity, so it must be one.
        JokeAdapter.getSharePopup(adapter).showSharePopup((Activity) JokeAdapter.getPopupActivity(adapter), response);
    }
}
