/*
 * Runs once, after a layout of the URL edit view's indicator. It measures the right tab's text at
 * 14 density-scaled pixels and stores that width as the icon width. It then centres the search and
 * home margins under the right and left tabs, and shows the indicator.
 */
package app.browser.ui;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewTreeObserver;

import app.async.AppConfig;

import com.lornelio.browser.view.UrlEditView;

/**
 * This class is a layout listener that adjusts the search and home margins in url edit view and updates icon margins.
 */
public class UrlEditLayoutListener3 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final UrlEditView urlEditView;

    public UrlEditLayoutListener3(UrlEditView urlEditView) {
        this.urlEditView = urlEditView;
    }

    @Override
    public void onGlobalLayout() {
        String searchText = UrlEditView.getTabRight(this.urlEditView).getText().toString();
        TextPaint paint = new TextPaint();
        paint.setTextSize(AppConfig.getDensity() * 14.0f);
        int searchTextR = (int) (paint.measureText(searchText) + 0.5f);
        UrlEditView.setIconWidth(this.urlEditView, searchTextR);

        int searchLeft = UrlEditView.getTabRight(this.urlEditView).getLeft();
        int searchTextWidth = UrlEditView.getTabRight(this.urlEditView).getWidth();
        // Example: a tab at left 100 px and 200 px wide with an 80 px icon width gives a margin of
        // 100 + (200 - 80) / 2 = 160.
        UrlEditView.setSearchMargin(this.urlEditView, searchLeft + ((searchTextWidth - UrlEditView.getIconWidth(this.urlEditView)) / 2));

        int homeLeft = UrlEditView.getTabLeft(this.urlEditView).getLeft();
        int homeTextWidth = UrlEditView.getTabLeft(this.urlEditView).getWidth();
        UrlEditView.setHomeMargin(this.urlEditView, homeLeft + ((homeTextWidth - UrlEditView.getIconWidth(this.urlEditView)) / 2));

        UrlEditView.getIndicator(this.urlEditView).setVisibility(View.VISIBLE);
        UrlEditView.callUpdateIconMargin(this.urlEditView);

        // Unregistering ends the listener after one pass, so later layouts leave the margins as
        // set.
        UrlEditView.getIndicator(this.urlEditView).getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
