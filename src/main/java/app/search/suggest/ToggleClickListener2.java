package app.search.suggest;

import android.view.View;
import android.widget.ToggleButton;

import com.lornelio.browser.fragment.HistoryFragment;

/**
 * Delegates a click on a view to the ToggleButton stored as the view's tag.
 */
public class ToggleClickListener2 implements View.OnClickListener {

	public final HistoryFragment owner;
	
	public ToggleClickListener2(HistoryFragment fragment) {
		owner = fragment;
	}
	
	/**
	 * The clicked view's tag must be a ToggleButton. performClick toggles it and runs its own
	 * click listeners.
	 */
	@Override
	public void onClick(View view) {
		((ToggleButton)view.getTag()).performClick();
	}
}
