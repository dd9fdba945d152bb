package com.lornelio.browser.download.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.download.SDCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.browser.core.theme.ThemeManager;
import app.browser.popup.CustomDialog;
import app.filebrowser.FileDialogAdapter;
import browser.settings.BrowserSettings;
import download.ui.listener.ConfirmDirSelectionListener;
import download.ui.listener.CreateDirDialogClickListener;
import download.ui.listener.DismissFirstDialogListener;
import download.ui.listener.DismissSecondDialogListener;
import download.ui.listener.FileEntryComparator;
import download.ui.listener.GoToRootListener;
import download.ui.listener.PathItemClickListener;
import download.ui.listener.SelectionConfirmListener;
import download.ui.listener.UseAppDataDirListener;

/**
 * Chooses the download folder: browses folders, makes new ones, warns about SD cards (where only the app's own
 * folder can be written). Started for a result with the extras "changeDir" (the choice becomes the default
 * download folder) and "downloadParam" (handed back with the result); otherwise the result carries "dir".
 */
public class DownloadPathSelectorActivity extends ActivityBase {

    /** the folder shown and its sub folders */
    public static class PathState {
        public String path;
        public List<FileDialogAdapter.FileItem> entries = new ArrayList<FileDialogAdapter.FileItem>();
    }

    public final PathState pathState = new PathState();
    public CustomDialog dialog;
    public CustomDialog alertDialog;
    public CustomDialog fixPathDialog;
    public DownloadParam downloadParam;
    public boolean changeDir;
    public String sdCardRoot;
    public TextView pathView;
    public ListView listView;
    public TextView titleView;
    public TextView confirmButton;
    public View backButton;
    public EntryAdapter adapter;

    // Static accessors used by the listeners in download.ui.listener.
    public static PathState getPathState(DownloadPathSelectorActivity a) {
        return a.pathState;
    }

    public static Context getContext(DownloadPathSelectorActivity a) {
        return a;
    }

    public static CustomDialog getDialog(DownloadPathSelectorActivity a) {
        return a.dialog;
    }

    public static void setDialog(DownloadPathSelectorActivity a, CustomDialog dialog) {
        a.dialog = dialog;
    }

    public static CustomDialog getAlertDialog(DownloadPathSelectorActivity a) {
        return a.alertDialog;
    }

    public static CustomDialog getFixPathDialog(DownloadPathSelectorActivity a) {
        return a.fixPathDialog;
    }

    public static DownloadParam getDownloadParam(DownloadPathSelectorActivity a) {
        return a.downloadParam;
    }

    public static boolean isChangeDir(DownloadPathSelectorActivity a) {
        return a.changeDir;
    }

    /** true when the path lies in this app's own folder of its storage (writable on SD cards) */
    public static boolean isInExternalPathFor(DownloadPathSelectorActivity a, String path) {
        String root = SDCardUtils.getStorageRootPath(path);
        String appDir = root + "/Android/data/" + a.getPackageName();
        return path != null && (path.equals(appDir) || path.startsWith(appDir + "/"));
    }

    public static void showFixPathDialogFor(DownloadPathSelectorActivity a, String rootPath) {
        a.sdCardRoot = rootPath;
        if (a.fixPathDialog != null) {
            a.fixPathDialog.dismiss();
        }
        CustomDialog d = new CustomDialog(a);
        d.setTitle(R.string.path_sdcard_title);
        d.setMessage(R.string.path_fix_message);
        d.setPositiveButton(R.string.path_use_app_dir, new FixPathUseAppDirListener(a));
        d.setNegativeButtonRes(R.string.cancel, new DismissFirstDialogListener(a));
        a.fixPathDialog = d;
        d.show();
    }

    /** the app folder of the card is taken from the fix-path dialog */
    static class FixPathUseAppDirListener extends UseAppDataDirListener {
        FixPathUseAppDirListener(DownloadPathSelectorActivity activity) {
            super(activity);
        }

        @Override
        public void onClick(android.content.DialogInterface dialogInterface, int which) {
            super.onClick(dialogInterface, which);
            if (activity.fixPathDialog != null) {
                activity.fixPathDialog.dismiss();
            }
        }
    }

    public static void showAlertDialogFor(DownloadPathSelectorActivity a, String path) {
        a.sdCardRoot = SDCardUtils.getStorageRootPath(path);
        if (isInExternalPathFor(a, path)) {
            a.navigateTo(path);
            return;
        }
        if (a.alertDialog != null) {
            a.alertDialog.dismiss();
        }
        CustomDialog d = new CustomDialog(a);
        d.setTitle(R.string.path_sdcard_title);
        d.setMessage(R.string.path_sdcard_message);
        d.setPositiveButton(R.string.path_use_app_dir, new UseAppDataDirListener(a));
        d.setNegativeButtonRes(R.string.cancel, new DismissSecondDialogListener(a));
        a.alertDialog = d;
        d.show();
    }

    public static boolean createDirectoryFor(DownloadPathSelectorActivity a, String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** root of the SD card the user is about */
    public static String getDefaultSdCardPath(DownloadPathSelectorActivity a) {
        if (!TextUtils.isEmpty(a.sdCardRoot)) {
            return a.sdCardRoot;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected TextView button(int textRes, int color) {
        TextView button = new TextView(this);
        button.setText(textRes);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeDir = getIntent().getBooleanExtra("changeDir", false);
        downloadParam = (DownloadParam) getIntent().getSerializableExtra("downloadParam");
        boolean night = ThemeManager.ThemeManager.isNightMode();
        int textColor = night ? Color.LTGRAY : Color.DKGRAY;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(night ? Color.rgb(0x22, 0x24, 0x28) : Color.WHITE);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(this);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        backButton = back;
        titleBar.addView(back, new LinearLayout.LayoutParams(dp(48), dp(48)));
        titleView = new TextView(this);
        titleView.setText(R.string.path_selector_title);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView newFolder = button(R.string.path_new_folder, textColor);
        newFolder.setOnClickListener(new CreateDirDialogClickListener(this));
        titleBar.addView(newFolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout pathBar = new LinearLayout(this);
        pathBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView rootButton = button(R.string.path_root, textColor);
        rootButton.setOnClickListener(new GoToRootListener(this));
        pathBar.addView(rootButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
        TextView upButton = button(R.string.path_up, textColor);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File parent = new File(pathState.path).getParentFile();
                navigateTo(parent == null ? "/" : parent.getAbsolutePath());
            }
        });
        pathBar.addView(upButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
        pathView = new TextView(this);
        pathView.setTextColor(textColor);
        pathView.setSingleLine(true);
        pathBar.addView(pathView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(pathBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        listView = new ListView(this);
        adapter = new EntryAdapter(textColor);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PathItemClickListener(this));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        confirmButton = button(R.string.path_use_this, textColor);
        root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        setContentView(root);
        bindButtons();

        String start = changeDir || downloadParam == null ? BrowserSettings.getInstance().getDefaultDownloadDir()
                : downloadParam.savePath;
        if (TextUtils.isEmpty(start) || !new File(start).isDirectory()) {
            start = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        navigateTo(start);
    }

    /** What the back and confirm buttons do. */
    protected void bindButtons() {
        backButton.setOnClickListener(new SelectionConfirmListener(this));
        confirmButton.setOnClickListener(new ConfirmDirSelectionListener(this));
    }

    @Override
    public void onBackPressed() {
        File parent = pathState.path == null ? null : new File(pathState.path).getParentFile();
        if (parent != null && !"/".equals(pathState.path)) {
            navigateTo(parent.getAbsolutePath());
        } else {
            backButton.performClick();
        }
    }

    @Override
    public void onDestroy() {
        for (CustomDialog d : new CustomDialog[]{dialog, alertDialog, fixPathDialog}) {
            if (d != null) {
                d.dismiss();
            }
        }
        super.onDestroy();
    }

    /** Shows the sub folders of the path ("/" shows the storages). */
    public void navigateTo(String path) {
        List<FileDialogAdapter.FileItem> entries = new ArrayList<FileDialogAdapter.FileItem>();
        if ("/".equals(path)) {
            File primary = Environment.getExternalStorageDirectory();
            if (primary != null) {
                entries.add(new FileDialogAdapter.FileItem(primary.getName(), primary.getAbsolutePath(), 0, "", true));
            }
            File[] storages = new File("/storage").listFiles();
            if (storages != null) {
                for (File f : storages) {
                    if (f.isDirectory() && f.canRead() && !"emulated".equals(f.getName()) && !"self".equals(f.getName())) {
                        entries.add(new FileDialogAdapter.FileItem(f.getName(), f.getAbsolutePath(), 0, "", true));
                    }
                }
            }
        } else {
            File[] files = new File(path).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory() && !f.isHidden()) {
                        entries.add(new FileDialogAdapter.FileItem(f.getName(), f.getAbsolutePath(), 0, "", true));
                    }
                }
            }
            Collections.sort(entries, new FileEntryComparator(this));
        }
        pathState.path = path;
        pathState.entries = entries;
        if (pathView != null) {
            pathView.setText(path);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The sub folders of the folder shown. */
    public class EntryAdapter extends BaseAdapter {
        private final int textColor;

        EntryAdapter(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public int getCount() {
            return pathState.entries.size();
        }

        @Override
        public Object getItem(int position) {
            return pathState.entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(dp(16), 0, dp(16), 0);
            view.setMinHeight(dp(48));
            view.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_more, 0, 0, 0);
            view.setCompoundDrawablePadding(dp(12));
            view.setText(pathState.entries.get(position).name);
            return view;
        }
    }
}
