/*
 * Builds a themed dialog from layout bs: a title, an optional icon, a content panel and up to
 * three buttons. The content panel holds a scrolling message or views supplied by the caller.
 * Buttons start hidden and appear when their setter runs. All clicks go to one shared
 * buttonClickListener, and each button's own listener is kept in a field exposed by getters. Two
 * static fields are shared by every instance: shownKeys, which holds the keys of open showOnce
 * dialogs, and currentDialog, the last instance shown. While the dialog is attached, theme changes
 * arrive through onStatusChanged and restyle it through a lazily created DrawableLoader, which
 * dismiss() recycles.
 */
package app.browser.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.async.DrawableLoader;
import app.base.lib.core.util.Logger;
import app.browser.core.theme.ActivityCallback;
import app.browser.core.theme.ThemeManager;
import app.util.DensityUtil;
import com.lornelio.browser.R;

import java.util.HashSet;

public class CustomDialog extends Dialog implements ActivityCallback, DrawableLoader.HelperProvider {
    /**
     * A style value that makes applyTheme skip the customPanel background.
     */
    public static final int MODE_SIMPLE = 1;
    /**
     * Shared by every instance. showOnce adds keys and dismiss removes them, so a key blocks
     * another showOnce only while its dialog is open.
     */
    public static HashSet<String> shownKeys = new HashSet<>();
    /**
     * Set by show() once the activity check passes. dismiss() on any instance sets it back to
     * null.
     */
    public static CustomDialog currentDialog = null;
    public TextView messageView;
    public TextView titleView;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView neutralButton;
    public View titleDivider;
    public View firstDivider;
    public View secondDivider;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener neutralListener;
    public FrameLayout customPanel;
    public Context context;
    public View customView;
    public boolean dimBackground;
    public View rootView;
    /**
     * Holds the last cropped bitmap from captureSnapshot, which also returns it.
     */
    public Bitmap snapshot;
    /**
     * Display density read in initViews, or 1.5 when the metrics stay zero. setMessage scales the
     * message area height by it.
     */
    public float density;
    /**
     * Created on the first getHelper() call. Every image load in this class goes through it, so
     * release() can recycle them all.
     */
    public DrawableLoader mygreen;
    public ImageView iconView;
    /**
     * Set by showOnce. dismiss() removes it from shownKeys when it is non-empty.
     */
    public String dialogKey;
    public View headerDivider;
    public ActivityCallback themeListener = null;
    /**
     * Compared with MODE_SIMPLE in applyTheme. It is 0 unless set from outside.
     */
    public int style;
    /**
     * The listener the one-argument button setters attach when the caller gives none.
     */
    public DialogInterface.OnClickListener defaultListener = new DialogDismissListener2(this);
    /**
     * Attached to all three buttons in initViews, so every button click passes through this one
     * listener.
     */
    public View.OnClickListener buttonClickListener = new DialogButtonsClickListener(this);

    public CustomDialog(Context ctx) {
        super(ctx);
        context = ctx;
        initViews();
    }

    public CustomDialog(Context ctx, int style) {
        super(ctx, style);
        context = ctx;
        initViews();
    }

    /**
     * Returns false for a null, finishing or destroyed activity; in those cases show() returns
     * without showing.
     */
    private boolean canShow(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return !isActivityGone(activity);
    }

    /**
     * True while a showOnce dialog with this key has not yet been dismissed.
     */
    public static boolean wasShown(String key) {
        return shownKeys.contains(key);
    }

    public static DialogInterface.OnClickListener  getPositiveListener(CustomDialog customDialog) {
        return customDialog.positiveListener;
    }

    public static DialogInterface.OnClickListener getNegativeListener(CustomDialog customDialog) {
        return customDialog.negativeListener;
    }

    public static DialogInterface.OnClickListener getNeutralListener(CustomDialog customDialog) {
        return customDialog.neutralListener;
    }

    /** the view the dialog shows in (the anchor handed on when a download dialog closes) */
    public Object getAnchor() {
        // Gives null when the dialog has no window.
        return getWindow() != null ? getWindow().getDecorView() : null;
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    public DialogInterface.OnClickListener getNeutralListener() {
        return neutralListener;
    }

    /**
     * Does nothing unless the key is in shownKeys and some dialog is current. It then dismisses
     * currentDialog, whichever instance that is, rather than looking the dialog up by key.
     */
    public static void dismissByKey(String key) {
        if (!shownKeys.contains(key) || currentDialog == null) {
            return;
        }
        currentDialog.dismiss();
        currentDialog = null;
    }

    /**
     * Runs from both constructors, so every view field below is set before any setter can be
     * called. The setters rely on that.
     */
    private void initViews() {
        // The theme is set on the context before setContentView, so the layout is inflated with
        // it.
        getContext().setTheme(R.style.mg);
        // 32 is SOFT_INPUT_ADJUST_PAN, so the window pans to keep the focused field visible when
        // the keyboard opens.
        getWindow().setSoftInputMode(32);
        super.setContentView(R.layout.bs);
        rootView = findViewById(R.id.a0b);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // When the context is not an Activity the cast throws. The exception is ignored, the
        // metrics stay zero, and the density fallback below applies.
        try {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        } catch (Exception ignored) {
        }
        int minDimension = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        density = displayMetrics.density == 0.0f ? 1.5f : displayMetrics.density;
        // The width is 80% of the shorter screen side, so it is the same in both orientations. For
        // example, 1080 x 1920 gives 864 px.
        rootView.getLayoutParams().width = (int) (minDimension * 0.8);
        titleView = findViewById(butterknife.R.id.title);
        iconView = findViewById(butterknife.R.id.icon);
        customPanel = findViewById(org.litepal.R.id.custom);
        // All three buttons start GONE; only their setters make them visible.
        positiveButton = findViewById(R.id.et);
        positiveButton.setOnClickListener(buttonClickListener);
        positiveButton.setVisibility(View.GONE);
        negativeButton = findViewById(R.id.eu);
        negativeButton.setOnClickListener(buttonClickListener);
        negativeButton.setVisibility(View.GONE);
        neutralButton = findViewById(R.id.ev);
        neutralButton.setOnClickListener(buttonClickListener);
        neutralButton.setVisibility(View.GONE);
        firstDivider = findViewById(R.id.el);
        secondDivider = findViewById(R.id.em);
        titleDivider = findViewById(R.id.hk);
        headerDivider = findViewById(R.id.a60);
        setCanceledOnTouchOutside(true);
    }

    public void setNegativeButton(int resId) {
        setNegativeButtonRes(resId, defaultListener);
        secondDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the string resource with args, then shows it through setMessage(CharSequence).
     */
    public void setFormattedMessage(int resId, Object... args) {
        String txtMessage = getContext().getResources().getString(resId, args);
        setMessage(txtMessage);
    }

    @Override
    public void dismiss() {
        // Frees this dialog's key so that a later showOnce with the same key can show again.
        if (!TextUtils.isEmpty(dialogKey)) {
            shownKeys.remove(dialogKey);
        }
        // Errors from the platform dismiss are ignored so that the cleanup below still runs.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
        currentDialog = null;
        // Recycles the images loaded through the helper; the theme listener is also removed here,
        // not only on detach.
        release();
        ThemeManager.ThemeManager.removeListener(this);
    }

    public Context getHostContext() {
        return context;
    }

    public void hideHeaderDivider() {
        headerDivider.setVisibility(View.GONE);
    }

    public void setTitleTextSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Has no effect before the first setMessage call, because that call creates messageView.
     */
    public void setMessageTextSize(float size) {
        if (messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    private boolean isActivityGone(Activity activity) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // isDestroyed() exists from API 17; on older releases an activity is never treated
                // as destroyed.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Hides the title divider, the whole buttonPanel and the header divider together.
     */
    public void hideButtonPanel() {
        setTitleDividerVisible(false);
        findViewById(org.litepal.R.id.buttonPanel).setVisibility(View.GONE);
        hideHeaderDivider();
    }

    @Override
    public DrawableLoader getHelper() {
        // Builds the loader from the host context's resources on first use and returns the same
        // one afterwards.
        if (mygreen == null) {
            mygreen = new DrawableLoader(getHostContext().getResources());
        }
        return mygreen;
    }

    public void setIcon(int resId) {
        getHelper().loadImage(iconView, resId);
        iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme updates are received only while the dialog is attached. They are removed again in
        // onDetachedFromWindow and in dismiss().
        ThemeManager.ThemeManager.addListener(this, true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.ThemeManager.removeListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 3 is KeyEvent.KEYCODE_HOME. The dialog closes, but the event still goes to super.
        if (keyCode == 3) {
            dismiss();
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void show() {
        // Only an Activity context is checked; with any other context the dialog shows without the
        // check. currentDialog is set before super.show().
        if (context != null && context instanceof Activity &&
                !canShow((Activity) context)) {
            return;
        }
        currentDialog = this;
        super.show();
    }

    @Override
    public void release() {
        if (mygreen != null) {
            mygreen.recycleAll();
        }
    }

    /**
     * Whatever the layout order, the negative button ends up first and the positive button last.
     * For example, children [positive, negative, neutral] become [neutral], then [negative,
     * neutral], then [negative, neutral, positive].
     */
    public void rearrangeButtons() {
        ViewGroup vg = (ViewGroup) findViewById(org.litepal.R.id.buttonPanel);
        vg.removeView(positiveButton);
        vg.removeView(negativeButton);
        vg.addView(negativeButton, 0);
        vg.addView(positiveButton);
    }

    public void setMessage(int resId) {
        String txtMessage = getContext().getResources().getString(resId);
        setMessage(txtMessage);
    }

    public void setNeutralButton(int resId) {
        setNeutralButton(resId, defaultListener);
    }

    public void setPositiveButton(int resId) {
        // Passing -1 keeps the current text colour, and defaultListener handles the click.
        applyPositive(context.getResources().getString(resId), -1, defaultListener);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public Bitmap captureSnapshot() {
        Bitmap bmp = null;
        // A 600 x 400 cache gives a 598 x 398 bitmap. The method returns null when there is no
        // cache, or when making the copy throws an Error such as OutOfMemoryError.
        try {
            rootView.setDrawingCacheEnabled(true);
            bmp = rootView.getDrawingCache();
            if (bmp != null) {
                // trim the one-pixel border of the drawing cache
                snapshot = Bitmap.createBitmap(bmp, 1, 1, bmp.getWidth() - 2, bmp.getHeight() - 2);
                bmp = snapshot;
            }
        } catch (Error err) {
            err.printStackTrace();
            bmp = null;
        }
        return bmp;
    }

    public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        applyPositive(context.getResources().getString(resId), -1, listener);
    }

    /**
     * Sets the text only; the positive listener keeps whatever value it already had.
     */
    public void setPositiveHtmlText(int resId) {
        String txtMessage = context.getResources().getString(resId);
        positiveButton.setText(Html.fromHtml(txtMessage));
        positiveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Read by applyTheme, which sets the dim amount on currentDialog's window when this is true.
     */
    public void setDimBackground(boolean dim) {
        dimBackground = dim;
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * The first call builds a ScrollView of fixed height density * 80 (160 px at density 2)
     * holding a centred TextView with 22 dp side margins, and adds it to customPanel. Later calls
     * reuse that TextView and only replace the text.
     */
    public void setMessage(CharSequence message) {
        if (messageView == null) {
            ScrollView scrollView = new ScrollView(getContext());
            FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(-1, (int) (density * 80));
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-1, -1);
            textParams.leftMargin = textParams.rightMargin = DensityUtil.dpToPx(context, 22.0f);
            scrollParams.gravity = Gravity.CENTER;
            textParams.gravity = Gravity.CENTER;
            scrollView.setLayoutParams(scrollParams);
            messageView = new TextView(getContext());
            messageView.setLayoutParams(textParams);
            messageView.setLineSpacing(DensityUtil.dpToPx(context, 8.0f), 1.0f);
            int color = getContext().getResources().getColor(com.bc.datalayer.R.color.custom_dialog_content_text);
            messageView.setTextColor(color);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            scrollView.addView(messageView);
            // getCustomView returns this scroll view until addCustomView runs.
            customView = scrollView;
            customPanel.addView(scrollView);
        }
        messageView.setGravity(Gravity.CENTER);

        messageView.setText(message);
    }

    public void setPositiveButtonWithColor(int resId, int color, DialogInterface.OnClickListener listener) {
        applyPositive(context.getResources().getString(resId), color, listener);
    }

    /**
     * Disabled shows grey and enabled shows white, but the next applyTheme pass sets the colour
     * again from the theme.
     */
    public void setPositiveButtonEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
        positiveButton.setTextColor(!enabled ? Color.GRAY : Color.WHITE);
    }

    public void setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
        neutralButton.setText(resId);
        neutralButton.setVisibility(View.VISIBLE);
        neutralListener = listener;
    }

    public void setPositiveTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    /**
     * The text is parsed as HTML. A colour of -1, the same int as Color.WHITE, leaves the current
     * text colour unchanged.
     */
    public void applyPositive(String text, int color, DialogInterface.OnClickListener listener) {
        positiveButton.setText(Html.fromHtml(text));
        positiveButton.setVisibility(View.VISIBLE);
        positiveListener = listener;
        if (color != -1) {
            positiveButton.setTextColor(color);
        }
    }

    public void setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener) {
        applyNegative(context.getResources().getString(resId), listener);
        secondDivider.setVisibility(View.VISIBLE);
    }

    public void applyNegative(String text, DialogInterface.OnClickListener listener) {
        negativeButton.setText(Html.fromHtml(text));
        negativeButton.setVisibility(View.VISIBLE);
        negativeListener = listener;
        secondDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike setNeutralButton, this also sets a text colour and shows firstDivider.
     */
    public void applyNeutral(int resId, int color, DialogInterface.OnClickListener listener) {
        neutralButton.setText(resId);
        neutralButton.setVisibility(View.VISIBLE);
        neutralButton.setTextColor(color);
        neutralListener = listener;
        firstDivider.setVisibility(View.VISIBLE);
    }

    public void setContentLayout(int resId) {
        try {
            // Inflates with no parent. Any inflation error is swallowed, leaving the panel
            // unchanged.
            setCustomContent(getLayoutInflater().inflate(resId, null));
        } catch (Exception ignored) {
        }
    }

    public void setCustomContent(View customView) {
        try {
            // Width is MATCH_PARENT and height is WRAP_CONTENT. Errors while adding, such as a
            // view that already has a parent, are swallowed.
            addCustomView(customView, new FrameLayout.LayoutParams(-1, -2));
        } catch (Exception ignored) {
        }
    }

    /**
     * customPanel can then hold both the message scroll view and this view; customView refers to
     * whichever was added last.
     */
    public void addCustomView(View view, FrameLayout.LayoutParams params) {
        customView = view;
        customPanel.addView(view, params);
    }

    /**
     * Passing -1 for a dimension leaves its minimum unchanged.
     */
    public final void setMinimumSize(int width, int height) {
        if (width != -1) {
            rootView.setMinimumWidth(width);
        }
        if (height != -1) {
            rootView.setMinimumHeight(height);
        }
    }

    /**
     * The g9 view gets a DecorViewShareListener only when made VISIBLE; hiding it keeps any
     * listener set earlier.
     */
    public void setCloseButtonVisibility(int visibility) {
        findViewById(R.id.g9).setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            findViewById(R.id.g9).setOnClickListener(new DecorViewShareListener(this));
        }
    }

    /**
     * Records the key on this dialog, then does nothing if an open dialog already holds it.
     * Otherwise it adds the key to shownKeys before calling show(). Exceptions from show() are
     * only printed.
     */
    public void showOnce(String key) {
        dialogKey = key;
        if (shownKeys.contains(dialogKey)) {
            return;
        }
        try {
            shownKeys.add(dialogKey);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleDividerVisible(boolean visible) {
        if (titleDivider != null) {
            titleDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setThemeListener(ActivityCallback listener) {
        themeListener = listener;
    }

    /**
     * Restyles the dialog for dark (isImageDark true) or light mode: root and panel backgrounds,
     * dividers, dim, and the text and button colours.
     */
    public void applyTheme(boolean isImageDark, int page) {
        if (rootView != null) {
            int bg = isImageDark ? com.bc.datalayer.R.drawable.shape_custom_dialog_bg_night
                    : com.bc.datalayer.R.drawable.shape_custom_dialog_bg;
            getHelper().loadImage(rootView, bg);
        }
        if (style != MODE_SIMPLE) {
            int panelBg = isImageDark ? R.drawable.e1 : R.drawable.e2;
            getHelper().loadImage(customPanel, panelBg);
        }
        // A night mask added by insertNightMask is removed only in light mode; this method never
        // adds one.
        if (!isImageDark) {
            removeNightMask(context, customPanel);
        }
        // The dim goes on the window of currentDialog, the last shown instance: 0 in dark mode and
        // 0.5 in light mode.
        if (currentDialog != null && dimBackground) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                currentDialog.getWindow().setDimAmount(isImageDark ? 0.0f : 0.5f);
            }
        }
        int lineRes = isImageDark ? com.bc.datalayer.R.color.dark_line_color : com.bc.datalayer.R.color.light_line_color;
        if (titleDivider != null) {
            getHelper().loadImage(titleDivider, lineRes);
        }
        if (firstDivider != null) {
            getHelper().loadImage(firstDivider, lineRes);
        }
        if (secondDivider != null) {
            getHelper().loadImage(secondDivider, lineRes);
        }
        // only show the dividers that separate visible buttons
        int btnCount = (negativeButton.isShown() ? 1 : 0) + (positiveButton.isShown() ? 1 : 0) + (neutralButton.isShown() ? 1 : 0);
        // Positive alone hides both dividers; all three buttons show both. Negative with one other
        // button shows firstDivider only, and positive with neutral shows secondDivider only.
        if (btnCount <= 1) {
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
        } else if (btnCount != 2) {
            firstDivider.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.VISIBLE);
            getHelper().loadImage(firstDivider, lineRes);
            getHelper().loadImage(secondDivider, lineRes);
        } else if (negativeButton.isShown()) {
            firstDivider.setVisibility(View.VISIBLE);
            getHelper().loadImage(firstDivider, lineRes);
            secondDivider.setVisibility(View.GONE);
        } else {
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.VISIBLE);
            getHelper().loadImage(secondDivider, lineRes);
        }
        if (messageView != null) {
            int textColor = isImageDark ? com.bc.datalayer.R.color.custom_dialog_content_text_night
                    : com.bc.datalayer.R.color.custom_dialog_content_text;
            messageView.setTextColor(getContext().getResources().getColor(textColor));
        }
        if (titleView != null) {
            titleView.setTextColor(getContext().getResources().getColor(isImageDark ? R.color.ea
                    : R.color.e_));
        }
        ImageView closeBtn = findViewById(R.id.g9);
        int closeRes = isImageDark? R.drawable.dm : R.drawable.dl;
        getHelper().loadImage(closeBtn, closeRes );
        // This replaces any colour set earlier through applyPositive or setPositiveTextColor on
        // every theme pass.
        positiveButton.setTextColor(getContext().getResources().getColor(isImageDark ? R.color.ee : R.color.bf));
        positiveButton.setBackgroundResource(isImageDark ? com.bc.datalayer.R.drawable.dialog_btn_dark : com.bc.datalayer.R.drawable.dialog_btn_light);
        negativeButton.setTextColor(getContext().getResources().getColor(isImageDark ? com.bc.datalayer.R.color.dark_text_color : R.color.dy));
        negativeButton.setBackgroundResource(isImageDark ? com.bc.datalayer.R.drawable.dialog_btn_dark : com.bc.datalayer.R.drawable.dialog_btn_light);
        neutralButton.setTextColor(getContext().getResources().getColor(isImageDark ? com.bc.datalayer.R.color.dark_text_color : R.color.dy));
        neutralButton.setBackgroundResource(isImageDark ? com.bc.datalayer.R.drawable.dialog_btn_dark : com.bc.datalayer.R.drawable.dialog_btn_light);
        if (themeListener != null) {
            // Forwards ThemeManager's current index and name, not the page argument.
            themeListener.onStatusChanged(isImageDark, ThemeManager.ThemeManager.getThemeIndex(), ThemeManager.ThemeManager.getThemeName());
        }
    }

    @Override
    public void onStatusChanged(boolean isImageDark, int i, String str) {
        // The int passed by ThemeManager becomes applyTheme's page argument.
        applyTheme(isImageDark, i);
    }



    /**
     * Adds at most one mask view, with id w4 and drawable z9, to a FrameLayout. It does nothing
     * for a null loader, a null view, a view that is not a FrameLayout, or one that already
     * contains w4. The height comes from measuring with UNSPECIFIED specs, and
     * HeightSyncLayoutListener later copies the view's real height into the mask.
     */
    public static void insertNightMask(Context context, View view, DrawableLoader imageLoader) {
        if (imageLoader != null && view != null && (view instanceof FrameLayout) && view.findViewById(R.id.w4) == null) {
            View v = new View(context);
            v.setId(R.id.w4);
            view.measure(View.MeasureSpec.makeMeasureSpec( 0,  0), View.MeasureSpec.makeMeasureSpec(0, 0));
            int height = view.getMeasuredHeight();
            Logger.debug("insertNightMask", "height=" + height);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, height);
            v.setLayoutParams(params);
            imageLoader.loadImage(v, R.drawable.z9);
            ((FrameLayout) view).addView(v);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new HeightSyncLayoutListener(view, height, v));
        }
    }

    /**
     * Removes the w4 mask added by insertNightMask; views that are not FrameLayouts, or that have
     * no mask, are left as they are.
     */
    public static void removeNightMask(Context context, View view) {
        View maskView;
        if ((view instanceof FrameLayout) && (maskView = view.findViewById(R.id.w4)) != null) {
            ((FrameLayout) view).removeView(maskView);
        }
    }
}
