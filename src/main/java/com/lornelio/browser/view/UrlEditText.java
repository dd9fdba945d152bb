/*
 * Address-bar text field whose long press opens a CustomPopupWindow2 built here in place of the
 * stock text menu. A long press stores the current selection bounds, then rebuilds the popup.
 * Items are added according to the text length, the selection and whether the system clipboard
 * holds a primary clip. Each item is added with an action id that comes back as the tag in
 * onItemClick. onSelectionChanged later uses the stored bounds to put a selection back when it
 * collapses to its end, and onKeyPreIme lets back close an open popup before the IME gets the key.
 */
package com.lornelio.browser.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lornelio.browser.R;

import app.browser.base.util.CountFormatter;
import app.core.base.util.KeyboardUtils;
import app.async.ToastManager;
import app.async.UrlUtils;
import app.browser.core.clip.ClipboardUtils;
import app.browser.popup.CustomPopupWindow2;
import app.browser.ui.UrlEditHideTask;
import app.browser.ui.UrlEditSetTextTask;
import app.base.lib.core.util.Logger;

/**
 * URL输入框组件
 *
 * <h3>功能说明</h3>
 * <p>提供地址栏输入功能，支持:</p>
 * <ul>
 *   <li>长按显示上下文菜单</li>
 *   <li>剪贴板操作 (复制/粘贴/剪切)</li>
 *   <li>全选操作</li>
 *   <li>清除输入</li>
 * </ul>
 *
 * <h3>上下文菜单项</h3>
 * <p>使用 CustomPopupWindow2 显示:</p>
 * <ol>
 *   <li>ACTION_PASTE (0) - 粘贴 R.string.aai</li>
 *   <li>ACTION_PASTE_AND_GO (1) - 粘贴并访问 R.string.aaj/aak</li>
 *   <li>ACTION_SELECT_ALL (2) - 全选 R.string.aal</li>
 *   <li>ACTION_COPY (3) - 复制 R.string.aag</li>
 *   <li>ACTION_RELOAD_ALL (4) - R.string.aaf</li>
 *   <li>ACTION_CLEAR (5) - 清除</li>
 *   <li>ACTION_OPEN_SETTINGS (7)</li>
 *   <li>ACTION_CUT (8) - 剪切 R.string.aah</li>
 * </ol>
 */
public class UrlEditText extends EditText implements View.OnLongClickListener, CustomPopupWindow2.ItemClickListener, CustomPopupWindow2.DismissListener {
    public static final String TAG = "UrlEditText";

    // ============ 菜单动作ID ============
    public static final int ACTION_PASTE = 0;
    public static final int ACTION_PASTE_AND_GO = 1;
    public static final int ACTION_SELECT_ALL = 2;
    public static final int ACTION_COPY = 3;
    public static final int ACTION_RELOAD_ALL = 4;
    public static final int ACTION_CLEAR = 5;
    public static final int ACTION_UNUSED_6 = 6;
    public static final int ACTION_OPEN_SETTINGS = 7;
    public static final int ACTION_CUT = 8;

    // 上下文菜单
    public CustomPopupWindow2 popupMenu;

    // 回调接口
    public OnGotoUrlListener gotoUrlListener;
    public OnImeHideListener imeHideListener;

    // 选择状态保存（用于恢复选中）
    public int savedSelectionStart = 0;
    /**
     * With savedSelectionStart, filled before each popup build and zeroed after one restore in
     * onSelectionChanged; equal values mean there is nothing to restore.
     */
    public int savedSelectionEnd = 0;
    /**
     * Set by the select-all action just before performLongClick, so the next onLongClick returns
     * false once, clearing the flag, instead of rebuilding the popup.
     */
    public boolean longClickSuppressed = false;

    /**
     * Both constructors register this view as its own long-click listener, which is how a long
     * press reaches onLongClick.
     */
    public UrlEditText(Context context) {
        super(context);
        this.setOnLongClickListener(this);
    }

    public UrlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnLongClickListener(this);
    }

    /**
     * Static accessor for the popup; null until showPopup first runs.
     */
    public static CustomPopupWindow2 getPopupMenu(UrlEditText text) {
        return text.popupMenu;
    }

    public static OnGotoUrlListener getGotoUrlListener(UrlEditText text) {
        return text.gotoUrlListener;
    }

    // ============ 公开接口 ============

    public void setOnImeHideListener(OnImeHideListener listener) {
        this.imeHideListener = listener;
    }

    public void setOnGotoUrlListener(OnGotoUrlListener listener) {
        this.gotoUrlListener = listener;
    }

    // ============ 核心菜单逻辑 ============

    /**
     * 保存当前选区后显示上下文菜单
     */
    private void rememberSelectionAndShow(boolean showAll) {
        // The bounds are read before showPopup so onSelectionChanged can restore them if the
        // selection later collapses to its end.
        savedSelectionStart = getSelectionStart();
        savedSelectionEnd = getSelectionEnd();
        showPopup(showAll);
    }

    /**
     * 按当前文本、选区和剪贴板状态构建并显示上下文菜单
     */
    public void showPopup(boolean showAll) {
        // Every call builds a fresh popup and re-registers this view for clicks and dismissal, so
        // items never carry over from an earlier menu.
        popupMenu = new CustomPopupWindow2(getContext());
        popupMenu.setItemClickListener(this);
        popupMenu.setDismissListener(this);

        // 有文本且未全选
        if (length() > 0) {
            // The item is skipped only when the whole text is selected: with "abc" selected 0..3,
            // 3 - 0 equals length 3, while a selection 1..3 or a bare cursor shows it. The
            // select-all item below uses the same test.
            if (!hasSelection() || getSelectionEnd() - getSelectionStart() != length()) {
                popupMenu.showItem(R.string.aaf, ACTION_RELOAD_ALL);
            }
        }

        // 复制
        if (hasSelectedText()) {
            // hasSelectedText and canCopySelection apply the same test, so copy and cut always
            // appear together.
            popupMenu.showItem(R.string.aag, ACTION_COPY);
        }

        // 剪切
        if (canCopySelection()) {
            popupMenu.showItem(R.string.aah, ACTION_CUT);
        }

        // 粘贴
        if (canPaste()) {
            popupMenu.showItem(R.string.aai, ACTION_PASTE);
        }

        // 全选
        if (length() > 0) {
            if (!hasSelection() || getSelectionEnd() - getSelectionStart() != length()) {
                popupMenu.showItem(R.string.aal, ACTION_SELECT_ALL);
            }
        }

        // 粘贴并访问
        if (canPaste()) {
            // Offered only when there is a selection for the paste to replace or the field is
            // empty.
            if (hasSelection() || length() == 0) {
                String clipText = CountFormatter.getClipboardText(this.getContext()).trim();
                boolean isUrl = false;

                // 根据剪贴板内容选择菜单文字
                if (!UrlUtils.isBlank(clipText) || clipText.matches(URL_PATTERN)) {
                    isUrl = true;
                }

                // Whichever label is chosen, the item carries ACTION_PASTE_AND_GO.
                int labelResId = isUrl ? R.string.aaj : R.string.aak;
                popupMenu.showItem(labelResId, ACTION_PASTE_AND_GO);
            }
        }

        // With neither a primary clip nor any text, no UrlEditHideTask is posted; post runs it on
        // the UI thread after the current event finishes.
        if (canPaste() || getText().length() > 0) {
            int[] location = new int[2];
            this.getLocationInWindow(location);
            this.post(new UrlEditHideTask(this));
        }
    }

    public boolean isPopupShowing() {
        return popupMenu != null ? popupMenu.isShowing() : false;
    }

    /** editing stops: the selection popup closes and the field lets go of the focus */
    public void stopEditing() {
        dismissPopup();
        clearFocus();
    }

    public void dismissPopup() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    // ============ 菜单项点击处理 ============

    @Override
    public void onDismiss() {
    }

    @Override
    public void onItemClick(int tag, Object values) {
        // tag is the action id given to showItem; values is not read.
        switch (tag) {
            case ACTION_PASTE:
                this.onTextContextMenuItem(android.R.id.paste);
                return;

            case ACTION_PASTE_AND_GO:
                // Pasting through onTextContextMenuItem replaces the current selection, or inserts
                // at the cursor.
                this.onTextContextMenuItem(android.R.id.paste);
                if (gotoUrlListener != null) {
                    // UrlEditSetTextTask runs 100 ms after the paste, and is posted only when a
                    // go-to-URL listener is set.
                    this.postDelayed(new UrlEditSetTextTask(this), 100);
                }
                return;

            case ACTION_SELECT_ALL:
                selectAll();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    long time = 0L;
                    int tempX = 0;
                    int tempY = 3;
                    float x = 0;
                    float y = 0;

                    MotionEvent downMotionEven = MotionEvent.obtain(
                            time,
                            time,
                            MotionEvent.ACTION_DOWN,
                            this.getLayout().getLineLeft(tempX),
                            y,
                            tempX);

                    // down する Point の Touch を挿入
                    this.onTouchEvent(downMotionEven);

                    MotionEvent cancelMotionEvent = MotionEvent.obtain(
                            time,
                            time,
                            tempY,
                            x,
                            y,
                            tempX);

                    // 前の Down の Touch をキャンセルする
                    this.onTouchEvent(cancelMotionEvent);

                    downMotionEven.recycle();
                    cancelMotionEvent.recycle();
                    // The flag makes onLongClick return false for this synthetic long click, so it
                    // does not reopen this popup.
                    longClickSuppressed = true;
                    this.performLongClick();
                }
                return;

            case ACTION_COPY:
                int startPos = getSelectionStart();
                int endPos = getSelectionEnd();
                // Min and max order the bounds because a selection can run backwards, and
                // Math.max(0, …) turns a -1 (no cursor) into 0; start 7 with end 2 copies
                // characters 2..7.
                int minPos = Math.max(0, Math.min(startPos, endPos));
                int maxPos = Math.max(0, Math.max(startPos, endPos));

                CharSequence selectedText = getText().subSequence(minPos, maxPos);
                copyTextToClipboard(selectedText);

                // 显示提示
                ToastManager.getInstance().showShortResId(this.getContext(), R.string.ln);
                return;

            case ACTION_RELOAD_ALL:
                // After setText with its own string and selectAll, the selection spans the whole
                // text, so the rebuilt menu omits this item and select-all; an empty field just
                // reopens the menu.
                if (this.length() > 0) {
                    setText(getText().toString());
                    selectAll();
                }

                // 刷新菜单
                rememberSelectionAndShow(false);
                return;

            case ACTION_CLEAR:
                setText("");
                return;

            case ACTION_OPEN_SETTINGS:
                // This action only hides the soft keyboard.
                KeyboardUtils.hideKeyboard(getContext());
                return;

            case ACTION_CUT:
                this.onTextContextMenuItem(android.R.id.cut);
                return;
        }
    }

    // ============ 长按处理 ============

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press; returning false after a suppressed click lets
        // the default handling run.
        if (longClickSuppressed) {
            longClickSuppressed = false;
            return false;
        }
        rememberSelectionAndShow(true);
        return true;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Example: saved 2..5 and a tap collapses the selection to 5..5, which equals
        // savedSelectionEnd, so 2..5 is set again and the pair is zeroed, making the restore
        // happen once. The nested call from setSelection sees 2..5, not a collapse, so it does
        // nothing.
        super.onSelectionChanged(selStart, selEnd);
        // 恢复选中状态
        if (savedSelectionStart != savedSelectionEnd
                && selStart == selEnd
                && selStart == savedSelectionEnd) {
            setSelection(savedSelectionStart, savedSelectionEnd);
            savedSelectionEnd = 0;
            savedSelectionStart = 0;
        }
    }

    // ============ 键盘处理 ============

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is consumed here only while the popup is showing, so that press closes the menu and
        // the IME never handles it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
                return true;
            }
            return super.onKeyPreIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    // ============ 辅助方法 ============

    private void copyTextToClipboard(CharSequence text) {
        Logger.d("debugcopyText", "copyTextToClipboard oncall~");
        ClipboardUtils.setClipboardText(this.getContext(), text.toString());
    }

    private boolean hasSelectedText() {
        return this.length() > 0 && this.hasSelection();
    }

    private boolean canCopySelection() {
        return this.length() > 0 && this.hasSelection();
    }

    private boolean canPaste() {
        boolean hasClipData = false;
        // A primary clip is checked only on API 11 and above; below that this always returns
        // false. getSelectionStart is -1 when the field has no cursor, which also rules out paste.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cm = (ClipboardManager) this.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                hasClipData = cm.hasPrimaryClip();
            }
        }
        return this.getSelectionStart() >= 0
                && this.getSelectionEnd() >= 0
                && hasClipData;
    }

    private void registerLongClickListener() {
        this.setOnLongClickListener(this);
    }

    // ============ 内部类 ============

    public static final String URL_PATTERN = "[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$";

    /**
     * Stored by setOnGotoUrlListener and handed out by getGotoUrlListener; whether it is set
     * decides if paste-and-go posts its delayed task.
     */
    public interface OnGotoUrlListener {
        void onGotoUrl(String url);
    }

    public interface OnImeHideListener {
        void onImeHide();
    }

}
