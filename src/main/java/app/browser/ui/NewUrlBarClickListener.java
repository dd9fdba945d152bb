/*
 * On click, sends action 65601546 with argument 4 through onActionWithArg to the NewUrlBar's
 * action listener, if one is set.
 */
package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.NewUrlBar;

public class NewUrlBarClickListener implements View.OnClickListener {
    public final NewUrlBar newUrlBar;

    public NewUrlBarClickListener(NewUrlBar newUrlBar) {
        this.newUrlBar = newUrlBar;
    }

    @Override
    public void onClick(View view) {
        if (NewUrlBar.getActionListener(this.newUrlBar) != null) {
            NewUrlBar.getActionListener(this.newUrlBar).onActionWithArg(65601546, 4);
        }
    }
}
