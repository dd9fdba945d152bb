/*
 * Shows the item popup for a long-pressed history row, placed at the last touch x and at the row's
 * top y.
 */
package app.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.browser.R;
import com.lornelio.browser.fragment.HistoryFragment;
import com.lornelio.browser.model.RecordInfo;

import app.async.AppConfig;

public class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final HistoryFragment historyFragment;

    public HistoryItemLongClickListener(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
        // Group and child positions come from tags on the row view. A row that lacks either tag,
        // or any long press while the adapter is in edit mode, returns false, so the press is not
        // consumed.
        Object groupPosition = view.getTag(R.id.a4x);
        Object childPosition = view.getTag(R.id.a4v);
        if (groupPosition == null || childPosition == null) {
            return false;
        }
        Integer group = (Integer) groupPosition;
        Integer child = (Integer) childPosition;
        //如果在编辑状态，则长按无效
        if (HistoryFragment.getAdapter(historyFragment).isEditMode()) {
            return false;
        }
        RecordInfo item = HistoryFragment.getAdapter(historyFragment).getChild(group, child);

        int[] location = new int[2];
        view.getLocationInWindow(location);
        //如果XY没有获取到合适的值，则设置初期的坐标
        int deviceWidth = AppConfig.getScreenWidth() / 2;
        // The x position starts at half the screen width, for example 540 on a 1080-pixel screen.
        // A recorded touch x replaces it, but 0 counts as no touch, so a press at the very left
        // edge also falls back to the middle.
        int popoupX = deviceWidth;
        if (HistoryFragment.getTouchX(historyFragment) != 0) {
            popoupX = (int) HistoryFragment.getTouchX(historyFragment);
        }
        // y is the row's top in window coordinates, taken from getLocationInWindow.
        int popoupY = location[1];
        HistoryFragment.showItemPopup(historyFragment, item, popoupX, popoupY);

        return true;
    }
}
