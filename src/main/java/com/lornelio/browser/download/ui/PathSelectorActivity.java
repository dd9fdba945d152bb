package com.lornelio.browser.download.ui;

import java.io.File;

import download.ui.listener.ClosePathSelectorListener;
import download.ui.listener.ConfirmPathListener;

/**
 * The older folder picker: the result carries "dir", or (extra "setAsDefault") the folder becomes the default
 * download folder.
 */
public class PathSelectorActivity extends DownloadPathSelectorActivity {

    public static File getPathInfo(PathSelectorActivity a) {
        return new File(a.pathState.path);
    }

    @Override
    protected void bindButtons() {
        backButton.setOnClickListener(new ClosePathSelectorListener(this));
        confirmButton.setOnClickListener(new ConfirmPathListener(this, getIntent().getBooleanExtra("setAsDefault", false)));
    }
}
