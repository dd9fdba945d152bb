/*
 * Fills a grid of eight bottom-menu cells, one per MENU_SETTING constant in declaration order.
 * Each bind reads the night-mode and no-record flags from BrowserSettings, and the collected flag
 * given at construction, to pick icons. It then attaches a MenuItemClickListener holding this
 * adapter and the cell's setting. That listener can read the collected flag and the
 * MenuSelectListener through the static accessors.
 */
package com.lornelio.browser.adapter;

import android.support.annotation.NonNull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.BottomMenuActivity;

import browser.settings.BrowserSettings;
import app.search.suggest.MenuItemClickListener;

/**
 * Description: 底部弹窗适配器
 * <p>
 *     九宫格适配器
 * </p>
 */

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.ViewHolder> {


    /**
     * Declaration order is the grid order: each constant's ordinal equals its adapter position, so
     * reordering constants moves cells and adding one adds a cell.
     */
    public enum  MENU_SETTING{
        MENU_NIGHT_MODE,
        MENU_NO_RECORD,
        MENU_COLLECT_HISTORY,
        MENU_ADD_COLLECT,
        MENU_DOWNLOAD,
        MENU_REFRESH,
        MENU_BASE_SETTING,
        MENU_NOTIFY_CLEAN
    }

    public Context context;
    public BottomMenuActivity.MenuSelectListener listener;
    /**
     * Set in the constructor; no method here changes it.
     */
    public boolean collected;


    public BottomMenuAdapter(Context context, BottomMenuActivity.MenuSelectListener listener,boolean isCollected) {
        this.context = context;
        this.listener = listener;
        this.collected = isCollected;
    }

    public static boolean isCollected(BottomMenuAdapter adapter) {
        return adapter.collected;
    }

    public static BottomMenuActivity.MenuSelectListener getListener(BottomMenuAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        return MENU_SETTING.values().length;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions outside the enum range are left unbound.
        if (position >= 0  && position < MENU_SETTING.values().length){
          boolean nightMode = BrowserSettings.getInstance().isNightMode();
          MENU_SETTING curSetting = MENU_SETTING.values()[position];
          // Every constant has a branch below, so these zeros never reach setText or getDrawable.
          int icon = 0;
          int text = 0;
          if (curSetting == MENU_SETTING.MENU_NIGHT_MODE){
              icon = nightMode ? R.drawable.a9f : R.drawable.a9e;
              text = R.string.vn;
          }   else if (curSetting == MENU_SETTING.MENU_NO_RECORD){
              icon = BrowserSettings.getInstance().isNoRecord() ? R.drawable.a9i : R.drawable.a9h;
              text = R.string.vo;
          }   else if (curSetting == MENU_SETTING.MENU_COLLECT_HISTORY){
              icon = R.drawable.a9a;
              text = R.string.px;
          }   else if (curSetting == MENU_SETTING.MENU_ADD_COLLECT){
                // Three states: when not collected, a98 is used regardless of theme; when
                // collected, a9_ is used at night and a99 by day.
                icon = collected ?
                        (nightMode ? R.drawable.a9_ : R.drawable.a99) : R.drawable.a98;
                text = R.string.vh;
          }   else if (curSetting == MENU_SETTING.MENU_DOWNLOAD){
                icon = R.drawable.a9c;
                text = R.string.vk;
          }   else if (curSetting == MENU_SETTING.MENU_REFRESH){
                // As with the add-collect cell, this icon follows the collected flag and, when
                // collected, night mode.
                icon = collected ?
                        (nightMode ? R.drawable.a9l : R.drawable.a9k) : R.drawable.a9j;
                text = R.string.vr;
          }   else if (curSetting == MENU_SETTING.MENU_BASE_SETTING){
                icon = R.drawable.a9m;
                text = R.string.vs;
          }   else if (curSetting == MENU_SETTING.MENU_NOTIFY_CLEAN){
                icon = R.drawable.a9g;
                text = R.string.vp;
          }
          holder.title.setText(text);
          holder.icon.setImageDrawable(context.getDrawable(icon));
          // A fresh listener is created on each bind and carries the setting, so a recycled holder
          // always acts as its current cell.
          holder.itemView.setOnClickListener(new MenuItemClickListener(this,curSetting));
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.am,viewGroup,false));
    }


    /**
     * Caches the title and icon views of one cell so binds skip findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.a5x);
            icon = (ImageView) itemView.findViewById(R.id.of);
        }
    }

}
