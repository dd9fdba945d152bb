package app.joke.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bc.datalayer.api.Urls;

import com.lornelio.browser.R;

/**
 * 分享笑话（系统分享面板）
 */
public class ShareUtils {

    /** the joke's page on the app's main host; its callers hand the joke's id as the share url */
    public static final String JOKE_PAGE = "/mpage/page/humor_detail";

    /**
     * @param type   分享平台，由分享面板决定
     * @param desc   分享内容
     * @param desc1  分享描述
     * @param id     笑话 id（分享链接由它生成）
     * @param icon   缩略图地址
     */
    public static void shareJoke(Activity activity, int type, String desc, String desc1, String id, String icon) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String link = Uri.parse(Urls.getDefaultHost()).buildUpon().encodedPath(JOKE_PAGE)
                .appendQueryParameter("id", id).build().toString();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc).append('\n');
        }
        if (!TextUtils.isEmpty(desc1)) {
            text.append(desc1).append('\n');
        }
        text.append(link);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, desc1);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("share_media", type);
        intent.putExtra("share_icon", icon);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_desc)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
