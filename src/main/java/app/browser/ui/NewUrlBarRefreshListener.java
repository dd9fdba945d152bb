/*
 * Click handler that passes action code 66125831 to the NewUrlBar's action listener. With no
 * listener registered, the click has no effect.
 */
package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.NewUrlBar;

public class NewUrlBarRefreshListener implements View.OnClickListener {
    public final NewUrlBar newUrlBar;

    public NewUrlBarRefreshListener(NewUrlBar newUrlBar) {
        this.newUrlBar = newUrlBar;
    }

    @Override
    public void onClick(View view) {
        if (NewUrlBar.getActionListener(this.newUrlBar) != null) {
            NewUrlBar.getActionListener(this.newUrlBar).onAction(66125831);
        }
    }
}
