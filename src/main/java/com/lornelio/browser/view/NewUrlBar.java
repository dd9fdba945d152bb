/*
 * Builds a browser address bar from an inflated layout and keeps its URL text, action icon, verify
 * indicator and page-load progress bar in step with the current theme and load state. The
 * constructor inflates the layout, looks up the child views and schedules a delayed update
 * runnable; onLayout records the measured heights that the height getters later return. Theme
 * changes go through onStatusChanged, which reapplies colors on every call but reloads icon
 * drawables only when the night flag flips, picking the action icon from the Integer tag that
 * setIconType stores. Drawables come from a lazily created DrawableLoader that release recycles,
 * and progress calls are forwarded to the progress bar and do nothing when it is missing.
 */
package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.base.lib.core.util.Logger;
import app.browser.core.theme.ActivityCallback;
import app.browser.core.theme.ThemeManager;
import app.browser.ui.NewUrlBarAddListener;
import app.browser.ui.NewUrlBarButtonListener;
import app.browser.ui.NewUrlBarClickListener;
import app.browser.ui.NewUrlBarRefreshListener;
import app.browser.ui.NewUrlBarUpdateRunnable;
import app.async.AppConfig;
import app.async.DownloadCallback;
import app.async.DrawableLoader;
import app.async.UrlUtils;

public class NewUrlBar extends FrameLayout implements ActivityCallback, DrawableLoader.HelperProvider {
    public static final String TAG = "NewUrlBar";
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_REFRESH = 2;
    public static final int TYPE_LOADING = 3;
	/**
	 * Both defaults are scaled by density once, when the class is initialised: at density 2.0, 46
	 * becomes 92 px and 50 becomes 100 px.
	 */
	public static final int DEFAULT_UP_DISTANCE = (int) (46 * AppConfig.getDensity());
	public static final int DEFAULT_BAR_HEIGHT = (int) (50 * AppConfig.getDensity());
    /**
     * Static, so it is shared by every instance and holds the height of whichever bar was laid out
     * last; it stays 0 until the first layout, which getUrlBarHeight treats as not yet measured.
     */
    public static int sUrlBarHeight;
	public Context context;
	public DrawableLoader helper;
    public LinearLayout urlBarLayout;
    public LinearLayout inputLayout;
    public RotateProgress verifyProgress;
    public TextView urlText;
    public UrlProgressBar progressBar;
    /**
     * Starts at -1 so the first setVerifyType call with any of the type constants 0 to 3 differs
     * from it and is applied.
     */
    public int currentVerifyType = -1;
    public ImageView actionIcon;
    public ImageView clearIcon;
    public DownloadCallback actionListener;
    /**
     * Starts at TYPE_UNKNOWN; setIconType compares each request against this value and acts only
     * on a change.
     */
    public int currentIconType = 0;
    public int upDistance;
    public boolean nightTheme;
    /**
     * Each listener is created once per instance and handed this bar; setClickListeners attaches
     * the first three, and setVerifyType attaches or clears verifyClickListener.
     */
    public final OnClickListener urlClickListener = new NewUrlBarClickListener(this);
    public final OnClickListener actionIconClickListener = new NewUrlBarButtonListener(this);
    public final OnClickListener clearIconClickListener = new NewUrlBarRefreshListener(this);
    public final OnClickListener verifyClickListener = new NewUrlBarAddListener(this);
    
    public NewUrlBar(Context context) {
        this(context, null);
    }

	public NewUrlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        // Inflating with this bar as the root makes the layout's views its children, so the
        // findViewById lookups in initViews must run after this call.
        inflate(context, R.layout.kd, this);
        initViews();
    }

    public int getUrlBarVisibility() {
        if (this.urlBarLayout != null) {
            return this.urlBarLayout.getVisibility();
        }
        // 8 is View.GONE, so callers see the bar as hidden when the layout view was not found.
        return 8;
    }

    private void initViews() {
        this.urlBarLayout = (LinearLayout) findViewById(R.id.abd);
        this.inputLayout = (LinearLayout) findViewById(R.id.ab_);
        this.verifyProgress = (RotateProgress) findViewById(R.id.aan);
        this.urlText = (TextView) findViewById(R.id.abe);
        this.actionIcon = (ImageView) findViewById(R.id.c4);
        this.clearIcon = (ImageView) findViewById(R.id.abc);
        this.progressBar = (UrlProgressBar) findViewById(R.id.aba);
        getHelper().loadImage((View) this.progressBar, R.color.s5);
        postDelayedAction(200);
    }

    private void postDelayedAction(int delay) {
        if (this.urlBarLayout != null) {
            // The runnable is posted on urlBarLayout, so nothing is scheduled when that view is
            // missing.
            this.urlBarLayout.postDelayed(new NewUrlBarUpdateRunnable(this), (long) delay);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.progressBar != null) {
            // sUrlBarHeight takes the whole bar's height, while upDistance is the inner layout
            // minus the progress bar, e.g. 100 − 8 = 92 px; both are recorded only when the
            // progress bar exists.
            sUrlBarHeight = getHeight();
            this.upDistance = this.urlBarLayout.getHeight() - this.progressBar.getHeight();
        }
    }

	@Override
	public DrawableLoader getHelper() {
		// Created on first use and reused afterwards; release recycles the loader's images but
		// keeps the same instance.
		if (helper == null) {
			helper = new DrawableLoader(getContext().getResources());
		}
		return helper;
	}
	
    @Override
    public void onStatusChanged(boolean toBlackTheme, int theme, String rgbColor) {
        try {
            // Runs before the early return, so colors are refreshed even when the night flag is
            // unchanged; only the drawable reloads below depend on a flip.
            applyTheme(toBlackTheme);
            if (this.nightTheme == toBlackTheme) {
                return;
            }
            this.nightTheme = toBlackTheme;
            if (this.clearIcon != null) {
            	getHelper().loadImage(clearIcon, R.drawable.kf);
            }
            // The tag is written by setIconType, which only ever stores TYPE_REFRESH or
            // TYPE_LOADING; a missing or non-Integer tag counts as TYPE_UNKNOWN and leaves the
            // icon untouched.
            switch (this.actionIcon.getTag() instanceof Integer ? (Integer) this.actionIcon.getTag() : TYPE_UNKNOWN) {
                case TYPE_UNKNOWN /*0*/:
                    break;
                case TYPE_NORMAL /*1*/:
                	ThemeManager.instance.isNightMode();
                	getHelper().loadImage(actionIcon, R.drawable.as);
                	break;
                case TYPE_REFRESH /*2*/:
                	ThemeManager.instance.isNightMode();
                	getHelper().loadImage(actionIcon, R.drawable.lv);
                	break;
                case TYPE_LOADING /*3*/:
                	ThemeManager.instance.isNightMode();
                	getHelper().loadImage(actionIcon, R.drawable.lz);
                	break;
                default:
            }
            if (this.progressBar != null) {
                this.progressBar.applyTheme(toBlackTheme);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void release() {
        if (helper != null) {
        	helper.recycleAll();
        }
    }

    public void setProgress(int currentProgress) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(currentProgress);
        }
    }

	public void setProgressImmediate(int currentProgress) {
		if (this.progressBar != null) {
			// Moves the progress bar to the top of the child order so it draws above its siblings
			// before jumping to the new value.
			this.bringChildToFront(progressBar);
			this.progressBar.setProgressImmediate(currentProgress);
		}
	}

    public void onWebPcEnableChanged() {
        if (this.progressBar != null) {
            this.progressBar.refresh();
        }
    }

	public void showUrlBar(boolean baseOn) {
		Logger.debug(TAG, "animShowUrlBar=========");
		setVisibility(VISIBLE);
	}

	public void setShowUrl(String url) {
		// Null or empty input becomes "", and anything longer is cut to its first 50 characters,
		// so an 80-character URL shows only characters 0 to 49.
		if (UrlUtils.isEmpty(url)){
			url = "";
		}
		if (url.length() > 50){
			url = url.substring(0, 50);
		}
        this.urlText.setText(url);
	}


    private void applyTheme(boolean nightTheme) {
        try {
            // resolveColor chooses between each pair of color ids; the text and the hint share the
            // first id but use different second ids.
            int urlTextColor = getResources().getColor(ThemeManager.instance.resolveColor(R.color.p0, R.color.sy));
            this.urlText.setTextColor(urlTextColor);
            this.urlText.setHintTextColor(getResources().getColor(ThemeManager.instance.resolveColor(R.color.p0, R.color.sz)));
            // The background and input drawable follow the nightTheme argument, not ThemeManager's
            // state.
            if (nightTheme) {
                setBackgroundColor(getContext().getResources().getColor(R.color.ei));
                this.inputLayout.setBackgroundResource(R.drawable.cw);
                return;
            }
            setBackgroundColor(getContext().getResources().getColor(R.color.tj));
            this.inputLayout.setBackgroundResource(R.drawable.cv);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    public void setIconType(int type) {
        // An unknown type keeps the current one
        if (type == 0) {
            // If the current type is also TYPE_UNKNOWN, type stays 0 as well; either way it now
            // equals currentIconType, so the change check below does nothing.
            type = this.currentIconType != 0 ? this.currentIconType : 0;
            Logger.debug(TAG, "updateBarCodeAndRefreshStatus type == TYPE_UNKNOWN ;mCurRefreshOrBarcodeType = " + this.currentIconType);
        }
        // Only TYPE_REFRESH and TYPE_LOADING change the image, visibility and tag; any other new
        // value is stored in currentIconType but leaves the icon as it was.
        if (this.currentIconType != type) {
            this.currentIconType = type;
            if (this.actionIcon != null) {
                if (type == TYPE_REFRESH) {
                	ThemeManager.instance.isNightMode();
                	getHelper().loadImage(actionIcon, R.drawable.lv);
                    this.actionIcon.setVisibility(0);
                    this.actionIcon.setTag(TYPE_REFRESH);
                } else if (type == TYPE_LOADING) {
                	ThemeManager.instance.isNightMode();
                	getHelper().loadImage(actionIcon, R.drawable.lz);
                    this.actionIcon.setVisibility(0);
                    this.actionIcon.setTag(TYPE_LOADING);
                }
            }
        }
    }


    public void updateVerifyType(int verifyType) {
        // Rotation is stopped here whenever a background is set, even if setVerifyType then
        // ignores an unchanged type.
        if (this.verifyProgress.getBackground() != null) {
            this.verifyProgress.stopRotate();
        }
        setVerifyType(verifyType);
    }

    public void setVerifyType(int verifyType) {
        Logger.debug("updateUrlVerifyStatus", "verifyType=" + verifyType);
        // Repeating the current type is ignored, so a running loading rotation is not restarted.
        if (this.currentVerifyType != verifyType) {
        	this.currentVerifyType = verifyType;
        	// Loading sets both a foreground and a background drawable, restarts the rotation with
        	// the same argument in either branch, and clears the click listener while loading.
        	if (currentVerifyType == TYPE_LOADING) {
            	getHelper().loadImage(verifyProgress, R.drawable.a4s);
            	getHelper().loadImage((View) verifyProgress, R.drawable.a4o);
                if (isRotateProgressRunning()) {
                    this.verifyProgress.stopRotate();
                    this.verifyProgress.startRotate(40L);
                } else {
                    this.verifyProgress.startRotate(40L);
                }
                this.verifyProgress.setOnClickListener(null);
                return;
            }
            // Leaving the loading state stops any rotation and drops the background, so only the
            // single drawable chosen below remains.
            if (this.verifyProgress.getBackground() != null) {
                this.verifyProgress.stopRotate();
            }
            this.verifyProgress.setBackgroundDrawable(null);
            if (verifyType == TYPE_REFRESH) {
            	getHelper().loadImage(verifyProgress, R.drawable.sh);
                if (this.actionListener != null) {
                    // Entering TYPE_REFRESH also sends an event code to actionListener when one is
                    // set.
                    this.actionListener.onAction(65601570);
                }
            } else if (verifyType == TYPE_NORMAL) {
            	getHelper().loadImage(verifyProgress, R.drawable.sr);
            } else {
            	getHelper().loadImage(verifyProgress, R.drawable.a2w);
            }
            // Any type above TYPE_UNKNOWN gets the verify click listener; 0 or a negative value
            // clears it.
            this.verifyProgress.setOnClickListener(verifyType > TYPE_UNKNOWN ? this.verifyClickListener : null);
        }
    }

    private boolean isRotateProgressRunning() {
        return this.verifyProgress.isRotating();
    }

    public void slowProgress() {
        if (this.progressBar != null) {
            this.progressBar.setSpeed(0.5f);
        }
    }

    public void resetProgress() {
        if (this.progressBar != null) {
            this.progressBar.reset();
        }
    }

    public void finishProgress() {
        if (this.progressBar != null) {
            this.progressBar.resume();
        }
    }

	/**
	 * With no progress bar there is nothing to wait for, so loading is reported as complete.
	 */
	public boolean isProgressComplete() {
		if (this.progressBar != null) {
			return this.progressBar.isFinished();
		}
		return true;
	}

    private void setClickListeners() {
        // verifyProgress starts with the URL listener; a later setVerifyType call replaces it.
        this.verifyProgress.setOnClickListener(this.urlClickListener);
        this.urlText.setOnClickListener(this.urlClickListener);
        this.actionIcon.setOnClickListener(this.actionIconClickListener);
        this.clearIcon.setOnClickListener(this.clearIconClickListener);
    }

	/**
	 * Showing sets the bar VISIBLE and anchors the progress bar at the bottom; hiding sets it GONE
	 * and anchors the progress bar at the top, and both do nothing without a progress bar.
	 */
	public void showUrlBarAndProgress(boolean baseOn) {
		if (this.progressBar != null) {
			showUrlBar(baseOn);
			this.progressBar.setAnchorBottom();
		}
	}

	public void hideUrlBarAndProgress(boolean baseOn) {
		if (this.progressBar != null) {
			hideUrlBar(baseOn);
			this.progressBar.setAnchorTop();
		}
	}

    /**
     * These static helpers give other classes access to private members and fields of a given bar.
     */
    public static void applyThemeTo(NewUrlBar urlBar, boolean nightTheme) {
        urlBar.applyTheme(nightTheme);
    }

    public static boolean setVerified(NewUrlBar urlBar, boolean isVerified) {
        // Writes the same flag that onStatusChanged compares, so a later onStatusChanged with this
        // value skips the drawable reloads.
        urlBar.nightTheme = isVerified;
        return isVerified;
    }

    public static boolean isVerified(NewUrlBar urlBar) {
        return urlBar.nightTheme;
    }

    public static ImageView getClearIcon(NewUrlBar urlBar) {
        return urlBar.clearIcon;
    }

    public static void bindListeners(NewUrlBar urlBar) {
        urlBar.setClickListeners();
    }

    public static DownloadCallback getActionListener(NewUrlBar urlBar) {
        return urlBar.actionListener;
    }

    // Falls back to the default height until the bar has been laid out
    public static int getUrlBarHeight() {
		if (sUrlBarHeight <= 0) {
			return DEFAULT_BAR_HEIGHT;
		} else {
			return sUrlBarHeight;
		}
    }

    public void setActionListener(DownloadCallback listener) {
        this.actionListener = listener;
    }

    public int getUrlBarUpDistance() {
		// upDistance stays 0 until onLayout has run with a progress bar present, so the density
		// default is returned until then.
		if (upDistance <= 0) {
			return DEFAULT_UP_DISTANCE;
		} else {
			return upDistance;
		}
    }

    public void setClearIconVisible(boolean forced) {
        if (this.clearIcon != null) {
            // true hides the clear icon with GONE; false shows it and resets the bar's top margin
            // to 0, which expects FrameLayout layout params.
            this.clearIcon.setVisibility(forced ? 8 : 0);
            if (!forced) {
                ((FrameLayout.LayoutParams) getLayoutParams()).topMargin = 0;
            }
        }
    }

	public void hideUrlBar(boolean anim) {
		setVisibility(GONE);
		Logger.debug(TAG, "animHideUrlBar=========");
	}

    public void shiftLeadingViews(boolean buneng365dog) {
        // Both views shift right by the verify indicator's width plus 10 dp, e.g. 48 px + 20 px =
        // 68 px at density 2.0.
        this.verifyProgress.setTranslationX(((float) this.verifyProgress.getWidth()) + (AppConfig.getDensity() * 10.0f));
        this.urlText.setTranslationX(((float) this.verifyProgress.getWidth()) + (AppConfig.getDensity() * 10.0f));
    }

	/**
	 * Only releases the loader's drawables; the bar's visibility is not changed.
	 */
	public void hideView() {
		release();
	}
}
