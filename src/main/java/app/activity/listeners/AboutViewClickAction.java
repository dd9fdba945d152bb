package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.AboutActivity;
import com.lornelio.browser.activity.AboutActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click listener created by the {@link AboutActivity} view binding.
 * Forwards clicks to the activity.
 */
public class AboutViewClickAction extends DebouncingOnClickListener {

    private final AboutActivity_ViewBinding binding;
    private final AboutActivity activity;

    public AboutViewClickAction(AboutActivity_ViewBinding binding, AboutActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Only clicks that pass the superclass debounce reach here. The view is passed on unchanged,
     * and the activity picks the action from it.
     */
    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }

}
