/*
 * Provides a one-field dialog that either renames a folder or saves a bookmark under a new title.
 * The three-argument constructor stores the record and the listener, and turns on folder mode when
 * the record's type is 1. The positive button's TitleSaveClickListener calls save only when the
 * text differs from the record's title. Folder mode validates the name and updates the row through
 * BookmarkManager, while bookmark mode hands the record to AddFavoritesActivity.saveFavorite. Once
 * a save is attempted, the outcome goes to the listener.
 */
package app.browser.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.AddFavoritesActivity;
import com.lornelio.browser.model.RecordInfo;

import app.core.base.util.KeyboardUtils;
import app.resources4.AppComponents;
import app.bookmarks.BookmarkManager;
import app.filebrowser.FileUtils;
import app.async.ToastManager;

public class EditBookmarkDialog extends CustomDialog {
    
    public static final String TAG = "p";
    
    /**
     * True only when the dialog is built with a record of type 1. The other constructors leave it
     * false and the record null.
     */
    public boolean isEditMode;
    public EditText titleInput;
    public RecordInfo record;
    public View contentView;
    public SaveResultListener resultListener;
    
    public interface SaveResultListener {
        abstract public void onResult(boolean success);
    }
    
    public EditBookmarkDialog(Context context) {
        super(context);
        initView();
    }

    public EditBookmarkDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }
    
    public EditBookmarkDialog(Context context, RecordInfo record,SaveResultListener l) {
        super(context);
        // The record must be stored before initView, which copies its title into the field and
        // moves the cursor to its end.
        this.record = record;
        initView();
        isEditMode = record != null && record.getType() == 1;
        resultListener = l; 
    }
    
    /**
     * Static accessors used by TitleSaveClickListener.
     */
    public static RecordInfo getRecord(EditBookmarkDialog dialog) {
        return dialog.record;
    }
    
    public static EditText getTitleInput(EditBookmarkDialog dialog) {
        return dialog.titleInput;
    }
    
    private void initView() {
        LayoutInflater i = LayoutInflater.from(context);
        contentView = i.inflate(R.layout.cj, null);
        titleInput = (EditText) contentView.findViewById(R.id.kg);
        if (record != null) {
            titleInput.setText(record.getTitle());
            titleInput.setSelection(record.getTitle().length());
        }
        setCustomContent(contentView);
        initButtons();
    }
    
    private void initButtons() {
        setNegativeButtonRes(R.string.h6, new DismissClickListener4(this));
        setPositiveButton(R.string.a3_, new TitleSaveClickListener(this));
    }
    
    public static void triggerSave(EditBookmarkDialog dialog) {
        dialog.save();
    }
    
    private void save() {
        // Folder mode renames through an update; otherwise the bookmark path runs.
        if (isEditMode) {
            saveFolder();
        } else {
            saveBookmark();
        }
    }
    
    private void saveFolder() {
        try {
            int resId = 0;
            boolean success = false;
            // The checks run in this order: empty after trimming, illegal characters, more than 64
            // characters, then nothing left once illegal characters are stripped. Each failure
            // shows a toast and returns with the dialog still open.
            String folderName = titleInput.getText().toString().trim();
            if (TextUtils.isEmpty(folderName)) {
                ToastManager.getInstance().showShortResId(context, R.string.q2);
                return;
            }
            if (FileUtils.hasIllegalChars(folderName)) {
                ToastManager.getInstance().showShortResId(context, R.string.pz);
                return;
            }
            if (folderName.length() > 64) {
                ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.q0);
                return;
            }
            if (TextUtils.isEmpty(FileUtils.stripIllegalChars(folderName))) {
                ToastManager.getInstance().showShortResId(context, R.string.pz);
                return;
            }
            record.setTitle(folderName);
            // Result 1 counts as success and shows R.string.p2, and 2 and 3 show their own toasts.
            // Any other value shows no toast and reports false.
            int result = BookmarkManager.updateBookmarkRecord(context, record);
            switch (result) {
                case 2:
                    resId = R.string.rh;
                    break;
                case 3:
                    resId = R.string.rc;
                    break;
                case 1:
                    success = true;
                    resId = R.string.p2;
                    break;
            }
            if (resId != 0) {
                ToastManager.getInstance().showShortResId(context, resId);
            }
            // Once the update has been attempted, the keyboard is hidden, the listener hears the
            // outcome and the dialog closes, even on failure.
            hideKeyboard();
            notifyListener(success);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void saveBookmark() {
        try {
            String title = titleInput.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastManager.getInstance().showShortResId(context, R.string.a8t);
                return;
            }
            // Bookmark mode checks only that the trimmed title is non-empty.
            record.setTitle(title);
            // saveFavorite returns a string resource id, and success means it equals R.string.p3.
            // This path neither hides the keyboard nor dismisses, and any exception is dropped
            // without reporting.
            int resId = AddFavoritesActivity.saveFavorite(context, record, true);
            boolean success = resId == R.string.p3;
            notifyListener(success);
        } catch (Exception e) {
        }
    }
    
    private void notifyListener(boolean success) {
        if (resultListener == null) return;
        resultListener.onResult(success);
    }
    
    private boolean hasInvalidChars(String url) {
        return FileUtils.hasIllegalChars(url);
    }
    
    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(context, titleInput);
    }

}
