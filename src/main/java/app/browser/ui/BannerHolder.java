/*
 * Wraps a banner layout and looks up its icon, title, subtitle, action and close-icon children.
 * Each constructor sets container, either inflated from a layout or passed in, and bindViews then
 * resolves the children, wires the action view to open the downloads screen and applies the
 * current ThemeManager style. bind fills the title and close icon from a SearchItem. The animation
 * methods act on the inner view found by id, while getView returns the whole container.
 */
package app.browser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.browser.core.theme.ThemeManager;
import com.lornelio.browser.R;

public class BannerHolder {

    public ViewGroup container;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView actionView;
    public ImageView closeIconView;

    public Context context;
    public View view;

    public BannerHolder(Context context) {
        this.context = context;
        // Inflating with a null root leaves the layout root's own layout params unapplied;
        // AutoHideBanner.show can pass params when it adds the view.
        this.container = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.ak, null);
        bindViews();

    }

    public BannerHolder(Context context, ViewGroup viewGroup) {
        this.context = context;
        this.container = viewGroup;
        bindViews();
    }

    public BannerHolder(Context context, int layoutResId) {
        this.context = context;
        this.container = (ViewGroup) LayoutInflater.from(context).inflate(layoutResId, null);
        bindViews();
    }

    private void bindViews() {
        // A null container skips every lookup, so all child fields stay null.
        if (this.container != null) {
            this.view = this.container.findViewById(R.id.bz);
            this.iconView = container.findViewById(R.id.bx);
            this.titleView = container.findViewById(R.id.ix);
            this.closeIconView = container.findViewById(R.id.j1);
            this.subtitleView = container.findViewById(R.id.j_);
            this.actionView = container.findViewById(R.id.j5);
            this.actionView.setOnClickListener(new OpenDownloadsListener(BannerHolder.this));
            // Styling uses ThemeManager's values at construction time; setStyle is public for
            // restyling later.
            setStyle( ThemeManager.instance.isNightTheme(),  ThemeManager.instance.getAccentColor(),  ThemeManager.instance.getThemeId());
        }
    }

    public View getView() {
        return this.container;
    }

    public void bind(SearchItem item) {
        // A null item leaves the previous content on screen.
        if (item == null) {
            return;
        }

        titleView.setText(item.text);
        closeIconView.setImageResource(item.iconResId);
    }

    public void startAnimation(Animation anim) {
        if (anim != null && this.view != null) {
            this.view.startAnimation(anim);
        }
    }

    public void clearAnimation() {
        if (this.view != null) {
            this.view.clearAnimation();
        }
    }

    public static Context getContext(BannerHolder holder) {
        return holder.context;
    }

    public void setStyle(boolean isNightTheme, int accentColor, String theme) {
        // Night mode shows the icon; day mode uses GONE, so the icon takes no layout space.
        if (isNightTheme) {
            subtitleView.setTextColor(0xFF5E616A);
            titleView.setTextColor(0xFF545766);
            iconView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setTextColor(0xFF8B9197);
            titleView.setTextColor(0xFFFFFFFF);
            iconView.setVisibility(View.GONE);
        }
    }
}
