package app.core.browser.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lornelio.browser.view.HorizontalScroller;
import com.lornelio.browser.view.UrlEditView;

/** The two pages (input history, suggestions) of the URL edit panel, swiped sideways. */
public class UrlEditScroller extends HorizontalScroller {
    public final UrlEditView owner;

    public UrlEditScroller(UrlEditView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }
}
