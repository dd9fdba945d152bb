/*
 * Reads the app list from the shared app store on a background thread. It then hands the list to
 * the fragment on the main thread, ends the pull-to-refresh and turns refresh off, so the list
 * loads once.
 */
package app.notify.ui;

import android.os.AsyncTask;

import com.alranix.notification.ui.NotificationAppManagerFragment;

import app.notify.core.manager.AppComponents;
import app.notify.model.PkgInfo;

import java.util.List;

/**
 * 加载支持消息通知的app列表
 * 
 */
public class AppListLoadTask extends AsyncTask<Void, Void, List<PkgInfo>> {

    public final NotificationAppManagerFragment fragment;

    public AppListLoadTask(NotificationAppManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<PkgInfo> doInBackground(Void... voids) {
        List<PkgInfo> appList = AppComponents.getInstance().getAppStore().getApps();
        return appList;
    }

    @Override
    public void onPostExecute(List<PkgInfo> apps) {
        super.onPostExecute(apps);

        // onPostExecute runs on the main thread, which is why fragment views are updated here.
        NotificationAppManagerFragment.addApps(fragment, apps);
        NotificationAppManagerFragment.getRefreshLayout(fragment).finishRefresh();
        NotificationAppManagerFragment.getRefreshLayout(fragment).setEnableRefresh(false);
    }

}
