package com.lornelio.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.model.RecordInfo;

import app.activity.listeners.AddFavoritesClickListener;
import app.async.ToastManager;
import app.bookmarks.BookmarkManager;
import app.core.base.util.KeyboardUtils;

/**
 * Adds a page to the favorites or edits a bookmark: title, address and folder (picked in MoveFavoritesActivity).
 * Started with the extra {@link #EXTRA_FAVORITE} (a RecordInfo) or the extras "title" and "url".
 */
public class AddFavoritesActivity extends ActivityBase {

    public static final String EXTRA_FAVORITE = "favorite";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final int REQUEST_SELECT_FOLDER = 101;

    public RecordInfo favorite;
    public EditText titleInput;
    public EditText urlInput;
    public TextView folderText;

    public static RecordInfo getFavorite(AddFavoritesActivity activity) {
        return activity.favorite;
    }

    public static void handleSave(AddFavoritesActivity activity) {
        activity.save();
    }

    public static void handleBack(AddFavoritesActivity activity) {
        KeyboardUtils.hideSoftInput(activity, activity.titleInput);
    }

    /**
     * Inserts the bookmark (or updates it when it has an id) and shows the outcome.
     *
     * @return the string shown: R.string.p3 when saved
     */
    public static int saveFavorite(Context context, RecordInfo record, boolean showToast) {
        int result = record.getId() > 0 ? BookmarkManager.updateBookmarkRecord(context, record)
                : BookmarkManager.insertBookmarkRecord(context, record);
        int resId;
        switch (result) {
            case BookmarkManager.RESULT_SUCCESS:
                resId = R.string.p3;
                context.sendBroadcast(new Intent("com.lornelio.browser.bookmark"));
                break;
            case BookmarkManager.RESULT_EXISTS:
                resId = R.string.rc;
                break;
            case BookmarkManager.RESULT_NO_PARENT:
                resId = R.string.q_;
                break;
            default:
                resId = R.string.rh;
                break;
        }
        if (showToast) {
            ToastManager.getInstance().showShortResId(context, resId);
        }
        return resId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_add_favorites);
        Intent intent = getIntent();
        Object extra = intent.getSerializableExtra(EXTRA_FAVORITE);
        if (extra instanceof RecordInfo) {
            favorite = (RecordInfo) extra;
        } else {
            favorite = new RecordInfo();
            favorite.setType(0);
            favorite.setParent(0);
            favorite.setTitle(intent.getStringExtra(EXTRA_TITLE));
            favorite.setUrl(intent.getStringExtra(EXTRA_URL));
        }
        titleInput = (EditText) findViewById(R.id.screens_title);
        urlInput = (EditText) findViewById(R.id.screens_url);
        folderText = (TextView) findViewById(R.id.screens_content);
        titleInput.setText(favorite.getTitle());
        urlInput.setText(favorite.getUrl());
        folderText.setText(TextUtils.isEmpty(favorite.getParentTitle()) ? getString(R.string.q_) : favorite.getParentTitle());

        AddFavoritesClickListener clickListener = new AddFavoritesClickListener(this);
        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.title_right_button).setOnClickListener(clickListener);
        findViewById(R.id.a1y).setOnClickListener(clickListener);
    }

    private void save() {
        String title = titleInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastManager.getInstance().showShortResId(this, R.string.a8t);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastManager.getInstance().showShortResId(this, R.string.screens_url_empty);
            return;
        }
        favorite.setTitle(title);
        favorite.setUrl(url);
        if (saveFavorite(this, favorite, true) == R.string.p3) {
            KeyboardUtils.hideSoftInput(this, titleInput);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_FOLDER && data != null) {
            Object result = data.getSerializableExtra("result_key");
            if (result instanceof RecordInfo) {
                RecordInfo folder = (RecordInfo) result;
                favorite.setParent(folder.getId());
                favorite.setParentTitle(folder.getTitle());
                folderText.setText(TextUtils.isEmpty(folder.getTitle()) ? getString(R.string.q_) : folder.getTitle());
            }
        }
    }
}
