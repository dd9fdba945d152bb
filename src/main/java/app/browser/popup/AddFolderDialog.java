/*
 * Provides a dialog for naming a new bookmark folder and inserting it under a parent record.
 * Callers pass the record and a result listener through showFor. The positive button's
 * SaveFolderClickListener then runs save. save validates the trimmed name, walks parent rows in
 * the bookmarks provider so the new folder is nested no deeper than ten levels, and inserts the
 * record through BookmarkManager. The negative button's ConfirmSaveClickListener reports false
 * instead, and the listener hears true only when the insert returns 1.
 */
package app.browser.popup;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lornelio.browser.R;
import com.lornelio.browser.model.RecordInfo;

import app.core.base.util.KeyboardUtils;
import app.resources4.AppComponents;
import app.bookmarks.BookmarkManager;
import app.bookmarks.BrowserContract;
import app.filebrowser.FileUtils;
import app.browser.core.theme.ThemeManager;
import app.async.ToastManager;
import app.base.lib.core.util.Logger;

public class AddFolderDialog extends CustomDialog {
    
    public final static String TAG = "ta";
    
    public EditText nameInput;
    public View contentView;
    /**
     * Gets true after a successful insert, or false through notifyResult. It may be null, and then
     * both notify paths do nothing.
     */
    public FolderSaveListener resultListener;
    /**
     * The record to insert. showFor sets it and save gives it the typed title. It must be non-null
     * before save runs, because the depth check reads its parent id.
     */
    public RecordInfo record;
    
    public interface FolderSaveListener {
        abstract public void onResult(boolean success);
    }    
    
    public AddFolderDialog(Context context) {
        super(context);
        // Both constructors inflate R.layout.cm without a parent and run initViews before
        // setCustomContent, so nameInput is bound before the view is handed to the dialog.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.cm, null);
        initViews(contentView);
        setCustomContent(contentView);
    }
    
    public AddFolderDialog(Context context, int theme) {
        super(context, theme);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.cm, null);
        initViews(contentView);
        setCustomContent(contentView);
    }
    
    /**
     * Static bridge that lets ConfirmSaveClickListener reach the private hideKeyboard.
     */
    public static void hideInput(AddFolderDialog dialog) {
        dialog.hideKeyboard();
    }
    
    private void initViews(View view) {
        nameInput = (EditText) view.findViewById(R.id.ki);
        // Night mode picks the background drawable and the hint colour as a pair. The choice is
        // made once at construction, so a later theme switch does not restyle an existing dialog.
        boolean night = ThemeManager.instance.isNightMode();
        
        nameInput.setBackgroundResource(night ? R.drawable.cw : R.drawable.cv);
        nameInput.setHintTextColor(context.getResources().getColor(
            night ? R.color.eg : R.color.q5));
        initButtons();
    }
    
    private void initButtons() {
        // The negative button reports failure and closes the dialog. The positive button runs save
        // and then dismisses, whatever save decided.
        setNegativeButtonRes(R.string.h6, new ConfirmSaveClickListener(this));
        setPositiveButton(R.string.y4, new SaveFolderClickListener(this));
    }

    /** 设置要保存的记录和回调 */
    public void showFor(RecordInfo record, FolderSaveListener l) {
        // Clearing the text lets one instance be reused for several folders. This method does not
        // display the dialog.
        nameInput.setText(null);
        this.record = record;
        resultListener = l;
    }

    /** 触发保存请求 */
    public static void triggerSave(AddFolderDialog dialog) {
        dialog.save();
    }
    
    private void save() {
        try {
            // Every check uses the trimmed name, so a name of only spaces counts as empty.
            String folderName = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(folderName)) {
                ToastManager.getInstance().showShortResId(context, R.string.q2);
                return;
            }
            if (FileUtils.hasIllegalChars(folderName)) {
                ToastManager.getInstance().showShortResId(context, R.string.pz);
                return;
            }
            // The limit applies to the trimmed length: 64 characters pass and 65 are rejected.
            // This toast uses the application context rather than the dialog context.
            if (folderName.length() > 64) {
                ToastManager.getInstance().showShortResId(AppComponents.appContext,
                    R.string.q0);
                return;
            }
            // Rejects names that would be empty once illegal characters are stripped out.
            if (TextUtils.isEmpty(FileUtils.stripIllegalChars(folderName))) {
                ToastManager.getInstance().showShortResId(context, R.string.pz);
                return;
            }
            
            // 深度判断
            if (isDepthExceeded(record)) {
                ToastManager.getInstance().showShortResId(context, R.string.rd);
                return;
            }
            // The title is set only after every check passes, so a rejected name leaves the record
            // unchanged.
            record.setTitle(folderName);
            
            int resId = 0;
            // Each code from 1 to 4 maps to its own toast, and any other code leaves resId at 0
            // and shows nothing. Only 1 is handled as success below.
            int result = BookmarkManager.insertBookmarkRecord(context, record);
            switch (result) {
                case 2:
                    resId = R.string.rh;
                    break;
                case 3:
                    resId = R.string.rc;
                    break;
                case 1:
                    resId = R.string.py;
                    break;
                case 4:
                    resId = R.string.ra;
                    break;
            }
            if (resId != 0) {
                ToastManager.getInstance().showShortResId(context, resId);
            }
            // The keyboard is hidden after every insert attempt, including failed ones.
            hideKeyboard();
            // On failure the dialog is not dismissed here and the listener is not told.
            if (result == 1) {
                notifyListener(true);
                dismiss();
            }
        } catch (Exception e) {
            // Any exception, including one from a null record, is printed and swallowed, so the
            // listener hears nothing.
            e.printStackTrace();
        }
    }
    
    private void notifyListener(boolean success) {
        if (resultListener == null) return;
        resultListener.onResult(success);
    }
    
    /** 显示键盘 */
    private void showKeyboard() {
        nameInput.requestFocus();
        KeyboardUtils.showSoftInput(context);
    }
    
    /** 隐藏键盘 */
    private void hideKeyboard() {
        // 收起输入面板
        KeyboardUtils.hideSoftInput(context, nameInput);
        // 解除输入焦点
        nameInput.clearFocus();
    }
    
    private boolean hasInvalidChars(String url) {
        return FileUtils.hasIllegalChars(url);
    }
    
    /** 目录深度计算 */
    private int getFolderDepth(int id) {
        // Counts folder rows from id up to the root. Each level queries the row with this id and
        // folder = 1, adds one, and recurses on its parent. Id 0 is the root and counts 0. A
        // missing row, a non-folder row or a query error also ends the count. Example: folder 7
        // with parent 3, and folder 3 with parent 0, give 1 + 1 = 2.
        int level = 0;
        if (id == 0) {
            return level;
        }
        String where = "_id = " + id + " AND folder = 1";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BrowserContract.Bookmarks.contentUri,
                BrowserContract.Bookmarks.projection, where, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                RecordInfo inf = RecordInfo.getRecordInfoFromBookmark(cursor);
                if (inf != null) {
                    level = 1;
                    if (inf.getParent() != 0) {
                        level += getFolderDepth(inf.getParent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each level keeps its cursor open until its recursive call returns, then closes it
            // here.
            if (cursor != null) {
                cursor.close();
            }
        }
        return level;
    }
    
    /**
     * Behaves like notifyListener but is static, so ConfirmSaveClickListener can report false.
     */
    public static void notifyResult(AddFolderDialog dialog, boolean success) {
        FolderSaveListener listener = dialog.resultListener;
        if (listener != null) {
            listener.onResult(success);
        }
    }
    
    private boolean isDepthExceeded(RecordInfo record) {
        // A new folder sits one level below its parent, so the limit is checked on parentLevel +
        // 1. A parent at depth 9 puts the folder at 10, which is allowed; a parent at depth 10
        // gives 11, which is rejected.
        int parentLevel = getFolderDepth(record.getParent());
        Logger.debug(TAG, "add -->save folder parentlevel=" + parentLevel);
        return isOverLimit(parentLevel + 1);
    }
    
    private boolean isOverLimit(int depth) {
        return depth > 10;
    }

}
