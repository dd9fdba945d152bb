/*
 * Bookmarks-and-history screen: a ViewPager holding a favourites fragment and a history fragment,
 * linked to a TabLayout. The pager adapter and the page-change, back and action-button listeners
 * are separate classes that receive this activity, and the static getters expose its fragment
 * list, tab titles and pager. initTracker keeps the title-bar action button's text and enabled
 * state in step with the fragment on the current page. A back press is offered to that fragment
 * first.
 */
package com.lornelio.browser.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.fragment.FavoriteFragment;
import com.lornelio.browser.fragment.FragmentFavoriteHistoryBase;
import com.lornelio.browser.fragment.HistoryFragment;

import app.browser.core.theme.ThemeManager;
import app.activity.listeners.FavoritesPagerAdapter;
import app.activity.listeners.FavoritesPageChangeListener;
import app.activity.listeners.FavoritesBackClickListener;
import app.activity.listeners.FavoritesRefreshClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：书签与历史管理界面
 */
public class FavoritesHistoryActivity extends ActivityBase {

    public static final String TAG = "FavoritesHistoryActivity";


    public TabLayout tabLayout;
    public ViewPager viewPager;

    public TextView backButton;
    public TextView titleView;
    public TextView actionButton;
    public RelativeLayout rootLayout;
    /**
     * Index order must match the pager positions and tabTitles: favourites at 0, history at 1.
     */
    public List<FragmentFavoriteHistoryBase> fragments = new ArrayList<>();
    public String[] tabTitles = null;


    public FavoriteFragment favoriteFragment = new FavoriteFragment();
    public HistoryFragment historyFragment = new HistoryFragment();
    /**
     * Read once when the activity object is created; later theme changes do not update this field.
     */
    public boolean isNightMode = ThemeManager.instance.isNightMode();

    /**
     * Returns the raw, untyped list backing the pager.
     */
    public static List getFragments(FavoritesHistoryActivity activity) {
        return activity.fragments;
    }

    public static String[] getTabTitles(FavoritesHistoryActivity activity) {
        return activity.tabTitles;
    }

    public static ViewPager getViewPager(FavoritesHistoryActivity activity) {
        return activity.viewPager;
    }

    private void initView() {
        // Titles are in the same order as the fragments list, so tab 0 is favourites and tab 1 is
        // history.
        tabTitles = new String[]{getString(R.string.q8), getString(R.string.is)};

        setContentView(R.layout.a6);
        rootLayout = (RelativeLayout) findViewById(R.id.a5z);
        rootLayout.setBackgroundResource(isNightMode ? R.color.ei : R.color.j0);
        /*------------tab bar------------*/
        tabLayout = (TabLayout) findViewById(R.id.a68);
        tabLayout.setBackgroundColor(isNightMode ? getResources().getColor(R.color.ei) : getResources().getColor(R.color.j0));
        /*------------viewpager------------*/
        viewPager = (ViewPager) findViewById(R.id.ac9);
        // Both fragments are added before the adapter is set, so the adapter sees two pages from
        // the start.
        fragments.add(favoriteFragment);
        fragments.add(historyFragment);

        viewPager.setAdapter(new FavoritesPagerAdapter(this, getSupportFragmentManager()));
        // Must follow setAdapter; TabLayout builds its tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new FavoritesPageChangeListener(this));
        /*------------title bar------------*/
        titleView = (TextView) findViewById(R.id.a5x);
        titleView.setText(R.string.px);
        titleView.setTextColor(isNightMode ? getResources().getColor(R.color.ej) : getResources().getColor(R.color.bi));

        backButton = (TextView) findViewById(R.id.c2);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new FavoritesBackClickListener(this));

        actionButton = (TextView) findViewById(R.id.a63);
        actionButton.setTextColor(isNightMode ? getResources().getColor(R.color.ej) : getResources().getColor(R.color.bi));
        actionButton.setText(R.string.oy);
        actionButton.setVisibility(View.VISIBLE);
        // Stays disabled until initTracker finds a non-empty list on the current page.
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(new FavoritesRefreshClickListener(this));

        //NightMode
        ThemeManager.instance.applyTitleBarTheme(findViewById(R.id.a5z));
        getHelper().setViewBackground(findViewById(R.id.c2),
                (isNightMode ? R.drawable.jm : R.drawable.jl));
        TextView titleText = (TextView) findViewById(R.id.a5x);
        // This replaces the title colour set earlier in initView; the action text colour below is
        // replaced the same way.
        titleText.setTextColor(getResources().getColor(
                ThemeManager.instance.pickColorRes(R.color.tj, R.color.ej)));
        TextView actionText = (TextView) findViewById(R.id.a63);
        actionText.setTextColor(getResources().getColor(
                ThemeManager.instance.pickColorRes(R.color.tj, R.color.ej)));
    }

    /**
     * Updates the action button for the current page. It shows the r6 text while that fragment is
     * editing and oy otherwise, and enables the button only when the list has items.
     */
    public void initTracker() {
        FragmentFavoriteHistoryBase fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        if (fragment.isEditing()) {
            actionButton.setText(R.string.r6);
        } else {
            actionButton.setText(R.string.oy);
        }
        if (fragment.isListEmpty()) {
            actionButton.setEnabled(false);
        } else {
            actionButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentFavoriteHistoryBase fragment = fragments.get(viewPager.getCurrentItem());
        // If the fragment consumes the back press, the button is refreshed. Otherwise the default
        // handling closes the activity.
        if (fragment.handleBackPressed()) {
            initTracker();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
