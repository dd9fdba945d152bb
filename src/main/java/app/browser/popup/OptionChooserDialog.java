/*
 * List dialog that lets the user pick between two user-agent values and saves the choice. preInit
 * compares the stored UA with R.string.zq to choose the preselected index. createOptionItems
 * builds the two labelled rows in the order of the index constants. onItemChosen writes the
 * matching UA string under browser_ua and updates the preference summary with the chosen row's
 * label.
 */
package app.browser.popup;

import android.content.Context;

import com.lornelio.browser.R;
import com.lornelio.browser.adapter.PrefChooseAdapter;
import com.lornelio.browser.settings.ListPreference;

import java.util.ArrayList;

import browser.settings.BrowserSettings;

public class OptionChooserDialog extends PrefChooseDialog {

    /**
     * Set only by the constructor that takes a ListPreference. onItemChosen dereferences it, so
     * that constructor is needed whenever a choice can be made.
     */
    public ListPreference preference;
    public static final int OPTION_FIRST = 0;
    public static final int OPTION_SECOND = 1;

    public OptionChooserDialog(Context context) {
        super(context);
    }

    public OptionChooserDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public OptionChooserDialog(Context context, ListPreference preference) {
        super(context);
        this.preference = preference;
    }

    @Override
    public void preInit() {
        String ua = BrowserSettings.getInstance().getBrowserUa();
        // trim lets stored values with stray spaces still match. Any other value, including an
        // unknown one, preselects the second option.
        checkedIndex = ua.trim().equals(context.getString(R.string.zq)) ?
                OPTION_FIRST : OPTION_SECOND;
    }

    @Override
    public ArrayList<PrefChooseAdapter.PrefItem> createOptionItems() {
        ArrayList<PrefChooseAdapter.PrefItem> items = new ArrayList<>();

        // Row order must follow OPTION_FIRST and then OPTION_SECOND, because the chosen position
        // is compared with these constants.
        PrefChooseAdapter.PrefItem prefItem_one = new PrefChooseAdapter.PrefItem();
        prefItem_one.title = context.getString(R.string.zj);
        items.add(prefItem_one);

        PrefChooseAdapter.PrefItem prefItem_two = new PrefChooseAdapter.PrefItem();
        prefItem_two.title = context.getString(R.string.zi);
        items.add(prefItem_two);

        return items;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.gp);
    }

    @Override
    public void onItemChosen(int firstCheckStatus) {
        BrowserSettings.getInstance().setStringPref("browser_ua",
                firstCheckStatus == OPTION_FIRST ?
                        context.getString(R.string.zq) :
                        context.getString(R.string.zp));
        // Update list preference summary
        preference.setSummary(
                firstCheckStatus == OPTION_FIRST ?
                        context.getString(R.string.zj) :
                        context.getString(R.string.zi));
    }
}
