/*
 * Opens this app's store listing and checks whether a package is installed. The listing opens in
 * the Play Store app when it is present, otherwise as the web store page.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.text.TextBuilder;

public class MarketUtils {

    public static final String MARKET_URL_PREFIX = "market://details?id=";

    public static final String WEB_STORE_URL_PREFIX =
        "https://play.google.com/store/apps/details?id=";

    public static void openAppStore(Context context) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean isInstalledStore = MarketUtils.isAppInstalled(context, "com.android.vending");

        if (isInstalledStore) {
            intent.setData(Uri.parse(TextBuilder.start(MARKET_URL_PREFIX).append(context.getPackageName()).toString()));
            // Pins the intent to the store app, so the market link is not offered to other
            // handlers.
            intent.setPackage("com.android.vending");
        } else {
            intent.setData(Uri.parse(TextBuilder.start(WEB_STORE_URL_PREFIX).append(context.getPackageName()).toString()));
            String packageName = context.getPackageName();
            // Targets this app's own package, so the web link opens in one of this app's
            // activities.
            intent.setPackage(packageName);
        }
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context aContext, String aAppName) {

        boolean check_result = false;

        if (aAppName == null || aAppName.isEmpty()) {

            return check_result;
        }

        PackageInfo info = null;
        try {
            // Flags 0 fetch only basic info. A missing package throws, which leaves info null and
            // the result false.
            info = aContext.getPackageManager().getPackageInfo(aAppName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            check_result = true;
        }

        return check_result;
    }
}
