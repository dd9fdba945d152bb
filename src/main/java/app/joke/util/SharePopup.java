package app.joke.util;

import android.app.Activity;
import android.text.TextUtils;

import com.bc.datalayer.model.JokeListResponse;
import com.lornelio.browser.R;

import app.resources4.AnalyticsTracker;

/**
 * 笑话分享入口
 */
public class SharePopup {

    public static final int TYPE_SYSTEM = 0;

    public void showSharePopup(Activity activity, JokeListResponse joke) {
        if (activity == null || joke == null) {
            return;
        }
        String desc = TextUtils.isEmpty(joke.content)
                ? activity.getResources().getString(R.string.share_no_content) : joke.content;
        String desc1 = activity.getResources().getString(R.string.share_desc);
        String icon = null;
        if (joke.videoInfoList != null && !joke.videoInfoList.isEmpty()) {
            icon = joke.videoInfoList.get(0).thumbnailUrl;
        } else if (joke.picUrlList != null && !joke.picUrlList.isEmpty()) {
            icon = joke.picUrlList.get(0).thumb;
        }
        ShareUtils.shareJoke(activity, TYPE_SYSTEM, desc, desc1, String.valueOf(joke.id), icon);
        AnalyticsTracker.logEvent(activity, "click_joke_share");
    }
}
