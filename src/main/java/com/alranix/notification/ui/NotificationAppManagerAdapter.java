/*
 * RecyclerView adapter for the app management list. Each PkgInfo row shows the icon and label
 * looked up from its package name, plus a selected or unselected check image chosen by its
 * selected flag.
 */
package com.alranix.notification.ui;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import lib.common.base.utils.AppIconLoader;
import com.lornelio.browser.R;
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
        helper.setImageDrawable(R.id.app_icon, AppIconLoader.loadIcon(item.packageName));
        helper.setText(R.id.tv_app_name, AppIconLoader.loadLabel(item.packageName));
        // The check image is set in both branches because rows are recycled. Setting it only for
        // selected items would leave a stale check on a reused row.
        if (item.selected) {
            helper.setImageResource(R.id.check_view, R.drawable.selected);
        } else {
            helper.setImageResource(R.id.check_view, R.drawable.unselected);
        }

    }
}
