/*
 * Removes one notification row on tap: it drops the row from the adapter, deletes the entry from
 * the shared notification store and calls AppIconLoader.evict for its package. Once no rows
 * remain, the list views are hidden and the empty image is shown.
 */
package app.notify.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alranix.notification.model.NotificationEntity;
import com.alranix.notification.ui.NotificationManagerFragment;

import lib.common.base.utils.AppIconLoader;
import app.notify.core.manager.AppComponents;

/**
 * 移除条目
 */
public class RemoveItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final NotificationManagerFragment fragment;

    /**
     * 构造方法
     */
    public RemoveItemClickListener(NotificationManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        try {
            NotificationEntity item = ( NotificationEntity ) adapter.getItem( position );
            // A null item skips all three removals.
            if( item != null ) {

                adapter.remove( position );
                AppComponents.getInstance().getNotificationStore().remove(item);
                AppIconLoader.evict(item.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked outside the try, so the empty state still appears if a removal call threw.
        // Unlike after a full clean, the result layout is hidden here too.
        if( adapter.getData().size() == 0 ) {

            NotificationManagerFragment.getListLayout(fragment).setVisibility( View.GONE );
            NotificationManagerFragment.getRecyclerView(fragment).setVisibility(View.GONE);
            NotificationManagerFragment.getCleanButton(fragment).setVisibility(View.GONE);
            NotificationManagerFragment.getCleanResultLayout(fragment).setVisibility(View.GONE);
            NotificationManagerFragment.getEmptyImage(fragment).setVisibility(View.VISIBLE);
        }
    }
}
