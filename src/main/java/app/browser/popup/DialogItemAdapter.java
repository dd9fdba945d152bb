/*
 * List adapter for a CustomPopupWindow's items. It reads them through the static getItems accessor
 * on every call, so the count and rows follow the current list. Each row is a text view from
 * layout i0 showing the item's label in night or day colours and background. The row is tagged
 * with its MenuItem and uses the popup itself as click listener, so the clicked item is available
 * through getTag().
 */
package app.browser.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.browser.core.theme.ThemeManager;
import com.lornelio.browser.R;

public class DialogItemAdapter extends BaseAdapter {
    public final CustomPopupWindow dialog;

    public DialogItemAdapter(CustomPopupWindow customPopupWindow) {
        this.dialog = customPopupWindow;
    }

    @Override
    public int getCount() {
        return CustomPopupWindow.getItems(this.dialog).size();
    }

    @Override
    public Object getItem(int n) {
        return CustomPopupWindow.getItems(this.dialog).get(n);
    }

    @Override
    public long getItemId(int n) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        CustomPopupWindow.MenuItem menuItem = (CustomPopupWindow.MenuItem) CustomPopupWindow.getItems(this.dialog).get(n);
        // A recycled row is reused; only a null convertView inflates a new row, with no parent.
        if (view == null) {
            view = CustomPopupWindow.getInflater(this.dialog).inflate(R.layout.i0, null);
        }
        TextView textView = (TextView) view.findViewById(butterknife.R.id.text);
        textView.setText(menuItem.label);
        textView.setTextSize(17.0f);
        // The night check runs for every row, so rows built after a theme switch pick up the new
        // colours.
        if (ThemeManager.ThemeManager.isNightMode()) {
            textView.setTextColor(CustomPopupWindow.getContext(this.dialog).getResources().getColor(R.color.eb));
            this.dialog.getHelper().loadImage(textView, R.drawable.gq);
        } else {
            textView.setTextColor(CustomPopupWindow.getContext(this.dialog).getResources().getColor(R.color.jw));
            this.dialog.getHelper().loadImage(textView, R.drawable.gp);
        }
        view.setTag(menuItem);
        view.setOnClickListener(this.dialog);
        return view;
    }
}
