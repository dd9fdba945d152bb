package lib.app.browser.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lornelio.browser.R;

import browser.settings.BrowserSettings;

/** The search engine picker of the settings screen: tapping an engine makes it the default and closes. */
public class SearchEngineDialog extends Dialog implements AdapterView.OnItemClickListener {
    public final ListView listView;
    public final String[] engines;

    public SearchEngineDialog(Context context, int themeResId) {
        super(context, themeResId);
        engines = context.getResources().getStringArray(R.array.coretab_search_engines);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, engines));
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(BrowserSettings.getInstance() != null && BrowserSettings.getInstance().isNightMode()
                ? Color.parseColor("#2b2b2b") : Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        int type = BrowserSettings.getInstance() != null ? BrowserSettings.getInstance().getSearchEngineType() : 0;
        if (type >= 0 && type < engines.length) {
            listView.setItemChecked(type, true);
        }
        super.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BrowserSettings settings = BrowserSettings.getInstance();
        if (settings != null) {
            settings.setSearchEngineType(position);
        }
        dismiss();
    }
}
