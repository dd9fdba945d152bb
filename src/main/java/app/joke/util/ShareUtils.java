package app.joke.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lornelio.browser.R;

/**
 * 分享笑话（系统分享面板）
 */
public class ShareUtils {

    /**
     * @param type   分享平台，由分享面板决定
     * @param desc   分享内容
     * @param desc1  分享描述
     * @param id     笑话 id（分享链接由服务端生成，系统分享面板只带文字）
     * @param icon   缩略图地址
     */
    public static void shareJoke(Activity activity, int type, String desc, String desc1, String id, String icon) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc);
        }
        if (!TextUtils.isEmpty(desc1)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(desc1);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, desc1);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_desc)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
