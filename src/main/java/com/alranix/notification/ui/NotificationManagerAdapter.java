/*
 * RecyclerView adapter for the clean list. Each NotificationEntity row shows the icon and label
 * looked up from its package name, plus the notification's content text.
 */
package com.alranix.notification.ui;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alranix.notification.model.NotificationEntity;

import lib.common.base.utils.AppIconLoader;
import com.lornelio.browser.R;

import java.util.ArrayList;

/**
 * 清理通知适配器
 */
public class NotificationManagerAdapter extends BaseQuickAdapter<NotificationEntity, BaseViewHolder> {

    public NotificationManagerAdapter(
            @LayoutRes
            int layoutResId, @Nullable ArrayList<NotificationEntity> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NotificationEntity item) {
        // Icon and label come from the package, not from the notification, so every notification
        // from one app shows the same icon and name.
        helper.setImageDrawable(R.id.app_icon, AppIconLoader.loadIcon(item.packageName));
        helper.setText(R.id.tv_app_name, AppIconLoader.loadLabel(item.packageName));
        // The row shows only content; the title and other entity fields are not displayed.
        helper.setText(R.id.tv_notification_desc, item.content);
    }
}
