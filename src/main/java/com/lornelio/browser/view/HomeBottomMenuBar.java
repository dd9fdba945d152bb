/*
 * Builds a five-item bottom menu bar. Each item's tag holds an action code from
 * WebBottomMenuBar.MENU_ACTIONS, and a click forwards that tag and the view to the
 * DownloadCallback. Three red dots are shown or hidden from RedDotStore. A click on their item
 * hides the dot and stores the click time. The first item switches between two modes that change
 * its tag, icon, label and source, and construction leaves it in the second mode. The qiliao
 * item's visibility comes from a remote preference, and its icon state also decides the first
 * item's icon while that item is in the first mode.
 */
package com.lornelio.browser.view;

import android.support.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import browser.settings.BrowserSettings;
import app.browser.core.theme.ActivityCallback;
import app.browser.core.theme.ThemeManager;
import app.async.DownloadCallback;
import app.browser.core.async.RedDotStore;
import app.notification.service.remote.RemotePreferences;

public class HomeBottomMenuBar extends LinearLayout implements View.OnClickListener, ActivityCallback {

    /**
     * Must be set before the first click, because onClick calls it without a null check.
     */
    public DownloadCallback actionListener;
    public View menuItemOne;
    public View menuItemTwo;
    public View menuItemThree;
    public View qiliaoItem;
    public View menuItemFour;
    public View redDotOne;
    public View redDotTwo;
    public View redDotThree;
    public ImageView menuIconOne;
    public ImageView menuIconTwo;
    public ImageView menuIconThree;
    public ImageView qiliaoIcon;
    public ImageView menuIconFour;
    public TextView menuLabelOne;
    public TextView menuLabelTwo;
    public TextView menuLabelThree;
    public TextView qiliaoLabel;
    public TextView menuLabelFour;
    public TextView unreadCountView;

    /**
     * 2 after showFirstMode and 1 after showSecondMode; initView leaves it at 1.
     */
    public int source;

    public HomeBottomMenuBar(Context context) {
        super(context);
        initView();
    }

    public HomeBottomMenuBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeBottomMenuBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void applyMenuBarHeight() {
        try {
            // Resizes the first child only when its height differs from
            // WebBottomMenuBar.getMenuBarHeight(). Any exception, such as a missing child or
            // different LayoutParams, is swallowed and the height is left as inflated.
            ViewGroup child = (ViewGroup) getChildAt(0);
            if (child.getLayoutParams() != null) {
                if (child.getLayoutParams().height != WebBottomMenuBar.getMenuBarHeight()) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    params.height = WebBottomMenuBar.getMenuBarHeight();
                    child.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
        }
    }

    private void initView() {
        // Inflation must come before applyMenuBarHeight and the lookups, since they all read the
        // inflated children.
        View v = View.inflate(getContext(), R.layout.b3, this);
        setOrientation(HORIZONTAL);
        applyMenuBarHeight();
        setBackgroundResource(ThemeManager.INSTANCE.isNightMode() ? R.color.ei : R.color.j0);

        menuItemOne = v.findViewById(R.id.um);
        menuIconOne = (ImageView) v.findViewById(R.id.uo);
        menuLabelOne = (TextView) v.findViewById(R.id.uq);

        menuItemTwo = v.findViewById(R.id.uv);
        menuIconTwo = (ImageView) v.findViewById(R.id.ux);
        menuLabelTwo = (TextView) v.findViewById(R.id.uy);

        menuItemThree = v.findViewById(R.id.v2);
        menuIconThree = (ImageView) v.findViewById(R.id.v4);
        boolean isCollect = BrowserSettings.getInstance().isEnableTracing();
        menuIconThree.setImageResource(isCollect ? R.drawable.a8c : R.drawable.a8d);
        menuLabelThree = (TextView) v.findViewById(R.id.v5);
        unreadCountView = (TextView) v.findViewById(R.id.v3);

        menuItemFour = v.findViewById(R.id.uz);
        menuIconFour = (ImageView) v.findViewById(R.id.v0);
        menuLabelFour = (TextView) v.findViewById(R.id.v1);

        qiliaoItem = v.findViewById(R.id.ur);
        qiliaoIcon = (ImageView) v.findViewById(R.id.ut);
        qiliaoLabel = (TextView) v.findViewById(R.id.uu);
        // Runs before the tags below are assigned, so here it changes the qiliao icon; the first
        // item's icon depends on its tag.
        setQiliaoState(1);

        // Defaults to visible when the remote preference has no value.
        boolean isQiliaoEnable = RemotePreferences.Holder.INSTANCE.getBoolean("is_qiliao_enable", true);
        if (isQiliaoEnable) {
            qiliaoItem.setVisibility(VISIBLE);
        } else {
            qiliaoItem.setVisibility(GONE);
        }

        menuItemOne.setOnClickListener(this);
        menuItemTwo.setOnClickListener(this);
        menuItemThree.setOnClickListener(this);
        menuItemFour.setOnClickListener(this);
        qiliaoItem.setOnClickListener(this);

        // Each tag is read back in onClick and passed as the action code. The first item's tag is
        // replaced again by showSecondMode below.
        menuItemOne.setTag(WebBottomMenuBar.MENU_ACTIONS[7]);
        menuItemTwo.setTag(WebBottomMenuBar.MENU_ACTIONS[8]);
        menuItemThree.setTag(WebBottomMenuBar.MENU_ACTIONS[6]);
        menuItemFour.setTag(WebBottomMenuBar.MENU_ACTIONS[5]);
        qiliaoItem.setTag(WebBottomMenuBar.MENU_ACTIONS[10]);

        redDotOne = findViewById(R.id.un);
        redDotTwo = findViewById(R.id.us);
        redDotThree = findViewById(R.id.uw);

        updateRedDots();

        // Leaves the first item in the second mode, with tag MENU_ACTIONS[9] and source 1.
        showSecondMode();
    }

    private void updateRedDots() {
        // Each dot is shown only while RedDotStore reports it, so calling this again re-syncs all
        // three.
        if (RedDotStore.isFirstDotShown()) {
            redDotOne.setVisibility(VISIBLE);
        } else {
            redDotOne.setVisibility(GONE);
        }

        if (RedDotStore.isSecondDotShown()) {
            redDotTwo.setVisibility(VISIBLE);
        } else {
            redDotTwo.setVisibility(GONE);
        }

        if (RedDotStore.isThirdDotShown()) {
            redDotThree.setVisibility(VISIBLE);
        } else {
            redDotThree.setVisibility(GONE);
        }
    }

    public void showFirstMode() {
        // Only in this mode does updateMenuIcon change the first item's icon, because it checks
        // for this tag.
        menuItemOne.setTag(WebBottomMenuBar.MENU_ACTIONS[7]);
        menuIconOne.setImageResource(R.drawable.a87);
        menuLabelOne.setText(R.string.vt);
        source = 2;
    }

    public void showSecondMode() {
        menuItemOne.setTag(WebBottomMenuBar.MENU_ACTIONS[9]);
        menuIconOne.setImageResource(R.drawable.a88);
        menuLabelOne.setText(R.string.vv);
        source = 1;
    }

    public void refreshFavoriteIcon() {
        // Re-reads the setting on every call, using the same rule as initView.
        boolean isCollect = BrowserSettings.getInstance().isEnableTracing();
        menuIconThree.setImageResource(isCollect ? R.drawable.a8c : R.drawable.a8d);
    }

    public int getSource() {
        return source;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.um:
                // The first item clears dot one, the second item clears dot three, and the qiliao
                // item clears dot two. Each records the current time in RedDotStore.
                redDotOne.setVisibility(GONE);
                RedDotStore.setFirstDotClickedTime(System.currentTimeMillis());
                break;
            case R.id.uv:
                redDotThree.setVisibility(GONE);
                RedDotStore.setThirdDotClickedTime(System.currentTimeMillis());
                break;
            case R.id.ur:
                redDotTwo.setVisibility(GONE);
                RedDotStore.setSecondDotClickedTime(System.currentTimeMillis());
                break;
        }
        // The tag must be an Integer, as set in initView and the mode methods; the cast fails
        // otherwise.
        actionListener.onAction((Integer) v.getTag(), v);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setActionListener(DownloadCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void setQiliaoState(int state) {
        // Only states 1 and 3 are handled; any other value changes nothing.
        switch (state) {
            case 1: {
                updateMenuIcon(true);
                qiliaoIcon.setImageResource(R.drawable.a7w);
            }
            break;
            case 3: {
                updateMenuIcon(false);
                qiliaoIcon.setImageResource(R.drawable.a7v);
            }
            break;
        }
    }


    public void setUnreadCount(int count) {
        // Only sets the text; the view's visibility is left as it is.
        unreadCountView.setText(String.valueOf(count));
    }

    private void updateMenuIcon(boolean toMainPage) {
        if (menuItemOne != null) {
            Object object = menuItemOne.getTag();
            // Acts only while the first item is in the first mode (tag MENU_ACTIONS[7]). The true
            // case restores the a87 icon that showFirstMode sets.
            if (object != null && WebBottomMenuBar.MENU_ACTIONS[7] == (int) object) {
                if (toMainPage) {
                    menuIconOne.setImageResource(R.drawable.a87);
                } else {
                    menuIconOne.setImageResource(R.drawable.a86);
                }
            }
        }
    }

    @Override
    public void onStatusChanged(boolean isNightMode, int themeresid, String from) {
        // Repaints only the bar background; icons and labels are left unchanged.
        setBackgroundResource(isNightMode ? R.color.ei : R.color.j0);
    }
}
