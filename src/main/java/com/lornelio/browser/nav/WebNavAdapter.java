package com.lornelio.browser.nav;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.bc.datalayer.DataManagerImpl;
import com.bc.datalayer.model.SiteNavigationResp;
import com.bumptech.glide.Glide;
import com.lornelio.browser.R;

import java.util.ArrayList;
import java.util.List;

import app.async.AppConfig;
import app.async.DownloadCallback;
import app.nav.data.NavigationSitesObserver;

/**
 * The top-sites grid of the home page. The sites come from the app's navigation server; a tap opens the site.
 */
public class WebNavAdapter extends RecyclerView.Adapter<WebNavAdapter.SiteHolder> implements View.OnClickListener {

    public final Context context;
    public List<SiteNavigationResp.SiteNavigation> sites = new ArrayList<>();
    public DownloadCallback actionListener;

    public WebNavAdapter(Context context) {
        this.context = context;
        loadSites();
    }

    public static void setSites(WebNavAdapter adapter, List<SiteNavigationResp.SiteNavigation> sites) {
        adapter.sites = sites == null ? new ArrayList<SiteNavigationResp.SiteNavigation>() : new ArrayList<>(sites);
    }

    public void loadSites() {
        try {
            DataManagerImpl.SingletonHolder.INSTANCE.getSiteNavigation()
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(new NavigationSitesObserver(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActionListener(DownloadCallback listener) {
        this.actionListener = listener;
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = AppConfig.getDensity();
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (8 * density);
        item.setPadding(0, pad, 0, pad);
        item.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        ImageView icon = new ImageView(parent.getContext());
        int size = (int) (40 * density);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setTextSize(12);
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(parent.getResources().getColor(R.color.ej)); // reads on the day and the night page
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-2, -2);
        nameParams.topMargin = (int) (4 * density);
        item.addView(name, nameParams);
        item.setOnClickListener(this);
        return new SiteHolder(item, icon, name);
    }

    @Override
    public void onBindViewHolder(SiteHolder holder, int position) {
        SiteNavigationResp.SiteNavigation site = sites.get(position);
        holder.itemView.setTag(site);
        holder.name.setText(site.name);
        if (site.resourcesId != 0) {
            holder.icon.setImageResource(site.resourcesId);
        } else if (!TextUtils.isEmpty(site.iconUrl)) {
            try {
                Glide.with(context).load(site.iconUrl).into(holder.icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.icon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof SiteNavigationResp.SiteNavigation && actionListener != null) {
            String url = ((SiteNavigationResp.SiteNavigation) tag).linkUrl;
            if (!TextUtils.isEmpty(url)) {
                actionListener.onAction(65601540, url);
            }
        }
    }

    public static class SiteHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public SiteHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
