package app.search.suggest;

import android.view.View;

import com.lornelio.browser.adapter.BottomMenuAdapter;

/**
 * 菜单项点击监听器
 */
public class MenuItemClickListener implements View.OnClickListener {

    public final BottomMenuAdapter adapter;

    public final BottomMenuAdapter.MENU_SETTING menuSetting;

    public MenuItemClickListener(BottomMenuAdapter adapter, BottomMenuAdapter.MENU_SETTING menuSetting) {
        this.adapter = adapter;
        this.menuSetting = menuSetting;
    }

    @Override
    public void onClick(View v) {
        if (adapter.collected && (menuSetting == BottomMenuAdapter.MENU_SETTING.MENU_ADD_COLLECT || menuSetting == BottomMenuAdapter.MENU_SETTING.MENU_REFRESH)) {
            return;
        }
        adapter.listener.onMenuSelected(menuSetting);
    }
}
