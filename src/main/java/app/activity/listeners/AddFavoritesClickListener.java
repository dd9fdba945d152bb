/*
 * Routes clicks on the add-favorites screen by view id. The back button, a folder-picking view and
 * the title's right button each trigger different work on AddFavoritesActivity, and any other id
 * is ignored.
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;

import com.bc.datalayer.R;
import com.lornelio.browser.activity.AddFavoritesActivity;
import com.lornelio.browser.activity.MoveFavoritesActivity;

public class AddFavoritesClickListener implements View.OnClickListener {

    private final AddFavoritesActivity activity;

    public AddFavoritesClickListener(AddFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checks are nested: back goes to handleBack and then finish, a1y opens
        // MoveFavoritesActivity, title_right_button saves, and every other id returns without
        // doing anything.
        if (id != R.id.back) {
            if (id != com.lornelio.browser.R.id.a1y) {
                if (id == R.id.title_right_button) {
                    AddFavoritesActivity.handleSave(this.activity);
                    return;
                }
                return;
            }
            Intent intent = new Intent(this.activity, MoveFavoritesActivity.class);
            intent.setAction("action.type_select");
            // The current favorite's parent is passed as the preselected folder, or 0 when no
            // favorite is set; the result comes back to the activity under request code 101.
            intent.putExtra("default_checked", AddFavoritesActivity.getFavorite(this.activity) != null ? AddFavoritesActivity.getFavorite(this.activity).getParent() : 0);
            this.activity.startActivityForResult(intent, 101);
            return;
        }
        AddFavoritesActivity.handleBack(this.activity);
        this.activity.finish();
    }

}
