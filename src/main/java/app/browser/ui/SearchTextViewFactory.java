/*
 * Gives the ViewSwitcher each child TextView it asks for, inflated from a layout in the
 * HomeSearchView's context; the cast fails if that layout's root is not a TextView.
 */
package app.browser.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lornelio.browser.R;
import com.lornelio.browser.view.HomeSearchView;

public class SearchTextViewFactory implements ViewSwitcher.ViewFactory {

    public final HomeSearchView owner;
    public SearchTextViewFactory(HomeSearchView homeSearchView) {
        owner = homeSearchView;
    }

    @Override
    public View makeView() {
        TextView tv = (TextView) TextView.inflate(owner.getContext(), R.layout.il, null);
        return tv;
    }
}
