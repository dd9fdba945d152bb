/*
 * Lists VideoItem entries in a dialog and reports the tapped row's index to a callback.
 * showSwitchDialog stores the items and callback, builds the list view and sizes the window, but
 * it does not call show itself. Tapping a row dismisses the dialog and then calls onSelect with
 * that row's position.
 */
package player.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import com.lornelio.browser.R;
import app.player.core.video.model.VideoItem;

public class SwitchVideoDialog extends Dialog {

    public Context context;
    public ListView listView = null;
    public ArrayAdapter<VideoItem> adapter = null;
    public List<VideoItem> items;
    public SwitchCallback callback;

    public SwitchVideoDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showSwitchDialog(List<VideoItem> items, SwitchCallback callback) {
        this.callback = callback;
        this.items = items;
        View view = LayoutInflater.from(context).inflate(R.layout.play_switch_video_dialog, null);
        listView = (ListView)view.findViewById(R.id.switch_dialog_list);
        setContentView(view);
        // ArrayAdapter fills each row of the item layout with the VideoItem's toString text.
        adapter = new ArrayAdapter<>(context, R.layout.play_switch_video_dialog_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SwitchItemClickListener());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 80% of the screen width, so a 1080 px screen gives 864 px.
        layoutParams.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(layoutParams);
    }

    private class SwitchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismiss();
            // position indexes the items list passed to showSwitchDialog.
            callback.onSelect(position);
        }
    }

    public interface SwitchCallback {
        void onSelect(int position);
    }

}
