package com.alranix.notification.ui;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alranix.notification.model.NotificationEntity;

import lib.common.base.utils.AppIconLoader;
import lib.notify.module.AppResources;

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
        helper.setImageDrawable(AppResources.Id.app_icon, AppIconLoader.loadIcon(item.packageName));
        helper.setText(AppResources.Id.tv_app_name, AppIconLoader.loadLabel(item.packageName));
        helper.setText(AppResources.Id.tv_notification_desc, item.content);
    }
}
