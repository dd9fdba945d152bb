/*
 * Base single-choice preference dialog. The constructor inflates a list layout and fills a
 * PrefChooseAdapter from createOptionItems, marking checkedIndex as the initial choice. It adds a
 * negative button handled by DialogDismisser and a positive button handled by
 * ChooseDialogOkListener. Tapping a row only marks it in the adapter; subclasses receive the
 * confirmed index in onItemChosen only when OK is pressed.
 */
package app.browser.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lornelio.browser.R;
import com.lornelio.browser.adapter.PrefChooseAdapter;

import app.browser.core.theme.ThemeManager;

import java.util.ArrayList;

public class PrefChooseDialog extends CustomDialog {
    public static final String TAG = "Ba";

    public PrefChooseAdapter adapter;

    public int checkedIndex;
    public View contentView;
    public ListView listView;

    public PrefChooseDialog(Context context) {
        super(context);
        initView();
        setCustomContent(contentView);
    }

    public PrefChooseDialog(Context context, int i) {
        super(context, i);
        initView();
        setCustomContent(contentView);
    }

    /**
     * Runs first inside initView, before the adapter reads checkedIndex, so an override can
     * prepare that value or other state.
     */
    public void preInit() {
    }

    public void onItemChosen(int chooseIndex) {
    }

    /**
     * Returns no rows here; subclasses override it to supply the list the adapter shows.
     */
    public ArrayList<PrefChooseAdapter.PrefItem> createOptionItems() {
        return null;
    }

    public void initView() {
        preInit();
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.ck, null);
        if (this.contentView != null) {
            setTitle(R.string.aan);
            this.listView = (ListView) this.contentView.findViewById(R.id.uc);
            ArrayList<PrefChooseAdapter.PrefItem> items = createOptionItems();
            this.adapter = new PrefChooseAdapter(getContext(), items, this.checkedIndex);
            this.adapter.setNightMode(ThemeManager.instance.isNightMode());
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener((adapterView, view, i, j) -> {
                this.adapter.OnItemChecked(i);
            });
            bindListeners();
        }
    }

    /**
     * Re-themes the dialog frame, then switches the adapter's row styling so the list follows
     * night mode.
     */
    @Override
    public void onStatusChanged(boolean z, int i, String str) {
        applyTheme(z, i);
        this.adapter.setNightMode(z);
    }

    private void bindListeners() {
        setNegativeButtonRes(R.string.h6, new DialogDismisser(this));
        setPositiveButton(R.string.y4, new ChooseDialogOkListener(this));
    }
}
