package app.resources4;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.bc.datalayer.DataManagerImpl;
import com.bc.datalayer.model.VersionResp;
import com.lornelio.browser.R;
import app.browser.popup.UpdateDialog;

import app.device.DevicesUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Asks the app's version server for a newer release and opens the update screen when there is one.
 */
public class AppUpdateManager {

    /**
     * @param activity  the screen asking
     * @param manual    the user asked: report "up to date" and failures
     * @param silent    never show the update screen, only check
     */
    public void checkUpdateWithOptions(final Activity activity, final boolean manual, final boolean silent) {
        final Context context = activity.getApplicationContext();
        final int currentVersion = getVersionCode(context);
        try {
            DataManagerImpl.SingletonHolder.INSTANCE.checkVersion(context.getPackageName(), DevicesUtils.getAndroidId(context),
                    DevicesUtils.getChannelNumber(), String.valueOf(currentVersion))
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(new Observer<VersionResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(VersionResp resp) {
                            VersionResp.Result result = resp == null ? null : resp.result;
                            if (result != null && result.versionCode > currentVersion && result.downloadUrl != null) {
                                if (!silent && !activity.isFinishing()) {
                                    new UpdateDialog(activity, result).show();
                                }
                            } else if (manual) {
                                Toast.makeText(context, R.string.update_latest, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (manual) {
                                Toast.makeText(context, R.string.update_check_failed, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
