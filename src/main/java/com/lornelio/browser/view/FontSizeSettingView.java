/*
 * Shows a font-size panel whose seek bar runs on a 0–100 scale offset by 80 from the text zoom
 * percent. The panel is seeded from the stored "text_size" preference, and it pushes progress + 80
 * to the WebView's text zoom when WebSettings is present. It also moves a percent label along the
 * bar and redraws a row of six dot markers. The seek bar and layout listeners receive this view
 * and reach its private methods through the static helpers. The textZoomValue and nightMode fields
 * carry state between refreshZoom, applyZoomStyle and theme changes.
 */
package com.lornelio.browser.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.browser.core.ui.FontSizeSeekBarListener;
import app.browser.core.ui.FontSizeLayoutChangeListener;
import app.async.AppConfig;
import app.browser.core.theme.ActivityCallback;
import app.browser.core.theme.ThemeManager;

public class FontSizeSettingView extends RelativeLayout implements ActivityCallback {

	/**
	 * Set only in the constructor, when a non-null WebSettings is passed. It decides which colour
	 * branch onStatusChanged takes, while applyTextZoom checks webSettings directly.
	 */
	public boolean hasWebSettings = false;
	public WebSettings webSettings;
	public TextView zoomLabel;
	/**
	 * Six marker views in layout order; applyZoomStyle addresses them by index 0 to 5.
	 */
	public View[] zoomDots;
	public View primaryPanel;
	public View secondaryPanel;
	public SeekBar seekBar;
	public boolean nightMode;
	public ZoomChangeListener zoomListener;
	/**
	 * Last zoom percent produced by applyTextZoom (progress + 80), kept so onStatusChanged can
	 * redraw the dots without reading the seek bar again.
	 */
	public int textZoomValue;

	public FontSizeSettingView(Context context, WebSettings webSettings) {
		super(context, null);
		// webSettings must be stored before initViews, because its closing refreshZoom already
		// applies the zoom through it.
		this.webSettings = webSettings;
		if (this.webSettings != null) {
			this.hasWebSettings = true;
		}
		initViews(context);
	}

	// Static helpers used by the seek bar and layout listeners
	public static void snapSeekBar(FontSizeSettingView view, int zoom, SeekBar bar) {
		// Exposes the private rounding logic to listeners that live outside this class.
		view.setSeekBarForZoom(zoom, bar);
	}

	public static int updateTextZoom(FontSizeSettingView view) {
		// Same work as applyTextZoomOf: it applies the current bar position to WebSettings and the
		// label, then returns the zoom percent.
		return view.applyTextZoom();
	}

	public static int applyTextZoomOf(FontSizeSettingView view) {
		return view.applyTextZoom();
	}

	public static TextView getZoomLabel(FontSizeSettingView view) {
		return view.zoomLabel;
	}

	public static int getTextZoomValue(FontSizeSettingView view) {
		return view.textZoomValue;
	}

	public static int setTextZoomValue(FontSizeSettingView view, int value) {
		// Returns the value it stored, so a caller can assign it and use it in one expression.
		view.textZoomValue = value;
		return value;
	}

	public static void updateZoomStyle(FontSizeSettingView view, int textZoom, int progress) {
		view.applyZoomStyle(textZoom, progress);
	}

	public void setListener(ZoomChangeListener listener){
		zoomListener = listener;
	}

	private void initViews(Context context) {
		// Inflation has to come first, because every $ lookup below searches the children added
		// here.
		inflate(context, R.layout.e_, this);
		nightMode = ThemeManager.INSTANCE.isNightMode();
		zoomLabel = (TextView) $(R.id.a8y);
		primaryPanel = $(R.id.a3n);
		secondaryPanel = $(R.id.a3o);
		seekBar = (SeekBar) $(R.id.a1t);

		// Bar drawables are chosen from the theme once here; onStatusChanged makes the same choice
		// again after a theme switch.
		seekBar.setProgressDrawable(nightMode ? getResources().getDrawable(R.drawable.jc) : getResources().getDrawable(R.drawable.jb));
		seekBar.setThumb(getResources().getDrawable(nightMode ? R.drawable.je : R.drawable.jd));

		// Both listeners are handed this view and call back into it through the static helpers
		// above.
		seekBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));

		seekBar.addOnLayoutChangeListener(new FontSizeLayoutChangeListener(this));

		primaryPanel.setVisibility(View.VISIBLE);
		secondaryPanel.setVisibility(View.GONE);

		$(R.id.m1).setVisibility(View.VISIBLE);
		$(R.id.m2).setVisibility(View.GONE);

		zoomDots = new View[] { $(R.id.m7), $(R.id.m9), $(R.id.ma), $(R.id.mc), $(R.id.md),
				$(R.id.me) };

		// Must run last, since refreshZoom uses seekBar, zoomLabel and zoomDots, which are all
		// assigned above.
		refreshZoom();
	}

	private View $(int id) {
		return findViewById(id);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void setSeekBarForZoom(int zoom, SeekBar seekBar) {
		// Rounds to the nearest multiple of 10 with halves going up, e.g. 47 gives 50, 14 gives 10
		// and 95 gives 100. Negative input gives 0, and anything above 100 leaves the progress
		// untouched.
		if (zoom < 5)
			seekBar.setProgress(0);
		else if (zoom < 15)
			seekBar.setProgress(10);
		else if (zoom < 25)
			seekBar.setProgress(20);
		else if (zoom < 35)
			seekBar.setProgress(30);
		else if (zoom < 45)
			seekBar.setProgress(40);
		else if (zoom < 55)
			seekBar.setProgress(50);
		else if (zoom < 65)
			seekBar.setProgress(60);
		else if (zoom < 75)
			seekBar.setProgress(70);
		else if (zoom < 85)
			seekBar.setProgress(80);
		else if (zoom < 95)
			seekBar.setProgress(90);
		else if (zoom <= 100)
			seekBar.setProgress(100);
	}

	private void applyZoomStyle(int textZoom, int progress) {
		// The listener is told first, for every value, including ones that match no dot pattern
		// below.
		if (zoomListener != null) {
			zoomListener.onZoomChanged(textZoom, progress);
		}
		// Even steps (80, 100, …, 180) hide the dot at index (zoom − 80) / 20. Odd steps show
		// every dot. In both cases, dots below that index get the uj/ul drawable and dots above it
		// get uk/um. For example, 120 hides dot 2, and 110 gives dots 0–1 uj/ul and dots 2–5
		// uk/um. A zoom that is not one of these eleven values leaves the dots as they were.
		if (textZoom == 80) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0) {
					zoomDots[i].setVisibility(View.INVISIBLE);
				} else {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.um : R.drawable.uk);
				}
			}
		} else if (textZoom == 90) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0) {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.ul : R.drawable.uj);
				} else {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.um : R.drawable.uk);
				}
			}
		} else if (textZoom == 100) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0) {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.ul : R.drawable.uj);
				} else if (i == 1) {
					zoomDots[i].setVisibility(View.INVISIBLE);
				} else {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.um : R.drawable.uk);
				}
			}
		} else if (textZoom == 110) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0 || i == 1) {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.ul : R.drawable.uj);
				} else {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.um : R.drawable.uk);
				}
			}
		} else if (textZoom == 120) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0 || i == 1) {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.ul : R.drawable.uj);
				} else if (i == 2) {
					zoomDots[i].setVisibility(View.INVISIBLE);
				} else {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.um : R.drawable.uk);
				}
			}
		} else if (textZoom == 130) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0 || i == 1 || i == 2) {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.ul : R.drawable.uj);
				} else {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.um : R.drawable.uk);
				}
			}
		} else if (textZoom == 140) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0 || i == 1 || i == 2) {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.ul : R.drawable.uj);
				} else if (i == 3) {
					zoomDots[i].setVisibility(View.INVISIBLE);
				} else {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.um : R.drawable.uk);
				}
			}
		} else if (textZoom == 150) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0 || i == 1 || i == 2 || i == 3) {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.ul : R.drawable.uj);
				} else {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.um : R.drawable.uk);
				}
			}
		} else if (textZoom == 160) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0 || i == 1 || i == 2 || i == 3) {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.ul : R.drawable.uj);
				} else if (i == 4) {
					zoomDots[i].setVisibility(View.INVISIBLE);
				} else {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.um : R.drawable.uk);
				}
			}
		} else if (textZoom == 170) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4) {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.ul : R.drawable.uj);
				} else {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.um : R.drawable.uk);
				}
			}
		} else if (textZoom == 180) {
			for (int i = 0; i < zoomDots.length; i++) {
				if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4) {
					zoomDots[i].setVisibility(View.VISIBLE);
					zoomDots[i].setBackgroundResource(nightMode ? R.drawable.ul : R.drawable.uj);
				} else {
					// At the top step nothing lies above the hidden last dot, so no uk/um drawable
					// is used.
					zoomDots[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public void refreshZoom() {
		// Progress is set from the preference first, because applyTextZoom reads it back from the
		// bar to compute the zoom.
		seekBar.setProgress(getTextZoom());
		textZoomValue = applyTextZoom();
		// Passes the zoom percent as both arguments, so the listener receives it in the progress
		// slot as well.
		applyZoomStyle(textZoomValue, textZoomValue);
	}

	public int getTextZoom() {
		int textZoom = 0;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Defaults to "100" when no value is stored, which yields progress 20.
		String textSize = settings.getString("text_size", "100");
		// Named sizes map to fixed percentages; any other string is parsed as a number.
		if (textSize.equals("SMALLER")) {
			textZoom = 80;
		} else if (textSize.equals("LARGER")) {
			textZoom = 130;
		} else if (textSize.equals("LARGEST")) {
			textZoom = 150;
		} else {
			textZoom = 100;
			try {
				textZoom = Integer.valueOf(textSize);
			} catch (Exception e) {
			}
		}
		// Converts the percent to bar progress, e.g. "SMALLER" gives 0 and "120" gives 40. A
		// stored value below 80 gives a negative result.
		return textZoom - 80;

	}

	private int applyTextZoom() {
		int progress = seekBar.getProgress();
		// Progress 40 becomes a 120 zoom and the label text "120%".
		int textZoom = progress + 80;
		if (webSettings != null) {
			webSettings.setTextZoom(textZoom);
		}
		zoomLabel.setText(textZoom + "%");
		float barWidth = seekBar.getWidth();
		// Before layout the bar width is 0, so an estimate of screen width minus 20 dp is used
		// instead.
		if (barWidth <= 0) {
			barWidth = AppConfig.getScreenWidth() - 20 * AppConfig.getDensity();
		}
		float moveWidth;
		// The label's travel is the bar width minus 32 dp, or minus 40 dp at full progress, so the
		// label does not run past the end. It is floored at 0 for very narrow bars.
		if (progress == 100) {
			moveWidth = barWidth - 40 * AppConfig.getDensity();
		} else {
			moveWidth = barWidth - 32 * AppConfig.getDensity();
		}
		if (moveWidth < 0) {
			moveWidth = 0;
		}
		zoomLabel.setVisibility(View.VISIBLE);
		// Offset is proportional to progress. For example, a 1000 px bar at density 2 and progress
		// 50 gives (1000 − 64) × 50 / 100 = 468 px.
		zoomLabel.setTranslationX(progress * moveWidth / 100);
		return textZoom;
	}

	@Override
	public void onStatusChanged(boolean isNightMode, int themeresid, String from) {
		// Stored before redrawing the dots, since applyZoomStyle reads nightMode to pick each
		// drawable.
		nightMode = isNightMode;
		applyZoomStyle(textZoomValue, textZoomValue);
		// With WebSettings, colours come from ThemeManager's selectors. Otherwise they are picked
		// directly from the isNightMode argument.
		if (hasWebSettings) {
			findViewById(R.id.m5).setBackgroundResource(ThemeManager.INSTANCE.selectResource(R.color.t8, R.color.t9));
			seekBar.setProgressDrawable(nightMode ? getResources().getDrawable(R.drawable.jc) : getResources().getDrawable(R.drawable.jb));
			seekBar.setThumb(getResources().getDrawable(nightMode ? R.drawable.je : R.drawable.jd));
			((TextView) $(R.id.a2u)).setTextColor(getResources().getColor(ThemeManager.INSTANCE.selectColorResource(R.color.th, R.color.ti)));
			((TextView) $(R.id.d1)).setTextColor(getResources().getColor(ThemeManager.INSTANCE.selectColorResource(R.color.th, R.color.ti)));
			((TextView) $(R.id.mj)).setTextColor(getResources().getColor(ThemeManager.INSTANCE.selectColorResource(R.color.t6, R.color.t7)));
			((TextView) $(R.id.a3o)).setTextColor(getResources().getColor(ThemeManager.INSTANCE.selectColorResource(R.color.t6, R.color.t7)));
			((TextView) $(R.id.a8y)).setTextColor(getResources().getColor(ThemeManager.INSTANCE.selectColorResource(R.color.t6, R.color.t7)));

		} else {
			findViewById(R.id.m5).setBackgroundResource(nightMode ? R.color.t9 : R.color.t8);
			seekBar.setProgressDrawable(nightMode ? getResources().getDrawable(R.drawable.jc) : getResources().getDrawable(R.drawable.jb));
			seekBar.setThumb(getResources().getDrawable(nightMode ? R.drawable.je : R.drawable.jd));
			((TextView) $(R.id.a2u)).setTextColor(getResources().getColor(nightMode ? R.color.ti : R.color.th));
			((TextView) $(R.id.d1)).setTextColor(getResources().getColor(nightMode ? R.color.ti : R.color.th));
			((TextView) $(R.id.mj)).setTextColor(getResources().getColor(nightMode ? R.color.t7 : R.color.t6));
			((TextView) $(R.id.a3o)).setTextColor(getResources().getColor(nightMode ? R.color.t7 : R.color.t6));
			((TextView) $(R.id.a8y)).setTextColor(getResources().getColor(nightMode ? R.color.t7 : R.color.t6));
		}
	}

	/**
	 * Called from applyZoomStyle on every style update, before the dots are redrawn.
	 */
	public static interface ZoomChangeListener {
		public void onZoomChanged(int textZoom, int progress);
	}

}
