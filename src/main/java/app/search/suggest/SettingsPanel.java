package app.search.suggest;

import android.support.v4.app.Fragment;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings page of grouped on/off switches. Each switch is tagged with its {@link PanelTag}; the check
 * state of every switch is kept per group.
 */
public class SettingsPanel extends Fragment {

    /** where a switch sits in the panel */
    public static class PanelTag {
        public int groupPosition;
        public int childPosition;

        public PanelTag(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }
    }

    public final List<List<Boolean>> groupChecks = new ArrayList<>();
    public BaseExpandableListAdapter adapter;
    public boolean lastChecked;

    public static List<List<Boolean>> getGroupChecks(SettingsPanel panel) {
        return panel.groupChecks;
    }

    /** a switch changed: redraw the rows */
    public static void refreshChecked(SettingsPanel panel, boolean checked) {
        panel.lastChecked = checked;
        if (panel.adapter != null) {
            panel.adapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(BaseExpandableListAdapter adapter) {
        this.adapter = adapter;
    }
}
