/*
 * A list row for one download history entry that finds its child views after inflation, then fills
 * them from a DownloadInfo and the history Cursor. bind stores the entry's sizes and raw status
 * and takes one of two paths: a finished path showing extension and size, or a transfer path that
 * sets the control area, status and size text and the circular progress. setEditMode and
 * setSelectedStyle read the taskStatus that bind stored, so they reflect the current entry only
 * after bind has run. Every view field is null until onFinishInflate runs.
 */
package com.lornelio.browser.download.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornelio.browser.R;

import app.download2.FileUtils;
import com.lornelio.browser.download.ui.data.DownloadInfo;
import com.lornelio.browser.download.ui.data.HistoryDbHelper.HistoryDao;
import app.browser.util.BrowserUtils;
import app.browser.core.theme.ThemeManager;
import app.account.FileSizeFormatter;
import app.text.TextBuilder;

/**
 * Row state lives in public fields so callers can read and update them between binds.
 */
public class DownloadItem extends RelativeLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_COMPLETE = 5;
    public static final int STATE_CANCELED = 6;
    /**
     * Static, so one value is shared by every row; -1 marks it as not yet read.
     */
    public static float itemSize = -1F;
    public Context context;
    public ImageView fileIconView;
    public ImageView actionIcon;
    public TextView nameView;
    public TextView infoView;
    public TextView speedView;
    public ToggleButton selectToggle;
    public CircleProgress progressView;
    public View placeholderView;
    /**
     * Holds the raw status from DownloadInfo.getStatus(), which the code compares with values such
     * as 2, 4, 8, 16, 32 and 64. The STATE_ constants are a separate set, passed only to
     * updateStateView.
     */
    public int taskStatus;
    /**
     * bind caches these two sizes and setProgress overwrites them. bindFinishedInfo falls back to
     * downloadedSize when totalSize is not positive.
     */
    public long totalSize = 0L;
    public long downloadedSize = 0L;
    public FrameLayout controlLayout;

    public DownloadItem(Context context) {
        super(context);
        initialize(context);
    }

    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        // The dimension is read only while the shared value is still -1, so it is looked up once
        // rather than once per row.
        if (itemSize == -1F)
            itemSize = this.getResources().getDimensionPixelSize(R.dimen.co);
    }

    /**
     * bindTask calls this when the entry reports a positive file size. It has no body here, so on
     * that path the row only hides its progress and speed views.
     */
    public void onItemBound(DownloadInfo info) {
    }

    private boolean isSpecialState() {
        // setSelectedStyle uses this to give rows in status 16 or 32 their own text color.
        if (taskStatus == 16 || taskStatus == 32) {
            return true;
        }
        return false;
    }

    private String getDateText(DownloadInfo info, Cursor cursor) {
        // The cursor must already be on this entry's row; bindTransferInfo moves it there before
        // calling this.
        return FileSizeFormatter.formatFileSize(cursor.getLong(HistoryDao.Columns.dateColumn) * 1000);
    }

    /**
     * Resets the row to zero progress. Status 2 or 4 first replaces the info text with a status
     * string; other statuses keep the current text as the prefix. With a size hint of 2048 the
     * text becomes "<prefix>  0B/" plus the formatted 2048. A hint of -1 shows the unknown-size
     * string, and 0 or other negative hints append nothing.
     */
    public void updateSizeInfo(DownloadInfo info) {
        boolean isNightMode = ThemeManager.ThemeManager.isNightMode();
        if (taskStatus == 2) {
            this.infoView.setText(context.getString(R.string.abq));
            actionIcon.setImageResource(!isNightMode ? R.drawable.t4 : R.drawable.t5);
        } else if (taskStatus == 4) {
            this.infoView.setText(context.getString(R.string.o3));
            actionIcon.setImageResource(!isNightMode ? R.drawable.t4 : R.drawable.t5);
        }
        // The buffer is seeded from the text already shown, so the size suffix is appended after
        // whatever status string is there.
        StringBuffer sizeInfo = new StringBuffer(infoView.getText());
        long contentSize = info.getSizeHint();
        if (taskStatus != 16) {
            if (contentSize > 0) {
                progressView.setVisibility(View.VISIBLE);
                sizeInfo.append("  0B");
                sizeInfo.append("/");
                sizeInfo.append(FileSizeFormatter.formatSize(contentSize));
                infoView.setText(sizeInfo);
            } else if (contentSize == -1L) {
                progressView.setVisibility(View.VISIBLE);
                sizeInfo.append("  0B");
                sizeInfo.append("/");
                sizeInfo.append(context.getResources().getString(R.string.op));
                infoView.setText(sizeInfo);
            }
        }
        progressView.setMainProgress(0);
        progressView.postInvalidate();
        // This checks info's own status, not taskStatus, so it still works if the two have not
        // been synced yet.
        if (info.getFileSize() == 0 && info.getStatus() != 16) {
            actionIcon.setVisibility(View.VISIBLE);
        }
        speedView.setVisibility(View.GONE);
    }

    public void setSelectedStyle(boolean selected) {
        if (selected) {
            selectToggle.setButtonDrawable(R.drawable.cb);
            this.setBackgroundResource(R.drawable.gb);
        } else {
            selectToggle.setButtonDrawable(R.drawable.ca);
            this.setBackgroundResource(R.drawable.j2);
        }
        // The special-state color applies only to the info and name text. Speed text keeps
        // whatever color it had.
        if (isSpecialState()) {
            infoView.setTextColor(getResources().getColor(R.color.o2));
            nameView.setTextColor(getResources().getColor(R.color.o2));
        } else {
            // Non-special rows get the name color from the theme helper, plus a fixed color for
            // info and speed.
            TextBuilder.applyTextColor(ThemeManager.ThemeManager, R.color.e2, R.color.ej, getContext().getResources(), nameView);
            infoView.setTextColor(getContext().getResources().getColor(R.color.ej));
            speedView.setTextColor(getContext().getResources().getColor(R.color.ej));
        }
    }

    /**
     * In edit mode the toggle replaces the controls whatever the status. Outside edit mode, status
     * 8 hides the controls and returns early, leaving progress and action icon as they were.
     * Status 16 or 32 shows the placeholder in place of progress and action. Any other status
     * shows progress and action, with speed hidden only for 4 and 64.
     */
    public void setEditMode(DownloadInfo info, boolean enable) {
        // Keeps the toggle from taking focus away from the row.
        selectToggle.setFocusable(false);
        // The checked state comes from info on every call, so a recycled row never keeps a
        // previous entry's selection.
        selectToggle.setChecked(info.isSelected());
        if (enable) {
            selectToggle.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);
        } else {
            selectToggle.setVisibility(View.GONE);
            if (taskStatus == 8) {
                controlLayout.setVisibility(View.GONE);
                speedView.setVisibility(View.GONE);
                return;
            }
            if (taskStatus == 16 || taskStatus == 32) {
                controlLayout.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.VISIBLE);
                speedView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                actionIcon.setVisibility(View.GONE);
            } else {
                placeholderView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                actionIcon.setVisibility(View.VISIBLE);
                if (taskStatus == 4 || taskStatus == 64) {
                    speedView.setVisibility(View.GONE);
                } else {
                    speedView.setVisibility(View.VISIBLE);
                }
                controlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The sizes and taskStatus are stored before branching because both bind paths and setFileIcon
     * read them. The cursor is moved to this entry's row so the downloaded column is read from the
     * right record.
     */
    public void bind(DownloadInfo info, Cursor cursor) {
        long contentLength = info.getTotalSize();
        this.totalSize = contentLength;
        cursor.moveToPosition(info.getPosition());
        this.downloadedSize = cursor.getLong(HistoryDao.Columns.downloadedColumn);
        this.taskStatus = info.getStatus();

        // A failure while setting the title is swallowed so the rest of the row is still bound.
        try {
            this.nameView.setText(info.getTitle());
        } catch (Exception e) {
        }

        // Status 8 or a positive file size takes the finished path; everything else is treated as
        // in transfer.
        if (taskStatus == 8 || info.getFileSize() > 0) {
            bindTask(info);
        } else {
            bindTransferInfo(info, cursor);
        }
        // The icon is set last because its APK case depends on taskStatus being set.
        setFileIcon(info);
    }

    private boolean hasKnownSize(DownloadInfo info) {
        return info.getFileSize() > 0;
    }

    /**
     * With no extension, the icon is looked up from the title. An unrecognised extension gets one
     * generic drawable; a known one gets its mapped icon. For example, "setup.APK" lowercases to
     * "apk", and with status 8 the app's own icon is tried first.
     */
    private void setFileIcon(DownloadInfo info) {
        String fileName = info.getFileName();
        String fileExtension = BrowserUtils.getFileExtension(fileName);
        if (TextUtils.isEmpty(fileExtension)) {
            this.fileIconView.setImageResource(FileUtils.KnownMimeTypes.getIconResource(info.getTitle()));
        } else {
            if (!FileUtils.KnownMimeTypes.isKnownExtension(fileExtension)) {
                this.fileIconView.setImageResource(R.drawable.xu);
            } else {
                // Downloaded APKs show their own app icon when it can be read
                if ("apk".equals(fileExtension.toLowerCase()) && taskStatus == 8) {
                    Drawable drawable = FileUtils.KnownMimeTypes.getApkIcon(context, info.getFileName());
                    if (drawable != null) {
                        fileIconView.setImageDrawable(drawable);
                    } else {
                        fileIconView.setImageResource(FileUtils.KnownMimeTypes.getIconResource(fileExtension));
                    }
                } else {
                    fileIconView.setImageResource(FileUtils.KnownMimeTypes.getIconResource(fileExtension));
                }

            }
        }
    }

    /**
     * bind only calls this for status 8 or a positive file size, so bindFinishedInfo here handles
     * status-8 entries whose file size is not positive.
     */
    private void bindTask(DownloadInfo info) {
        progressView.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        if (hasKnownSize(info)) {
            onItemBound(info);
        } else {
            bindFinishedInfo(info);
        }
    }

    /**
     * Clears any name drawable and sets up the control area from the status before the text is
     * built. The info text is the status string, followed by "  downloaded/total" when either size
     * is positive.
     */
    private void bindTransferInfo(DownloadInfo info, Cursor cursor) {
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        applyStateFromType();
        cursor.moveToPosition(info.getPosition());
        if (taskStatus == 2) {
            String formatSpeed = getDateText(info, cursor);
            speedView.setText( formatSpeed + "/s");
        }
        String statusText = getStatusText(taskStatus, info, cursor);
        StringBuffer sizeText = new StringBuffer(statusText);
        // Status 16 and 32 show the status string alone, with no sizes and no progress update.
        if (taskStatus != 32 && taskStatus != 16) {
            if (downloadedSize > 0 || totalSize > 0) {
                progressView.setVisibility(View.VISIBLE);
                sizeText.append("  " + FileSizeFormatter.formatSize(downloadedSize));
                sizeText.append("/");
                sizeText.append(FileSizeFormatter.formatSize(this.totalSize));
                this.setProgress(downloadedSize, totalSize);
            }
        }
        infoView.setText(sizeText.toString());
    }

    /**
     * Progress is an integer percentage using truncating division; for example, 1500 of 4000 gives
     * 37. A total of zero or less yields 0, which avoids dividing by zero.
     */
    public void setProgress(long current, long total) {
        totalSize = total;
        downloadedSize = current;
        progressView.setMainProgress(totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0);
        progressView.postInvalidate();
    }

    /**
     * Any status not listed leaves stringId at 0 and returns an empty string, so the info text
     * starts directly with the size part.
     */
    private String getStatusText(int downloadStatus, DownloadInfo info, Cursor cursor) {
        int stringId = 0;
        switch (downloadStatus) {
            case 1:
                stringId = R.string.abq;
                break;

            case 2:
                stringId = R.string.o5;
                break;

            case 4:
                stringId = R.string.o3;
                // The row's database status column decides between the two strings for status 4,
                // so the cursor is positioned again before reading it.
                cursor.moveToPosition(info.getPosition());
                if (cursor.getInt(HistoryDao.Columns.statusColumn) == 3)
                    stringId = R.string.o4;
                break;

            case 8:
                stringId = R.string.oi;
                break;

            case 16:
                stringId = R.string.nl;
                break;

            case 32:
                stringId = R.string.n5;
                break;

            case 64:
                stringId = R.string.o3;
                break;
        }
        return stringId != 0 ? context.getResources().getString(stringId) : "";
    }

    /**
     * Builds text like "PDF   " plus the formatted size. With totalSize 0 and downloadedSize
     * 1048576, the size part formats 1048576.
     */
    private void bindFinishedInfo(DownloadInfo downloadInfo) {
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        String extension = BrowserUtils.getFileExtension(downloadInfo.getFileName());
        StringBuffer infoText = new StringBuffer();
        if (!TextUtils.isEmpty(extension.toUpperCase())) {
            infoText.append(extension.toUpperCase()).append("   ");
        }
        long sizeHint = (this.totalSize <= 0 ? downloadedSize : this.totalSize);
        infoText.append(FileSizeFormatter.formatFileSize(sizeHint));
        infoView.setText(infoText.toString());
        // STATE_COMPLETE only runs the hide-all step, so finished rows show no control area.
        updateStateView(STATE_COMPLETE);
    }

    /**
     * Shows the progress view without changing its value, so it keeps whatever setProgress or
     * updateSizeInfo last set.
     */
    public void showWaitingState(DownloadInfo downloadInfo) {
        boolean isNightMode = ThemeManager.ThemeManager.isNightMode();
        actionIcon.setImageResource(!isNightMode ? R.drawable.t4 : R.drawable.t5);
        actionIcon.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        progressView.postInvalidate();
        speedView.setVisibility(View.GONE);
    }

    /**
     * Child views are looked up once here; every other method dereferences these fields.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // updateStateView looks up this same id again as its container.
        controlLayout = (FrameLayout) this.findViewById(R.id.a3s);
        progressView = (CircleProgress) this.findViewById(R.id.xu);
        nameView = (TextView) this.findViewById(R.id.jb);
        fileIconView = (ImageView) this.findViewById(R.id.j3);
        infoView = (TextView) this.findViewById(R.id.ja);
        speedView = (TextView) this.findViewById(R.id.j8);
        selectToggle = (ToggleButton) this.findViewById(R.id.j4);
        actionIcon = (ImageView) this.findViewById(R.id.j9);
        placeholderView = this.findViewById(R.id.j7);
    }

    /**
     * Status 8, 32 and any other unlisted value call nothing, so the control area keeps its
     * previous visibility.
     */
    private void applyStateFromType() {
        switch (taskStatus) {
            case 1:
                updateStateView(STATE_PAUSED);
                break;

            case 2:
                updateStateView(STATE_IDLE);
                break;

            case 4:
            case 64:
                updateStateView(STATE_WAITING);
                break;

            case 16:
                updateStateView(STATE_DOWNLOADING);
                break;
        }
    }

    /**
     * The method first hides the container and all of its children, so each call starts from
     * nothing and only the chosen case turns views back on. COMPLETE, FAILED and CANCELED
     * therefore leave everything hidden.
     */
    private void updateStateView(int state) {
        boolean isNightMode = ThemeManager.ThemeManager.isNightMode();
        ViewGroup container = (ViewGroup) findViewById(R.id.a3s);
        container.setVisibility(View.GONE);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
        // The idle case also recolors the progress ring with a fixed ARGB value and uses the t4/t5
        // icon. Waiting, paused and downloading use the t8/t9 pair, with night mode picking the
        // second of each pair.
        switch (state) {
            case STATE_IDLE: {
                container.setVisibility(View.VISIBLE);
                container.findViewById(R.id.xu).setVisibility(View.VISIBLE);
                ((CircleProgress) container.findViewById(R.id.xu)).setPaintColor(0xFF3697FF);
                actionIcon.setVisibility(View.VISIBLE);
                actionIcon.setImageResource(!isNightMode ? R.drawable.t4 : R.drawable.t5);
                break;
            }
            case STATE_COMPLETE: {
                break;
            }
            case STATE_FAILED: {
                break;
            }
            case STATE_CANCELED: {
                break;
            }
            case STATE_WAITING:
            case STATE_PAUSED:
            case STATE_DOWNLOADING: {
                container.setVisibility(View.VISIBLE);
                container.findViewById(R.id.xu).setVisibility(View.VISIBLE);
                actionIcon.setVisibility(View.VISIBLE);
                actionIcon.setImageResource(!isNightMode ? R.drawable.t8 : R.drawable.t9);
                break;
            }
        }
    }
}
