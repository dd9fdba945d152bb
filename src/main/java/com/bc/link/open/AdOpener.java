package com.bc.link.open;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bc.util.ActionResolver;

/**
 * Opens a link of an ad outside the SDK (browser, app link, intent url).
 */
public class AdOpener {

    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setSelector(null);
            ComponentName target = intent.resolveActivity(context.getPackageManager());
            if (target != null && !ActionResolver.isExternallyReachable(context, target, false)) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
