package com.lornelio.browser.file;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;

import app.browser.core.theme.ThemeManager;
import app.filebrowser.FileDialogAdapter;
import app.filebrowser.ImageUtils;
import app.filebrowser.RefreshClickListener;

/**
 * The file browser: the files of a folder in a {@link FileListView} run by the controller {@link ImageUtils}
 * (a tap opens a folder or a file, a long press offers open, delete and rename); "Up" goes to the parent folder.
 * The download list opens it on the download folder (extra {@link #EXTRA_PATH}).
 */
public class FileBrowserActivity extends ActivityBase {

    public static final String EXTRA_PATH = "path";

    public ImageUtils controller;
    public FileListView listView;

    public static void start(Context context, String path) {
        context.startActivity(new Intent(context, FileBrowserActivity.class).putExtra(EXTRA_PATH, path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean night = ThemeManager.instance.isNightMode();
        int textColor = night ? Color.LTGRAY : Color.DKGRAY;
        int bar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(night ? Color.rgb(0x22, 0x24, 0x28) : Color.WHITE);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView up = new TextView(this);
        up.setText(R.string.file_browser_up);
        up.setTextColor(textColor);
        up.setGravity(Gravity.CENTER);
        up.setPadding(bar / 4, 0, bar / 4, 0);
        titleBar.addView(up, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, bar));
        final TextView pathView = new TextView(this);
        pathView.setTextColor(textColor);
        pathView.setSingleLine(true);
        titleBar.addView(pathView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bar));
        listView = new FileListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        controller = new ImageUtils(this, listView, FileDialogAdapter.MODE_ALL);
        up.setOnClickListener(new RefreshClickListener(controller));
        controller.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pathView.setText(controller.getCurrentPath());
            }
        });
        controller.loadDirectory(getIntent().getStringExtra(EXTRA_PATH), true);
    }

    @Override
    public void onDestroy() {
        if (controller.popupMenu != null) {
            controller.popupMenu.dismiss();
        }
        controller.adapter.release();
        super.onDestroy();
    }
}
