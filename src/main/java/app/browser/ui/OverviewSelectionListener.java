/*
 * Reacts to cards dismissed in the multi-window overview. It forwards each dismissal to
 * MultiWindowManagerView. If the removed card was the first and the only one, it selects tab 0 in
 * the current incognito mode, selects card 0, and switches to it. The layout params for that
 * switch come from the card or, when there is no card, from a fallback placed near the bottom.
 */
package app.browser.ui;

import com.lornelio.browser.view.MultiWindowManagerView;
import com.wirelesspienetwork.overview.views.Overview;
import com.wirelesspienetwork.overview.views.OverviewCard;

import app.util.DensityUtil;

public class OverviewSelectionListener implements Overview.Callbacks {

    public final MultiWindowManagerView owner;

    public OverviewSelectionListener(MultiWindowManagerView multiWindowManagerView) {
        owner = multiWindowManagerView;
    }

    @Override
    public void onCardDismissed(int position) {
        // Captured before notifyCardDismissedOf runs, so it reflects the tab count at the moment
        // of dismissal.
        boolean wasLast = position == 0 && MultiWindowManagerView.getTabManager(owner).getCount(MultiWindowManagerView.isIncognito(owner)) <= 1;


        MultiWindowManagerView.notifyCardDismissedOf(owner, position);
        if (wasLast) {
            MultiWindowManagerView.getTabManager(owner).selectTab(
                    MultiWindowManagerView.getTabManager(owner).getTabAt(0, MultiWindowManagerView.isIncognito(owner))
            );
            MultiWindowManagerView.selectCardAt(owner, 0);

            MultiWindowManagerView.CardLayoutParams params = owner.new CardLayoutParams();

            OverviewCard cv = MultiWindowManagerView.getCurrentOverviewFor(owner).getCardAt(0);

            if (null != cv) {
                params.height = cv.contentView.getHeight();
                params.width = cv.contentView.getWidth();
                params.position = 0;

                params.translationY = (int) cv.getTranslationY();
            } else {
                params.width = 0;
                params.height = 0;
                // The fallback card starts 48 dp above the browser's bottom edge; at a height of
                // 1920 px and density 3 that is 1920 - 144 = 1776.
                params.translationY = MultiWindowManagerView.getBrowserHeight(owner) - DensityUtil.dipToPx(MultiWindowManagerView.getHostContext(owner), 48.0F);
                params.position = 0;
            }

            MultiWindowManagerView.switchCardOf(owner, 0, false, params);
        }
    }

    @Override
    public void onAllCardsDismissed() {

    }
}
