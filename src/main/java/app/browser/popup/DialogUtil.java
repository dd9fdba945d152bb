/*
 * Builds and shows the browser's themed dialogs (exit, privacy, night mode, user agent, font size,
 * geolocation, JavaScript prompts, download deletion) and deletes bookmark records. Most methods
 * build a CustomDialog, read BrowserSettings or ThemeManager to pick day or night drawables and
 * colors, attach listener objects, and then show it or return it to the caller unshown. Static
 * fields hold the option, alert, message and progress dialogs, so a later call can check whether
 * one is already showing or dismiss it. Deleting bookmarks runs through the content resolver:
 * plain bookmarks are removed in one batched delete, and folders are removed recursively.
 */
package app.browser.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.activity.MainSettingActivity;
import com.lornelio.browser.download.ui.DownloadAdapter;
import com.lornelio.browser.model.RecordInfo;
import com.lornelio.browser.settings.CheckBoxPreference;
import com.lornelio.browser.settings.ListPreference;
import com.lornelio.browser.view.FontSizeSettingView;

import app.resources4.AppComponents;
import app.async.DownloadCallback;
import app.async.DrawableLoader;
import app.async.ToastManager;
import app.bookmarks.BookmarkManager;
import app.bookmarks.BrowserContract;
import app.browser.menu.BrowserUiUtils;
import browser.settings.BrowserSettings;
import app.browser.core.theme.ThemeManager;
import app.browser.ui.OptionListView;
import app.browser.ui.WebViewTab;
import app.webview.IWebView;
import app.base.lib.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and static dialog references. Every method expects to run on the UI
 * thread, because each one creates or touches dialogs and views.
 */
public class DialogUtil {

    /**
     * The most recent dialog opened by either showOptionDialog overload, so dismissOptionDialog
     * can close it later.
     */
    public static ThemedDialog sOptionDialog;
    /**
     * Set by showUpdateDialog and cleared by dismissAlertDialog. While it is showing,
     * showUpdateDialog will not open a second one.
     */
    public static CustomDialog sAlertDialog = null;
    /**
     * Set by showMessageChoiceDialog or setMessageDialog. A dialog stored here that is still
     * showing blocks showMessageChoiceDialog from opening another.
     */
    public static CustomDialog sMessageDialog = null;
    /**
     * Only cleared in this class, through clearPendingDialog.
     */
    public static CustomDialog sPendingDialog;
    /**
     * Owned by showMessageDialog and released by dismissProgressDialog. While it is showing, it
     * blocks a second message dialog.
     */
    public static CustomDialog sProgressDialog = null;
    public static int counter = 0;

    /**
     * Delegates directly to exitWithOptions with the same arguments.
     */
    public static void applyExitOptions(Context context, CheckBox clearHistories,
            CheckBox exitApp, DialogInterface dialog) {
        exitWithOptions(context, clearHistories, exitApp, dialog);
    }

    /**
     * The context must be a BCBrowserActivity, because it is cast to Activity and then to
     * BCBrowserActivity; any other context throws ClassCastException. The task moves to the back
     * and the dialog is dismissed before any clearing starts, so the user never waits on the data
     * wipe. Both checkbox states are saved even when nothing is cleared, so the settings remember
     * the choices for the next exit. The browser is finished last, after the settings are written.
     */
    public static final void exitWithOptions(Context context, CheckBox clearHistories,
            CheckBox exitApp, DialogInterface dialog) {
        ((Activity) context).moveTaskToBack(true);
        dialog.dismiss();
        BrowserSettings settings = AppComponents.getSettings();
        boolean clearHis = clearHistories.isChecked();
        // All five clear calls run only when the clear-histories box is checked. Otherwise the
        // stored data is left alone and only the false flag is saved.
        if (clearHis) {
            settings.clearCaches();
            settings.clearHttpCache();
            settings.clearWebData(context);
            settings.clearFormData();
            settings.clearUsernamePasswords();
        }
        settings.setClearHistory(clearHis);
        settings.setExitNoRemind(exitApp.isChecked());
        BrowserUiUtils.finishBrowser((BCBrowserActivity) context);
    }

    /**
     * Deletes every given record by id in a single content-resolver call. It does nothing when the
     * list is null or empty or the context is null. The record types are not checked here, so
     * callers pass only plain bookmarks (deleteRecordsByType does this filtering).
     */
    public static void deleteBookMark(Context context, List<RecordInfo> delRecords) {
        if ((delRecords != null) && (delRecords.size() != 0) && (context != null)) {
            StringBuilder del = new StringBuilder();
            // Each id is followed by a comma. For ids 3 and 7 this builds "3,7,".
            for (RecordInfo record : delRecords) {
                del.append(record.getId() + ",");
            }
            if (del.length() != 0) {
                // Drops the trailing comma and wraps the ids in an IN clause. For example, "3,7,"
                // becomes "_id in (3,7)".
                del = del.deleteCharAt(del.length() - 1).insert(0,
                        "_id" + " in (");
                del.append(")");
            }
            String where = del.toString();
            Logger.log("AAA", "DialogUtil#deleteBookMark where=" + where);
            if (TextUtils.isEmpty(where)) {
                return;
            }

            // The where clause is passed with no selection arguments, because the ids are already
            // written into the clause text.
            context.getContentResolver().delete(BrowserContract.BookmarksTable.contentUri, where,
                    null);
        }
    }

    /**
     * Shows a two-row choice dialog. Row backgrounds and the divider color are chosen from the
     * current night-mode flag when the dialog opens. The rows' click handlers receive the dialog
     * so they can close it. The dialog is not kept in a static field, so nothing else in this
     * class can dismiss it.
     */
    public static void showNightModeDialog(Context context) {
        final CustomDialog nightModeDialog = new CustomDialog(context);
        nightModeDialog.setTitle(R.string.a7l);
        nightModeDialog.setContentLayout(R.layout.cw);

        View dayDialog = nightModeDialog.findViewById(R.id.i6);
        View nightModeDialog2 = nightModeDialog.findViewById(R.id.i7);

        // The night-mode flag is read once here. If the mode changes while the dialog is open, its
        // colors stay as they were built.
        boolean nightMode = BrowserSettings.getInstance().isNightMode();
        nightModeDialog.getHelper().setBackgroundRes(dayDialog,
                nightMode ? R.drawable.e1 : R.drawable.e2);
        nightModeDialog.getHelper().setBackgroundRes(nightModeDialog2,
                nightMode ? R.drawable.e1 : R.drawable.e2);
        TextView dayModeValue = (TextView) nightModeDialog.findViewById(R.id.a5b);
        TextView nightModeValue = (TextView) nightModeDialog.findViewById(R.id.a5c);
        dayModeValue.setText(R.string.xm);
        nightModeValue.setText(R.string.xn);
        dayModeValue.setTextColor(context.getResources().getColor(R.color.ss));
        nightModeValue.setTextColor(context.getResources().getColor(R.color.ss));
        // Both labels use a fixed text size of 17 in scaled pixels, whatever the theme.
        dayModeValue.setTextSize(17);
        nightModeValue.setTextSize(17);

        View dialogLine = nightModeDialog.findViewById(R.id.i2);
        nightModeDialog.getHelper().setBackgroundRes(dialogLine,
                nightMode ? R.color.ds : R.color.dq);
        nightModeDialog.setOnDismissListener(new DialogDismissListener(nightModeDialog));
        dayDialog.setOnClickListener(new FeatureOffClickListener(context, nightModeDialog));
        nightModeDialog2.setOnClickListener(new SecondaryFeatureOffClickListener(context, nightModeDialog));
        nightModeDialog.setNegativeButton(R.string.h6);
        nightModeDialog.show();
    }

    /**
     * Shows the dialog only when the setting read by isEnableTraceShow is on. If it is off, the
     * method returns without building anything.
     */
    public static void showPromptDialog(Context context) {
        boolean isSingleTouchHit = BrowserSettings.getInstance().isEnableTraceShow();
        if (isSingleTouchHit) {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(R.string.a8j);
            dialog.setContentLayout(R.layout.cn);
            dialog.setNeutralButton(R.string.a24, new DismissClickListener2());
            dialog.show();
        }
    }

    /**
     * Returns the dialog without showing it, so the caller must call show. The title is a format
     * string filled with a second string resource.
     */
    public static final Dialog createPrivacyDialog(Context context,
            DialogInterface.OnDismissListener dismissListener) {
        String title = context.getString(R.string.pg, context.getString(R.string.gn));
        final CustomDialog privacyDialog = new CustomDialog(context);
        privacyDialog.setTitle(title);
        privacyDialog.setContentLayout(R.layout.bu);
        final CheckBox clearHistories = (CheckBox) privacyDialog.findViewById(R.id.k3);
        final CheckBox exitApp = (CheckBox) privacyDialog.findViewById(R.id.kl);
        // The theme listener receives both checkboxes so their appearance can follow theme changes
        // while the dialog exists.
        privacyDialog.setThemeListener(new ThemeChangeBinder(privacyDialog, clearHistories,
                exitApp));
        // Clicking the surrounding row views, not just the boxes, is routed to each checkbox
        // through its own listener.
        privacyDialog.findViewById(R.id.k4).setOnClickListener(
                new CheckBoxInverterListener(clearHistories));
        privacyDialog.findViewById(R.id.km).setOnClickListener(new CheckBoxToggleListener2(exitApp));

        // The confirm listener gets the dialog, both checkboxes and the context. This is the path
        // that leads to exit handling with the chosen options.
        privacyDialog.setPositiveButton(R.string.y4, new ExitConfirmListener(privacyDialog,
                clearHistories, context, exitApp));
        privacyDialog.setNegativeButtonRes(R.string.h6, new DismissClickListener3(privacyDialog));
        return privacyDialog;
    }

    /**
     * Opens with the three checkboxes set from their current settings. The values are written back
     * only by SettingsSaveListener on the positive button; cancelling through DialogCloser leaves
     * the settings unchanged.
     */
    public static final void showSecurityOptionsDialog(Context context) {
        final CustomDialog securityDialog = new CustomDialog(context);

        securityDialog.setTitle(R.string.vq);
        securityDialog.setContentLayout(R.layout.hd);
        final CheckBox fastPage = (CheckBox) securityDialog.findViewById(R.id.x6);
        final CheckBox voiceControl = (CheckBox) securityDialog.findViewById(R.id.x_);
        final CheckBox touchPage = (CheckBox) securityDialog.findViewById(R.id.x8);
        fastPage.setChecked(BrowserSettings.getInstance().isFastPageEnabled());
        voiceControl.setChecked(BrowserSettings.getInstance().isVoiceSwitchOn());
        touchPage.setChecked(BrowserSettings.getInstance().isTouchPageTurning());

        // One listener instance holds all three checkboxes and is attached to all three row
        // frames, so it must tell which frame was clicked.
        final CheckBoxToggler changeListener = new CheckBoxToggler(fastPage, voiceControl,
                touchPage);
        securityDialog.setPositiveButton(R.string.y4, new SettingsSaveListener(fastPage,
                voiceControl, touchPage, securityDialog));
        securityDialog.setNegativeButtonRes(R.string.h6, new DialogCloser(securityDialog));

        View mFastPageFrame = securityDialog.findViewById(R.id.x7);
        View mVoiceControlFrame = securityDialog.findViewById(R.id.xa);
        View mTouchPageFrame = securityDialog.findViewById(R.id.x9);

        mFastPageFrame.setOnClickListener(changeListener);
        mVoiceControlFrame.setOnClickListener(changeListener);
        mTouchPageFrame.setOnClickListener(changeListener);

        // Every background, divider, checkbox drawable and text color below follows this single
        // night-mode flag, read when the dialog opens.
        boolean nightMode = BrowserSettings.getInstance().isNightMode();
        securityDialog.getHelper().setBackgroundRes(mFastPageFrame,
                nightMode ? R.drawable.e1 : R.drawable.e2);
        securityDialog.getHelper().setBackgroundRes(mVoiceControlFrame,
                nightMode ? R.drawable.e1 : R.drawable.e2);
        securityDialog.getHelper().setBackgroundRes(mTouchPageFrame,
                nightMode ? R.drawable.e1 : R.drawable.e2);
        fastPage.setButtonDrawable(nightMode ? R.drawable.cb : R.drawable.ca);
        voiceControl.setButtonDrawable(nightMode ? R.drawable.cb : R.drawable.ca);
        touchPage.setButtonDrawable(nightMode ? R.drawable.cb : R.drawable.ca);
        View fastPageLine = securityDialog.findViewById(R.id.x4);
        View voiceControlLine = securityDialog.findViewById(R.id.x5);
        securityDialog.getHelper().setBackgroundRes(fastPageLine,
                nightMode ? R.color.ds : R.color.dq);
        securityDialog.getHelper().setBackgroundRes(voiceControlLine,
                nightMode ? R.color.ds : R.color.dq);

        TextView tvFastPage = (TextView) securityDialog.findViewById(R.id.a90);
        TextView tvVoiceControl = (TextView) securityDialog.findViewById(R.id.a92);
        TextView tvTouchPage = (TextView) securityDialog.findViewById(R.id.a91);

        tvFastPage.setTextColor(context.getResources().getColor(
                nightMode ? com.bc.datalayer.R.color.custom_dialog_content_text_night
                        : com.bc.datalayer.R.color.custom_dialog_content_text));
        tvVoiceControl.setTextColor(context.getResources().getColor(
                nightMode ? com.bc.datalayer.R.color.custom_dialog_content_text_night
                        : com.bc.datalayer.R.color.custom_dialog_content_text));
        tvTouchPage.setTextColor(context.getResources().getColor(
                nightMode ? com.bc.datalayer.R.color.custom_dialog_content_text_night
                        : com.bc.datalayer.R.color.custom_dialog_content_text));

        securityDialog.show();
    }

    /**
     * Returns a title-and-message dialog with no buttons set and not yet shown. The caller adds
     * any buttons and shows it.
     */
    public static final CustomDialog createInfoDialog(Context context) {
        final CustomDialog dialog = new CustomDialog(context);

        dialog.setTitle(R.string.rj);
        dialog.setMessage(R.string.rk);
        return dialog;
    }

    /**
     * Replaces the static reference each time it is called. The dialog previously stored there is
     * not dismissed here; only the reference to it is overwritten.
     */
    public static void showOptionDialog(Context context, int id) {
        sOptionDialog = new ThemedDialog(context, id);
        sOptionDialog.show();
    }

    public static void showOptionDialog(Context context, int id, final DialogCallback callback) {
        sOptionDialog = new ThemedDialog(context, id, callback);
        sOptionDialog.show();
    }

    /**
     * Safe to call at any time: it does nothing if no option dialog was created or the stored one
     * is no longer showing.
     */
    public static void dismissOptionDialog() {
        if (sOptionDialog != null && sOptionDialog.isShowing()) {
            sOptionDialog.dismiss();
        }
    }

    /**
     * Not cancelable, so back presses and outside touches do not close it. The single positive
     * button is the way out. It is returned unshown.
     */
    public static final Dialog createConfirmDialog(Context context, int title, int message,
            int confirmMessage) {
        final CustomDialog confirmDialog = new CustomDialog(context);
        confirmDialog.setTitle(title);
        confirmDialog.setMessage(message);
        confirmDialog.setPositiveButton(confirmMessage, new CancelClickListener());
        confirmDialog.setCancelable(false);

        return confirmDialog;
    }

    /**
     * The same DeleteRecordsClickListener instance handles both the positive and the negative
     * button, so it receives the button id to choose what to do.
     */
    public static final void showCallbackDialog(Context context, String title, int actionId,
            int titleId, int buttonTextId, CharSequence message, CheckCallback checkCallback) {
        CustomDialog dialog = new CustomDialog(context);
        DeleteRecordsClickListener clickListener = new DeleteRecordsClickListener(actionId,
                context, title, checkCallback);
        dialog.setTitle(titleId);
        dialog.setMessage(message);
        dialog.setPositiveButton(buttonTextId, clickListener);
        dialog.setNegativeButtonRes(R.string.h6, clickListener);
        dialog.show();
    }

    /**
     * Same layout as showCallbackDialog, but the listener also carries the record list for the
     * positive action.
     */
    public static final void showRecordListDialog(Context context, String title, int actionId,
            int titleId, int buttonId, CharSequence message, List<RecordInfo> recordList,
            CheckCallback checkCallback) {
        CustomDialog dialog = new CustomDialog(context);
        DeleteSelectedClickListener clickListener = new DeleteSelectedClickListener(actionId,
                context, recordList, title, checkCallback);
        dialog.setTitle(titleId);
        dialog.setMessage(message);
        dialog.setPositiveButton(buttonId, clickListener);
        dialog.setNegativeButtonRes(R.string.h6, clickListener);
        dialog.show();
    }

    /**
     * Returns early when the view is null or an alert dialog stored in sAlertDialog is still
     * showing, so repeated calls never stack update dialogs. The new dialog is kept in
     * sAlertDialog so dismissAlertDialog can close it.
     */
    public static void showUpdateDialog(Context context, IWebView view, WebViewTab tab) {
        if (((sAlertDialog != null) && sAlertDialog.isShowing()) || view == null) {
            return;
        }

        sAlertDialog = new CustomDialog(context);
        View content = sAlertDialog.getLayoutInflater().inflate(R.layout.bx, null);
        sAlertDialog.setCustomContent(content);
        // This method takes its theme from ThemeManager, not BrowserSettings, for both the text
        // color and the checkbox drawable.
        boolean isNight = ThemeManager.instance.isNightTheme();
        int textColor = context.getResources().getColor(
                isNight ? com.bc.datalayer.R.color.custom_dialog_content_text_night
                        : com.bc.datalayer.R.color.custom_dialog_content_text);

        CheckBox checkText = (CheckBox) content.findViewById(R.id.y1);
        TextView textTitle = (TextView) content.findViewById(R.id.y0);
        TextView textTitleSuffix = (TextView) content.findViewById(R.id.y3);
        textTitle.setTextColor(textColor);
        textTitleSuffix.setTextColor(textColor);
        sAlertDialog.setTitle(context.getResources().getString(R.string.z_));

        checkText.setButtonDrawable(isNight ? R.drawable.cb : R.drawable.ca);
        // The checkbox change is passed to the tab through CheckedChangeListener while the dialog
        // is still open, not when a button is pressed.
        checkText.setOnCheckedChangeListener(new CheckedChangeListener(checkText, tab));

        sAlertDialog.setPositiveButton(R.string.zg, new ReloadOnClickListener(view));
        sAlertDialog.setNegativeButtonRes(R.string.zc, new NotifyOnClickListener(tab, context));

        sAlertDialog.show();

    }

    /**
     * Callback with confirm and cancel hooks. It is handed to ThemedDialog through the
     * three-argument showOptionDialog.
     */
    public static interface DialogCallback {

        public void onConfirm();

        public void cancel();
    }

    /**
     * The caller's listener handles only the positive button; the negative button just closes the
     * dialog.
     */
    public static final void showAlertDialog(Context context,
            DialogInterface.OnClickListener onClickListener) {
        final CustomDialog alertDialog = new CustomDialog(context);
        alertDialog.setTitle(R.string.j1);
        alertDialog.setMessage(R.string.id);
        alertDialog.setNegativeButton(R.string.h6);
        alertDialog.setPositiveButton(R.string.y4, onClickListener);
        // Any exception thrown by show is caught and dropped. The dialog is then simply not
        // displayed, and the caller is not told.
        try {
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent. An empty or null URL or text leaves out that extra;
     * the URL goes in as the subject and the text as the body.
     */
    public static void shareText(Context context, String text, String url) {
        boolean hasText = !TextUtils.isEmpty(text);
        boolean hasUrl = !TextUtils.isEmpty(url);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (hasUrl) {
            send.putExtra(Intent.EXTRA_SUBJECT, url);
        }
        if (hasText) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed so the chooser can be started from a context that is
        // not an Activity.
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Exceptions from startActivity, such as no app being able to handle the intent, are
        // swallowed, and nothing is shared.
        try {
            context.startActivity(send);
        } catch (Exception e) {
        }
    }

    /**
     * Uses a raw List so callers without generic types can pass it. The elements must still be
     * RecordInfo, or the loop in deleteRecordsByType throws ClassCastException.
     */
    public static void deleteSelectedRecords(Context context, List recordList) {
        deleteRecordsByType(context, recordList);
    }

    public static void applyWebPageTheme(WebView view) {
        injectPageTheme(view);
    }

    /**
     * Dismisses the stored alert dialog and clears the reference, so the next showUpdateDialog
     * call is not blocked by it. Calling it again does nothing.
     */
    public static void dismissAlertDialog() {
        if (sAlertDialog != null) {
            sAlertDialog.dismiss();
            sAlertDialog = null;
        }
    }

    /**
     * Callback that receives a single boolean checked state. It is passed on to the delete-records
     * click listeners.
     */
    public static interface CheckCallback {

        public void onChecked(boolean checked);
    }

    /**
     * Returns true for any stored orientation value except 2. For example, 0 or 1 gives true, and
     * 2 gives false. showSortOrderDialog uses this result to decide which of its two options
     * starts checked.
     */
    public static boolean isAutoMode() {
        int orientation = BrowserSettings.getInstance().getScreenOrientation();
        if (orientation != 2) {
            return true;
        }
        return false;
    }

    /**
     * The OptionListView gets the night-mode flag when it is built, so its colors match the theme
     * at creation. Both the negative button and a cancel (back press) go to listeners holding the
     * context, not the dialog.
     */
    public static final void showListPreferenceDialog(Context context, ListPreference listPreference) {
        final CustomDialog listPreferenceDialog = new CustomDialog(context);
        OptionListView dialogContentView = new OptionListView(context,
                AppComponents.getSettings().isNightMode());
        listPreferenceDialog.setDimBackground(true);
        listPreferenceDialog.setTitle(R.string.a5j);
        listPreferenceDialog.setCustomContent(dialogContentView.getContentView());
        // The content view is made focusable after it is set as the dialog content.
        dialogContentView.getContentView().setFocusable(true);
        listPreferenceDialog.setPositiveButton(R.string.y4, new ConnectConfirmListener(
                dialogContentView, context));
        listPreferenceDialog.setNegativeButtonRes(R.string.h6, new ContextCloseListener(context));
        listPreferenceDialog.setOnCancelListener(new ContextCancelListener(context));
        listPreferenceDialog.show();

    }

    /**
     * Two-option picker: option A starts checked only when the stored user agent, with whitespace
     * trimmed, exactly matches a string resource; any other value checks option B. Each option's
     * label is stored as its view tag, so click and dismiss listeners can read it back.
     * SummaryOnDismissListener receives the preference and both options, so it runs on every
     * dismissal, including the negative button.
     */
    public static void showOptionListDialog(Context parentContext,
            final ListPreference listPreference) {
        final CustomDialog optionListDialog = new CustomDialog(parentContext);
        optionListDialog.setTitle(R.string.gp);
        optionListDialog.setContentLayout(R.layout.cv);
        View mobileView = optionListDialog.findViewById(R.id.i6);
        View desktopView = optionListDialog.findViewById(R.id.i7);

        String mobileUa = parentContext.getResources().getString(R.string.zj);
        String desktopUa = parentContext.getResources().getString(R.string.zi);
        final CheckedTextView optionA = (CheckedTextView) optionListDialog.findViewById(R.id.fk);
        final CheckedTextView optionB = (CheckedTextView) optionListDialog.findViewById(R.id.fl);
        optionA.setTag(mobileUa);
        optionB.setTag(desktopUa);

        boolean nightMode = BrowserSettings.getInstance().isNightMode();
        optionListDialog.getHelper().setBackgroundRes(mobileView,
                nightMode ? R.drawable.e1 : R.drawable.e2);
        optionListDialog.getHelper().setBackgroundRes(desktopView,
                nightMode ? R.drawable.e1 : R.drawable.e2);

        // The trim removes leading and trailing whitespace from the stored value before the exact
        // equals check.
        String ua = BrowserSettings.getInstance().getBrowserUa().trim();
        String mobile = parentContext.getString(R.string.zq);

        if (ua.equals(mobile)) {
            optionA.setChecked(true);
            optionB.setChecked(false);
        } else {
            optionA.setChecked(false);
            optionB.setChecked(true);
        }
        optionA.setCheckMarkDrawable(nightMode ? R.drawable.ix : R.drawable.iw);
        optionB.setCheckMarkDrawable(nightMode ? R.drawable.ix : R.drawable.iw);

        // Each row listener gets both options, the preference and the dialog, so a click can flip
        // the check marks and close the dialog.
        mobileView.setOnClickListener(new MobileUaClickListener(optionA, optionB, parentContext,
                listPreference, optionListDialog));
        desktopView.setOnClickListener(new DesktopUaClickListener(optionA, optionB, parentContext,
                listPreference, optionListDialog));

        View dialog_line = optionListDialog.findViewById(R.id.i2);
        optionListDialog.getHelper().setBackgroundRes(dialog_line,
                nightMode ? R.color.ds : R.color.dq);
        optionListDialog.setOnDismissListener(new SummaryOnDismissListener(listPreference, optionA,
                optionB));
        optionListDialog.setNegativeButton(R.string.h6);

        TextView mobileValue = (TextView) optionListDialog.findViewById(R.id.a5b);
        TextView desktopValue = (TextView) optionListDialog.findViewById(R.id.a5c);
        mobileValue.setText(mobileUa);
        desktopValue.setText(desktopUa);
        mobileValue.setTextColor(parentContext.getResources().getColor(
                nightMode ? com.bc.datalayer.R.color.custom_dialog_content_text_night
                        : com.bc.datalayer.R.color.custom_dialog_content_text));
        desktopValue.setTextColor(parentContext.getResources().getColor(
                nightMode ? com.bc.datalayer.R.color.custom_dialog_content_text_night
                        : com.bc.datalayer.R.color.custom_dialog_content_text));
        optionListDialog.show();

    }

    /**
     * Builds a font-size dialog with a live preview. A loading container is shown and the WebView
     * is kept invisible while the page loads; the view client holds both views. The size control
     * edits the same WebSettings object as the preview, so zoom changes show in the preview
     * WebView. Only the positive button's listener gets the callback.
     */
    public static final void showFontSizeDialog(Context context, final ActionCallback callback) {
        final CustomDialog dialog = new CustomDialog(context);

        dialog.setTitle(R.string.vm);
        dialog.setContentLayout(R.layout.e9);
        final View loadingContainer = dialog.findViewById(R.id.acz);
        loadingContainer.setVisibility(View.VISIBLE);
        // DrawableLoader draws a color resource into the loading container: the night color or the
        // light common background.
        DrawableLoader loader = new DrawableLoader(context.getResources());
        int bg = BrowserSettings.getInstance().isNightMode() ? R.color.db
                : com.bc.datalayer.R.color.common_bg_light;
        loader.loadImage(loadingContainer, bg);
        WebView webview = (WebView) dialog.findViewById(R.id.acx);
        webview.setVisibility(View.INVISIBLE);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings websettings = webview.getSettings();
        // JavaScript must be on before loadUrl so the preview page's scripts run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(context.getResources().getString(R.string.abt));
        webview.setWebViewClient(new ProgressWebViewClient(loadingContainer, webview));
        webview.setWebChromeClient(new TitleWebChromeClient());

        // The size control is built with the application context, while the dialog itself uses the
        // caller's context.
        Context dialogContext = context.getApplicationContext();
        FontSizeSettingView fontSizeView = new FontSizeSettingView(dialogContext, websettings);
        fontSizeView.setListener(new FontSizeListener(dialog));
        RelativeLayout view = (RelativeLayout) dialog.findViewById(R.id.m4);
        view.addView(fontSizeView);
        // refreshZoom runs after the view is added to the layout, so its first state is applied
        // while attached.
        fontSizeView.refreshZoom();

        dialog.setPositiveButton(R.string.y4, new TextSizeSaveClickListener(dialog, context,
                callback));
        dialog.setNegativeButtonRes(R.string.h6, new DismissDialogClickListener(dialog));

        dialog.show();
    }

    /**
     * deleteFiles selects both the title and the message resource. The message is formatted with
     * the total number of items from both id arrays, and a null array counts as zero. For example,
     * two download ids and three local ids give a count of 5. The dialog is returned after
     * showOnce is called with a fixed key.
     */
    public static final Dialog createDownloadDeleteDialog(Context context, long[] downloadIds,
            long[] localIds, DownloadAdapter.DeleteListener callback, boolean deleteFiles) {
        String title;
        int message;
        if (deleteFiles) {
            title = context.getString(R.string.ie);
            message = R.string.n7;
        } else {
            title = context.getString(R.string.mb);
            message = R.string.nb;
        }

        final CustomDialog confirmDialog = new CustomDialog(context);
        confirmDialog.setTitle(title);
        confirmDialog.setContentLayout(R.layout.cg);
        TextView tv = (TextView) confirmDialog.findViewById(R.id.a_r);
        int count = 0;
        if (downloadIds != null) {
            count += downloadIds.length;
        }
        if (localIds != null) {
            count += localIds.length;
        }
        tv.setText(context.getResources().getString(message, count));
        CheckBox deleteAllBox = (CheckBox) confirmDialog.findViewById(R.id.fc);
        deleteAllBox.setButtonDrawable(ThemeManager.instance.isNightTheme() ? R.drawable.cb
                : R.drawable.ca);
        TextView deleteAll = (TextView) confirmDialog.findViewById(R.id.fd);
        deleteAll.setText(R.string.no);
        // Tapping the label text toggles the delete-all checkbox through CheckBoxToggleListener,
        // so the label acts as part of the box.
        CheckBoxToggleListener listener = new CheckBoxToggleListener(deleteAllBox);
        deleteAll.setOnClickListener(listener);
        // The positive listener gets both id arrays, the checkbox, the flag, the caller's delete
        // listener and the dialog, so the delete runs when the user confirms.
        confirmDialog.setPositiveButton(R.string.y4, new DownloadDeleteListener(localIds,
                deleteAllBox, downloadIds, context, deleteFiles, callback, confirmDialog));
        confirmDialog.setNegativeButton(R.string.h6);
        confirmDialog.showOnce("download_clear_all");
        return confirmDialog;
    }

    /**
     * Only the displayed text is shortened; the unchanged origin is what is passed to the allow,
     * deny and key listeners along with the callback. The checkbox starts checked, so confirming
     * without touching it sends its checked state to the listener.
     */
    public static final CustomDialog createLocationDialog(Context context, final String origin,
            final GeolocationPermissions.Callback callback) {
        String url = origin;
        // getScheme returns the scheme as written, so only an origin whose scheme is exactly
        // lowercase "http" is shortened. Other schemes are displayed in full.
        if ("http".equals(Uri.parse(origin).getScheme())) {
            // Strip the scheme from the url before displaying it to the user
            url = url.substring("http://".length());
        }
        final CustomDialog dialog = new CustomDialog(context);
        boolean isNight = ThemeManager.instance.isNightTheme();
        dialog.setTitle(context.getResources().getString(R.string.rv));
        dialog.setContentLayout(R.layout.bv);
        TextView message = (TextView) dialog.findViewById(R.id.a5n);
        message.setText(context.getResources().getString(R.string.rs, url));
        final CheckBox checkBox = (CheckBox) dialog.findViewById(org.litepal.R.id.checkbox);
        checkBox.setButtonDrawable(isNight ? R.drawable.cb : R.drawable.ca);
        checkBox.setChecked(true);
        View layout = dialog.findViewById(R.id.zj);
        layout.setOnClickListener(new CheckBoxClickListener(checkBox));

        dialog.setPositiveButton(R.string.rq, new GeoAllowListener(callback, origin, checkBox));
        dialog.setNegativeButtonRes(R.string.rr, new GeoDenyListener(callback, origin, checkBox));
        // The key listener also gets the callback, so a back-key press also reaches the
        // geolocation callback through GeoKeyListener.
        dialog.setOnKeyListener(new GeoKeyListener(callback, origin, checkBox));
        return dialog;
    }

    /**
     * Stores the given dialog as the message dialog, so showMessageChoiceDialog sees it as open
     * while it is showing. Returns the same dialog so the call can be chained.
     */
    public static CustomDialog setMessageDialog(CustomDialog dialog) {
        sMessageDialog = dialog;
        return dialog;
    }

    public static void clearPendingDialog() {
        sPendingDialog = null;
    }

    /**
     * Delegates to updateStatusBar with the same context.
     */
    public static void refreshStatusBar(Context context) {
        updateStatusBar(context);
    }

    /**
     * Callback with a single action hook. showFontSizeDialog hands it to the listener on its
     * positive button.
     */
    public static interface ActionCallback {

        public void onAction();
    }

    /**
     * Dismisses and releases the dialog created by showMessageDialog, so the next
     * showMessageDialog call can open a new one. Calling it again does nothing.
     */
    public static void dismissProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }

    // Recolors the page's div text and body background to match the current theme.
    public static void injectPageTheme(WebView view) {
        // Each choice runs a script through a javascript: URL. The script loops over every div
        // element to set its text color, then sets the body background color.
        if (BrowserSettings.getInstance().isNightMode()) {
            view.loadUrl("javascript:(function (){var objs = document.getElementsByTagName(\"div\");for (var i = objs.length - 1; i >= 0; i--) {objs[i].style.color=\"#7e7e91\"};document.body.style.backgroundColor=\"#383840\"})();");
        } else {
            view.loadUrl("javascript:(function (){var objs = document.getElementsByTagName(\"div\");for (var i = objs.length - 1; i >= 0; i--) {objs[i].style.color=\"#585a5c\"};document.body.style.backgroundColor=\"#fcfcfc\"})();");
        }
    }

    /**
     * Returns early while a message dialog created earlier is still showing, so calls made during
     * that time are dropped. The first argument is used as the dialog title. It can be closed with
     * back but not by touching outside it.
     */
    public static void showMessageDialog(Context context, String buttonName, String message) {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            return;
        }
        sProgressDialog = new CustomDialog(context);
        sProgressDialog.setTitleDividerVisible(false);
        sProgressDialog.setCancelable(true);
        sProgressDialog.setCanceledOnTouchOutside(false);
        sProgressDialog.setContentLayout(R.layout.i9);
        sProgressDialog.setTitle(buttonName);
        TextView text = (TextView) sProgressDialog.findViewById(R.id.xo);
        text.setText(message);
        boolean isNight = ThemeManager.instance.isNightTheme();

        // The text color is set only when a context is given. Otherwise the layout's default color
        // stays.
        if (context != null) {
            int textColor = isNight ? context.getResources().getColor(R.color.du) : context
                    .getResources().getColor(R.color.dt);
            text.setTextColor(textColor);
        }
        sProgressDialog.show();
    }

    /**
     * Does nothing if a message dialog is already showing or the main activity is paused. Each
     * button listener receives the Message, so whichever button is pressed can act on it. The
     * positive listener also gets the download callback, the tab and the isShow flag.
     */
    public static void showMessageChoiceDialog(DownloadCallback downloadCallback, Context context,
            WebViewTab webviewTab, Message msg, boolean isShow) {
        if (sMessageDialog != null && sMessageDialog.isShowing()) {
            return;
        }
        // AppComponents.mainActivity must be set before this call, because it is dereferenced
        // without a null check.
        if (AppComponents.mainActivity.isPaused()) {
            return;
        }
        sMessageDialog = new CustomDialog(context);
        String title = context.getResources().getString(R.string.z_);
        sMessageDialog.setTitle(title);
        sMessageDialog.setMessage(R.string.tk);
        sMessageDialog.setNegativeButtonRes(R.string.tj, new MessageConfirmListener(msg));
        sMessageDialog.setPositiveButton(R.string.tl, new WindowCreateConfirmListener(
                downloadCallback, webviewTab, isShow, msg));
        sMessageDialog.show();
    }

    /**
     * The JsPromptResult is handed to the confirm listener together with the EditText, and to the
     * cancel listener. The negative button's listener does not get the result.
     */
    public static void showPromptInputDialog(Context context, IWebView view, String url,
            String message, String defaultValue, JsPromptResult result) {
        CustomDialog dialog = new CustomDialog(context);
        View content = dialog.getLayoutInflater().inflate(R.layout.fq, null);
        dialog.setCustomContent(content);
        boolean isNight = ThemeManager.instance.isNightTheme();
        dialog.setTitle(context.getResources().getString(R.string.a8s));
        EditText editText = (EditText) content.findViewById(R.id.rd);
        TextView messageView = (TextView) content.findViewById(R.id.re);
        int textColor = context.getResources().getColor(
                isNight ? com.bc.datalayer.R.color.custom_dialog_content_text_night
                        : com.bc.datalayer.R.color.custom_dialog_content_text);
        editText.setTextColor(textColor);
        messageView.setTextColor(textColor);

        dialog.getHelper().setBackgroundRes(editText, isNight ? R.drawable.sv : R.drawable.su);
        // An empty or null default value or message leaves the field or label as the layout
        // defines it.
        if (!TextUtils.isEmpty(defaultValue)) {
            editText.setText(defaultValue);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        dialog.setNegativeButtonRes(R.string.h6, new CancelDismissClickListener());
        dialog.setPositiveButton(R.string.y4, new JsPromptConfirmListener(editText, result));
        dialog.setOnCancelListener(new JsPromptCancelListener(result));
        dialog.show();
    }

    /**
     * Uses the same layout and row structure as showOptionListDialog, but the starting check comes
     * from isAutoMode: option A is checked unless the stored orientation is 2. Unlike the other
     * pickers, the check-mark drawable is the same in day and night mode.
     */
    public static void showSortOrderDialog(Context parentContext,
            final ListPreference desktopPreference) {
        final CustomDialog dialog = new CustomDialog(parentContext);
        dialog.setTitle(R.string.a5k);
        dialog.setContentLayout(R.layout.cv);
        View leftView = dialog.findViewById(R.id.i6);
        View rightView = dialog.findViewById(R.id.i7);

        String leftContent = parentContext.getResources().getString(R.string.yd);
        String rightContent = parentContext.getResources().getString(R.string.ye);
        final CheckedTextView optionA = (CheckedTextView) dialog.findViewById(R.id.fk);
        final CheckedTextView optionB = (CheckedTextView) dialog.findViewById(R.id.fl);
        optionA.setTag(leftContent);
        optionB.setTag(rightContent);

        boolean nightMode = BrowserSettings.getInstance().isNightMode();
        dialog.getHelper().setBackgroundRes(leftView,
                nightMode ? R.drawable.e1 : R.drawable.e2);
        dialog.getHelper().setBackgroundRes(rightView,
                nightMode ? R.drawable.e1 : R.drawable.e2);

        boolean autoMode = isAutoMode();

        if (autoMode == true) {
            optionA.setChecked(true);
            optionB.setChecked(false);
        } else {
            optionA.setChecked(false);
            optionB.setChecked(true);
        }
        optionA.setCheckMarkDrawable(R.drawable.iw);
        optionB.setCheckMarkDrawable(R.drawable.iw);

        leftView.setOnClickListener(new OptionBDesktopClickListener(optionA, optionB,
                desktopPreference, dialog));
        rightView.setOnClickListener(new ChoiceOptionClickListener(optionA, optionB,
                desktopPreference, dialog));

        View dialog_line = dialog.findViewById(R.id.i2);
        dialog.getHelper().setBackgroundRes(dialog_line,
                nightMode ? R.color.ds : R.color.dq);
        // The dismiss listener gets the preference and both options, so it runs however the dialog
        // is closed.
        dialog.setOnDismissListener(new SummaryOnDismissListener2(desktopPreference, optionA,
                optionB));
        dialog.setNegativeButton(R.string.h6);

        TextView leftTextView = (TextView) dialog.findViewById(R.id.a5b);
        TextView rightTextView = (TextView) dialog.findViewById(R.id.a5c);
        leftTextView.setText(leftContent);
        rightTextView.setText(rightContent);
        leftTextView.setTextColor(parentContext.getResources().getColor(
                nightMode ? com.bc.datalayer.R.color.custom_dialog_content_text_night
                        : com.bc.datalayer.R.color.custom_dialog_content_text));
        rightTextView.setTextColor(parentContext.getResources().getColor(
                nightMode ? com.bc.datalayer.R.color.custom_dialog_content_text_night
                        : com.bc.datalayer.R.color.custom_dialog_content_text));
        dialog.show();
    }

    /**
     * Two-button dialog. Only the positive listener gets the preference; the negative listener is
     * created with no arguments.
     */
    public static void showAutoCheckDialog(final Context context,
            final CheckBoxPreference mDeviceModePre) {
        final CustomDialog autoCheck = new CustomDialog(context);
        String title = context.getResources().getString(R.string.z_);
        autoCheck.setTitle(title);
        autoCheck.setMessage(R.string.ze);
        autoCheck.setPositiveButton(R.string.zd, new OriginalCheckClickListener(mDeviceModePre));
        autoCheck.setNegativeButtonRes(R.string.za, new AutoCheckCancelListener());
        autoCheck.show();

    }

    /**
     * The two buttons lead to exit or stop-download handling, and both listeners hold the
     * activity. showOnce is called with a fixed key.
     */
    public static final void showExitDownloadDialog(final BCBrowserActivity context) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(R.string.mm);
        dialog.setMessage(R.string.mo);
        dialog.setPositiveButton(R.string.ml, new ExitClickListener(context));
        dialog.setNegativeButtonRes(R.string.mn, new StopDownloadClickListener(context));
        dialog.showOnce("exit_downloading");
    }

    /**
     * In day mode the context must be a MainSettingActivity, because it is cast to get the
     * window's decor view and remove the night overlay. Brightness is then set with false and -1.
     * In night mode any context works: the stored night brightness is applied with true.
     */
    public static void updateStatusBar(Context context) {
        if (!AppComponents.getSettings().isNightMode()) {
            MainSettingActivity activity = (MainSettingActivity) context;
            BrowserUiUtils.removeNightModeOverlay(context, activity.getWindow().getDecorView());
            BrowserUiUtils.setScreenBrightness(context, false, -1);

        } else {
            int mBrightness = BrowserSettings.getInstance().getNightModeBrightness();
            BrowserUiUtils.setScreenBrightness(context, true, mBrightness);
        }

    }

    /**
     * Sorts the records by type. Type 0 goes to the bookmark batch, type 1 to the folder list, and
     * any other type is skipped. The whole bookmark batch is deleted in one call, then each folder
     * is deleted recursively. A toast is shown once afterwards, but only when the list is
     * non-empty and the context is non-null.
     */
    public static void deleteRecordsByType(Context context, List<RecordInfo> recordList) {
        if (recordList == null || context == null || recordList.size() == 0) {
            return;
        }
        ArrayList<RecordInfo> bookmarks = new ArrayList<RecordInfo>();
        ArrayList<RecordInfo> folders = new ArrayList<RecordInfo>();
        for (RecordInfo r : recordList) {
            if (r.getType() == 0) {
                bookmarks.add(r);
            } else if (r.getType() == 1) {
                folders.add(r);
            }
        }
        // delete record
        deleteBookMark(context, bookmarks);
        for (RecordInfo record : folders) {
            deleteRecordRecursively(context, record);
        }
        ToastManager.getInstance().showShortResId(context, R.string.me);

    }

    /**
     * Acts only on type 1 records; a record of any other type is left alone. The children are
     * looked up before the folder row is deleted, so the parent id still matches. Then every child
     * bookmark is deleted by id and every child folder recurses. For example, a folder holding one
     * bookmark and one subfolder makes three deletes in all, plus whatever the subfolder holds.
     */
    public static void deleteRecordRecursively(Context context, RecordInfo record) {
        int type = record.getType();

        if (type == 1) {
            List<RecordInfo> children = BookmarkManager.getBookmarksByParent(context,
                    record.getId());
            final String where = new StringBuilder("_id = ")
                    .append(record.getId()).toString();
            context.getContentResolver().delete(BrowserContract.BookmarksTable.contentUri, where,
                    null);

            // Child records of types other than 0 or 1 are skipped and stay in the table.
            if (children.size() > 0) {
                for (RecordInfo child : children) {
                    if (child.getType() == 1) {
                        deleteRecordRecursively(context, child);
                    } else if (child.getType() == 0) {
                        String deleteChild = new StringBuilder("_id = ")
                                .append(child.getId()).toString();
                        int delete = context.getContentResolver().delete(
                                BrowserContract.BookmarksTable.contentUri, deleteChild, null);
                        // Only a return value of -1 is logged. A count of 0 is not logged.
                        if (delete == -1) {
                            Logger.log(
                                    "AAA",
                                    new StringBuilder("deleteFolderAndChlidren delete bookmark failture id=")
                                            .append(child.getId()).append(" title=")
                                            .append(child.getTitle()).toString());
                        }
                    }
                }
            }

        }

    }

}
