package com.alranix.notification.ui;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import lib.common.base.utils.AppIconLoader;
import lib.notify.module.AppResources;
import app.notify.model.PkgInfo;

import java.util.ArrayList;

/**
 * 应用管理适配器
 */
public class NotificationAppManagerAdapter extends BaseQuickAdapter<PkgInfo, BaseViewHolder> {

    public NotificationAppManagerAdapter(
            @LayoutRes
            int layoutResId, @Nullable ArrayList<PkgInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PkgInfo item) {
        helper.setImageDrawable(AppResources.Id.app_icon, AppIconLoader.loadIcon(item.packageName));
        helper.setText(AppResources.Id.tv_app_name, AppIconLoader.loadLabel(item.packageName));
        if (item.selected) {
            helper.setImageResource(AppResources.Id.check_view, AppResources.Drawable2.selected);
        } else {
            helper.setImageResource(AppResources.Id.check_view, AppResources.Drawable2.unselected);
        }

    }
}
