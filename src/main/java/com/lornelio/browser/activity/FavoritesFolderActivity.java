/*
 * Screen for adding or editing one bookmark folder. onCreate reads the intent action and a
 * serialized RecordInfo to choose add or edit mode and to prefill the name and parent summary.
 * Tapping the parent row opens MoveFavoritesActivity for a result, and onActivityResult stores the
 * chosen parent with its level and, in edit mode, the depth the picker reports under
 * "edited_folder_level". On save the name is validated, the depth is checked against a limit of 10
 * using those stored values or a content-provider walk up the parents, and BookmarkManager inserts
 * or updates the record. folderLevel (0) and editedFolderDepth (-1) carry the picker's answer into
 * that check, and those values mean "no picker result yet".
 */
package com.lornelio.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.model.RecordInfo;
import com.lornelio.browser.settings.ListPreference;
import com.lornelio.browser.view.CleanableEditText;

import app.base.lib.core.util.Logger;
import app.core.base.util.KeyboardUtils;
import app.resources4.AppComponents;
import app.browser.core.theme.ThemeManager;
import app.async.ToastManager;
import app.activity.listeners.FavoritesFolderRunnable;
import app.bookmarks.BookmarkManager;
import app.bookmarks.BrowserContract;
import app.filebrowser.FileUtils;

import java.util.ArrayList;

/**
 * 功能：新增、编辑分类弹出层
 */
public class FavoritesFolderActivity extends ActivityBase implements View.OnClickListener {
    public static final String TAG = "FavoritesFolderActivity";

    /**
     * Request code for the parent picker; onActivityResult ignores results that arrive under any
     * other code.
     */
    public static final int REQUEST_CODE_SELECT_PARENT = 100;
    /**
     * Extra name under which the picker returns the chosen parent RecordInfo.
     */
    public static final String RESULT_KEY = "result_key";

    /**
     * Intent actions read by readFolderRecordFromIntent. Any other action, or none, leaves
     * isAddMode at its default of true.
     */
    public static final String ACTION_NEW_FOLDER = "action.new_folder";
    public static final String ACTION_EDIT_FOLDER = "action.edit_folder";
    public static final String EXTRA_FOLDER_RECORD = "folder_record";

    /**
     * Starts as true and can only be cleared by ACTION_EDIT_FOLDER in onCreate. Later steps branch
     * on it to choose messages, insert versus update, and which depth sum applies.
     */
    public boolean isAddMode = true;
    /**
     * Level the folder would have under the chosen parent, which is the parent's level plus one.
     * It stays 0 until a parent has been picked, and isFolderDepthExceeded then queries the
     * database instead.
     */
    public int folderLevel = 0;//收藏有层级，最多10层
    /**
     * Value returned by the picker in edit mode. It stays -1 until a parent is picked while
     * editing.
     */
    public int editedFolderDepth = -1;//编辑文件夹深度

    public Context context;

    public TextView cancelButton;
    public TextView saveButton;
    public TextView titleView;
    public CleanableEditText nameEditText;
    public ListPreference parentFolderPreference;

    public RecordInfo folderRecord;

    /**
     * Depths up to and including 10 are allowed; isDepthOverLimit rejects 11 and above.
     */
    private static final int MAX_FOLDER_DEPTH = 10;

    // 供延时任务调用，聚焦输入框并弹出键盘
    public static void showKeyboard(FavoritesFolderActivity activity) {
        activity.focusNameAndShowKeyboard();
    }

    private boolean hasIllegalName(String name) {
        return FileUtils.hasIllegalChars(name);
    }

    @Override
    public void onStatusChanged(boolean isNightMode, int mTextSize, String mUserAgent) {
        // Called when night mode, text size or user agent changes. It reapplies the dividers,
        // title, button colours, field background and name colours, and forwards the same settings
        // to the parent-folder row.
        super.onStatusChanged(isNightMode, mTextSize, mUserAgent);

        ThemeManager.instance.applyTitleBarTheme(findViewById(R.id.kx));
        getHelper().setViewBackground((View) findViewById(R.id.a62), ThemeManager.instance.getDividerRes());

        getHelper().setViewBackground((View) findViewById(R.id.a64), ThemeManager.instance.getDividerRes());
        getHelper().setViewBackground((View) findViewById(R.id.ky), ThemeManager.instance.getDividerRes());
        titleView.setTextColor(getResources().getColor(
                ThemeManager.instance.pickColorRes(R.color.rr, R.color.m2)));

        // One colour state list is shared by both action-bar buttons, so their pressed and
        // disabled colours follow the theme together.
        ColorStateList stateList = isNightMode ? getResources().getColorStateList(R.color.rv)
                : getResources().getColorStateList(R.color.gc);
        cancelButton.setTextColor(stateList);
        saveButton.setTextColor(stateList);

        getHelper().setViewBackground((View) findViewById(R.id.kw),
                (isNightMode ? R.drawable.a1y : R.drawable.a1x));
        getHelper().setViewBackground((View) findViewById(R.id.kv),
                ThemeManager.instance.getBackgroundRes());

        nameEditText.setTextColor(getResources().getColor(
                ThemeManager.instance.pickColorRes(R.color.e2, R.color.e2)));
        nameEditText.setHintTextColor(getResources().getColor(
                ThemeManager.instance.pickColorRes(R.color.go, R.color.m2)));
        parentFolderPreference.applyTheme(isNightMode, mTextSize, mUserAgent, getHelper());
    }


    /**
     * 设置界面中的各控件
     */
    private void initView() {
        // Must run before onCreate or onStatusChanged touch the view fields, because it is where
        // those fields are assigned.
        View actionBar = findViewById(R.id.kx);
        /*------------左侧取消键------------*/
        cancelButton = actionBar.findViewById(R.id.c2);
        cancelButton.setBackgroundDrawable(null);
        cancelButton.setText(R.string.h6);
        cancelButton.setOnClickListener(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.fb);
        // Only the left padding is replaced; top, right and bottom keep their layout values.
        cancelButton.setPadding(padding, cancelButton.getPaddingTop(), cancelButton.getPaddingRight(), cancelButton.getPaddingBottom());
        cancelButton.setClickable(true);
        /*------------右侧完成键------------*/
        titleView = actionBar.findViewById(R.id.a5x);
        titleView.setText(R.string.xe);
        saveButton = actionBar.findViewById(R.id.a63);
        saveButton.setText(R.string.a3_);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setClickable(true);
        saveButton.setOnClickListener(this);
        /*------------文件夹名称编辑------------*/
        nameEditText = (CleanableEditText) findViewById(R.id.l0);
        nameEditText.setHint(R.string.q2);
        /*------------选择上层文件夹列表------------*/
        parentFolderPreference = (ListPreference) findViewById(R.id.l2);
        parentFolderPreference.setOnClickListener(this);
    }

    /**
     * 文件夹保存触发
     */
    private void saveFolder() {
        try {
            // The name is trimmed, so an input of only spaces counts as empty and is rejected with
            // the same hint text.
            String title = nameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                // 文件夹名字不能为空
                ToastManager.getInstance().showShortResId(context, R.string.q2);
                return;
            }
            if (FileUtils.hasIllegalChars(title)) {
                // 文件夹名字含有非法字符
                ToastManager.getInstance().showShortResId(context, R.string.pz);
                return;
            }

            // Checked after trimming, so 64 characters pass and 65 characters fail.
            if (title.length() > 64) {
                // 名字超过64长度
                ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.q0);
                return;
            }

            String strippedName = FileUtils.stripIllegalChars(title);
            if (TextUtils.isEmpty(strippedName)) {
                //去除非法字符后名字为空也提示同样提示
                ToastManager.getInstance().showShortResId(context, R.string.pz);
                return;
            }

            //判断文件夹的深度是否超过最大层数，如果是在Add操作中则直接将当前文件夹+1,传进来的父目录则是需要保存的文件夹的当前所处的目录，如果是编辑操作，保存完成后，只需要将需要保存的文件夹+1就可以了
            boolean isOverMaxDepth = isFolderDepthExceeded(folderRecord);
            // Add and edit mode show different messages when the depth limit is exceeded, matching
            // the toasts shown in onActivityResult.
            if (isOverMaxDepth) {
                if (isAddMode) {
                    ToastManager.getInstance().showShortResId(context, R.string.rd);
                } else {
                    ToastManager.getInstance().showShortResId(context, R.string.rb);
                }
                return;
            }

            int result;
            // The trimmed title is stored. The stripped name is only used for the emptiness check
            // above.
            folderRecord.setTitle(title);
            if (isAddMode) {
                result = BookmarkManager.insertBookmarkRecord(context, folderRecord);
            } else {
                result = BookmarkManager.updateBookmarkRecord(context, folderRecord);
            }
            // Result codes from BookmarkManager: 1 is success with an add or edit message, and 2,
            // 3 and 4 each map to their own message. Any other code leaves msgId at 0, so no toast
            // is shown.
            int msgId = 0;
            switch (result) {
                case 4:
                    msgId = R.string.ra;
                    break;
                case 1://成功
                    if (isAddMode) {
                        msgId = R.string.py;
                    } else {
                        msgId = R.string.p2;
                    }
                    break;
                case 3:
                    msgId = R.string.rc;
                    break;
                case 2:
                    msgId = R.string.rh;
                    break;
                default:
                    break;
            }
            if (msgId != 0) {
                ToastManager.getInstance().showShortResId(context, msgId);
            }
            // The keyboard is hidden whatever the result, but only result 1 closes the screen with
            // RESULT_OK. Other results leave the form open so the user can correct it.
            hideKeyboardAndClearFocus();
            if (result == 1) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            // A failure anywhere in saving is only printed, and the screen stays open.
            e.printStackTrace();
        }
    }

    /**
     * 点击取消按钮、选择父目录、保存文件夹时，隐藏键盘并使输入框失去焦点
     */
    private void hideKeyboardAndClearFocus() {
        KeyboardUtils.hideSoftInput(context, nameEditText);
        nameEditText.clearFocus();
    }

    /**
     * Opens the picker in select mode with the current parent preselected. The folder being edited
     * or created is passed in extra_ignore_folder.
     */
    private void selectParentFolder() {
        hideKeyboardAndClearFocus();

        Intent intent = new Intent(this, MoveFavoritesActivity.class);
        intent.setAction("action.type_select");
        intent.putExtra("default_checked", folderRecord.getParent());
        ArrayList<RecordInfo> ignores = new ArrayList<RecordInfo>();
        ignores.add(folderRecord);
        intent.putExtra("extra_ignore_folder", ignores);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PARENT);
    }

    private void focusNameAndShowKeyboard() {
        nameEditText.requestFocus();
        KeyboardUtils.showSoftInput(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_PARENT) {
            // A null data intent, for example when the picker is closed without a choice, leaves
            // all state unchanged.
            if (data == null) {
                return;
            }
            RecordInfo result = (RecordInfo) data.getSerializableExtra(RESULT_KEY);
            if (result != null) {
                // Defensive: if there is no record yet, a fresh folder record of type 1 is created
                // to hold the chosen parent.
                if (folderRecord == null) {
                    folderRecord = new RecordInfo();
                    folderRecord.setType(1);
                }
                folderRecord.setParentTitle(result.getTitle());
                folderRecord.setParent(result.getId());
                parentFolderPreference.setSummary(!TextUtils.isEmpty(folderRecord.getParentTitle()) ? folderRecord.getParentTitle() : getResources().getString(R.string.q_));
                int parentFolderLevel = data.getIntExtra("selected_folder_level", 0);
                // For example, if the picker reports level 3 for the chosen parent, folderLevel
                // becomes 4.
                folderLevel = parentFolderLevel + 1;

                if (!isAddMode) {//编辑操作
                    editedFolderDepth = data.getIntExtra("edited_folder_level", 0);
                    // Adds the edited folder's reported depth to its new level. For example, a
                    // reported depth of 3 under a parent at level 8 gives folderLevel 9 and a sum
                    // of 11, which exceeds 10. This only shows a warning; saveFolder repeats the
                    // check and blocks the save.
                    int sumFolderLevel = (editedFolderDepth + folderLevel - 1) + 1;
                    if (isDepthOverLimit(sumFolderLevel)) {
                        // 超出最大层数需要弹出提示
                        ToastManager.getInstance().showShortResId(context, R.string.rb);
                    }
                } else {
                    //判断文件夹剩余的深度
                    if (isDepthOverLimit(folderLevel)) {
                        //提示，文件夹已经超过最大的深度
                        ToastManager.getInstance().showShortResId(context, R.string.rd);
                    }
                }
                Logger.debug(TAG, "parentFolderLevel = " + parentFolderLevel + " mEditedFolderDepth=" + editedFolderDepth + " isAdd model=" + isAddMode);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the cancel button, the save button and the parent-folder row. Any other view is
        // ignored.
        int id = view.getId();
        switch (id) {
            case R.id.c2://取消
                hideKeyboardAndClearFocus();
                finish();
                break;
            case R.id.a63://完成按钮
                saveFolder();
                break;
            case R.id.l2:// 选择父目录
                selectParentFolder();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.da);
        context = this;
        initView();

        // Besides returning the record, this sets isAddMode from the intent action, so the
        // branches below rely on the call coming first.
        folderRecord = readFolderRecordFromIntent(getIntent());
        if (folderRecord != null && isAddMode) {// 新建文件夹
            nameEditText.setText("");
            parentFolderPreference.setTitle(R.string.q3);
            parentFolderPreference.setSummary(TextUtils.isEmpty(folderRecord.getParentTitle()) ? getResources().getString(R.string.q_)
                    : folderRecord.getParentTitle());
        } else if (folderRecord != null && !isAddMode) {// 编辑文件夹
            nameEditText.setText(!TextUtils.isEmpty(folderRecord.getTitle()) ? folderRecord.getTitle() : "");
            parentFolderPreference.setTitle(R.string.q3);
            parentFolderPreference.setSummary(TextUtils.isEmpty(folderRecord.getParentTitle()) ? getResources().getString(R.string.q_)
                    : folderRecord.getParentTitle());
        } else if (folderRecord == null) {// 从书签界面某个子菜单进来
            folderRecord = new RecordInfo();
            folderRecord.setParent(0);
            folderRecord.setType(1);
            folderRecord.setParentTitle(getResources().getString(R.string.q_));
            parentFolderPreference.setTitle(R.string.q3);
            parentFolderPreference.setSummary(R.string.q_);
        }

        // In add mode, FavoritesFolderRunnable is posted to run after 300 ms. In edit mode, the
        // title is switched instead.
        if (isAddMode) {
            Handler handler = new Handler();
            handler.postDelayed(new FavoritesFolderRunnable(this), 300);
        } else {
            titleView.setText(R.string.p5);
        }

    }

    /**
     * Read a folder record from the intent that started the activity.
     *
     * @param inputIntent The intent with which this activity was started, or
     *                    null.
     * @return The passed in folder record, or null.
     */
    private RecordInfo readFolderRecordFromIntent(final Intent inputIntent) {
        Intent intent = inputIntent;
        RecordInfo record = null;
        if (intent != null) {
            String action = intent.getAction();
            // The record extra is read for any action. Only the two known actions change the mode.
            if (!TextUtils.isEmpty(action) && ACTION_NEW_FOLDER.equals(action)) {
                isAddMode = true;//添加文件夹
            } else if (ACTION_EDIT_FOLDER.equals(action)) {
                isAddMode = false;
            }
            record = (RecordInfo) intent.getSerializableExtra(EXTRA_FOLDER_RECORD);
        }
        return record;
    }

    /**
     * Returns true when saving would place a folder deeper than MAX_FOLDER_DEPTH. It prefers the
     * levels stored by onActivityResult and otherwise walks up from the record's current parent.
     */
    private boolean isFolderDepthExceeded(RecordInfo childFolder) {
        if (isAddMode) {//添加文件夹
            //添加文件夹的话，需要去计算
            if (folderLevel != 0) {//已经去到levels
                Logger.debug(TAG, "has calculate leve  mFolderLevel=" + folderLevel);
                return isDepthOverLimit(folderLevel);
            } else {//需要自己去计算
                int level = getFolderDepth(childFolder.getParent());
                Logger.debug(TAG, "add -->save folder parentlevel=" + level);
                return isDepthOverLimit(level + 1);
            }
        } else {//编辑文件夹
            // Both values must have been set by the picker. Otherwise the check falls back to
            // counting only the folder's own level under its current parent.
            if (editedFolderDepth != -1 && folderLevel != 0) {
                Logger.debug(TAG, "has edit location mEditedFolderDepth =" + editedFolderDepth + " mFolderLevel=" + folderLevel);
                //子需要用位置去计算
                return isDepthOverLimit(editedFolderDepth + folderLevel - 1 + 1);
            } else {
                int depth = getFolderDepth(childFolder.getParent());
                Logger.debug(TAG, "edit -->save folder parentlevel=" + depth);
                return isDepthOverLimit(depth + 1);
            }
        }
    }

    private boolean isDepthOverLimit(int depth) {
        return depth > FavoritesFolderActivity.MAX_FOLDER_DEPTH;
    }

    /**
     * Take a folder id, and determine its level
     *
     * @return the level of the folder, where Root: 0, Folder: 1
     */
    private int getFolderDepth(int folderId) {
        // Returns the number of folders from root down to folderId, with root (id 0) as 0. Each
        // call queries one folder row and recurses on that row's parent.
        if (folderId == 0) {
            return 0;
        }
        String clause = "_id = " + folderId + " AND folder = 1";
        Cursor c = null;
        int level = 0;
        try {
            c = getContentResolver().query(BrowserContract.BookmarksTable.contentUri,
                    BrowserContract.BookmarksTable.projection, clause, null,
                    null);
            // For example, folder 7 under folder 5 under root gives 1 + getFolderDepth(5) = 1 + 1
            // = 2. A missing row or a non-folder row contributes 0.
            if (null != c && c.getCount() > 0 && c.moveToNext()) {
                RecordInfo record = RecordInfo.getRecordInfoFromBookmark(c);
                if (null != record) {
                    ++level;
                    if (record.getParent() != 0) {
                        level += getFolderDepth(record.getParent());
                    }
                }
            }
        } catch (Exception e) {
            // On a query error the exception is printed and the level counted so far is returned.
            e.printStackTrace();
        } finally {
            // Each recursion level closes its own cursor, whether the query succeeded or failed.
            if (c != null) {
                c.close();
            }
        }
        return level;
    }
}
