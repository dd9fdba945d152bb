/*
 * Forwards clicks on the about screen's bound views to the activity's onViewClicked. The
 * debouncing base class filters out repeated clicks before doClick runs.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.AboutActivity;
import com.lornelio.browser.activity.AboutActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class AboutBindingClickListener extends DebouncingOnClickListener {
    public final AboutActivity_ViewBinding binding;
    public final AboutActivity activity;

    public AboutBindingClickListener(AboutActivity_ViewBinding binding, AboutActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p) {
        // The clicked view is passed through, so onViewClicked can tell which bound view fired.
        activity.onViewClicked(p);
    }
}
