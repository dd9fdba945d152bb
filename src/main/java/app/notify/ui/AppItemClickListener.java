/*
 * Toggles an app's selection when its row is tapped. It keeps the item's selected flag in step
 * with the shared app store, then redraws only that row through the fragment's adapter.
 */
package app.notify.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alranix.notification.ui.NotificationAppManagerFragment;

import app.notify.core.manager.AppComponents;
import app.notify.model.PkgInfo;

/**
 * 选择应用时的响应事件
 */
public class AppItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final NotificationAppManagerFragment fragment;

    /**
     * 构造方法
     */
    public AppItemClickListener(NotificationAppManagerFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick( BaseQuickAdapter adapter, View view, int position ) {

        try {
            PkgInfo app = (PkgInfo) adapter.getItem(position);

            // A selected app is removed from the store and an unselected one added, with the flag
            // flipped to match. Any exception, such as a cast failure or null item, is printed and
            // that row is not redrawn.
            if( app.selected ) {

                app.selected = false;
                AppComponents.getInstance().getAppStore().removeApp(app);
            } else {
                AppComponents.getInstance().getAppStore().addApp(app);
                app.selected = true;
            }

            NotificationAppManagerFragment.getAdapter(fragment).notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
