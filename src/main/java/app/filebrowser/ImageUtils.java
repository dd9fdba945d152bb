package app.filebrowser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lornelio.browser.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import app.async.ToastManager;
import app.browser.popup.CustomPopupWindow;

/**
 * Controller of the file browser: lists a folder in a list view (FileDialogAdapter), opens folders and files,
 * renames and deletes files (long-press menu), and knows the storage volumes.
 */
public class ImageUtils {

    public static final String DEFAULT_PATH = Environment.getExternalStorageDirectory().getPath();
    public static final int MSG_PROGRESS = 16;
    public static final int MSG_KEEP_POSITION = 12;
    public static final int MSG_RELOAD = 13;

    public final Context context;
    public final ListView listView;
    public final FileDialogAdapter adapter;
    public final Handler handler = new FileListHandler(this);
    public FileDialogAdapter.FileItem selectedItem;
    public CustomPopupWindow popupMenu;
    public String currentPath = DEFAULT_PATH;
    public int progress;

    /** opens the item at a position: a folder is listed, a file is opened */
    public class ItemClickTask extends TimerTask {
        private final int position;

        public ItemClickTask(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<FileDialogAdapter.FileItem> items = getItems();
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    FileDialogAdapter.FileItem item = items.get(position);
                    if (item.isDirectory()) {
                        loadDirectory(item.getPath(), true);
                    } else {
                        openFile(context, item.getPath());
                    }
                }
            });
        }
    }

    public ImageUtils(Context context, ListView listView, int mode) {
        this.context = context;
        this.listView = listView;
        this.adapter = new FileDialogAdapter(context, new FileState(null, null, DEFAULT_PATH), mode);
        adapter.setListener(new NoOpProgressListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FileItemClickListener(this));
        listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
    }

    public static Context contextOf(ImageUtils owner) {
        return owner.context;
    }

    public static Handler getHandler(ImageUtils owner) {
        return owner.handler;
    }

    public static AbsListView getListView(ImageUtils owner) {
        return owner.listView;
    }

    public static CustomPopupWindow getPopupMenu(ImageUtils owner) {
        return owner.popupMenu;
    }

    public static void setPopupMenu(ImageUtils owner, CustomPopupWindow popupMenu) {
        owner.popupMenu = popupMenu;
    }

    public static void updateProgress(ImageUtils owner, int progress) {
        owner.progress = progress;
    }

    public List<FileDialogAdapter.FileItem> getItems() {
        FileState state = adapter.getState();
        return state == null || state.items == null ? new ArrayList<FileDialogAdapter.FileItem>() : state.items;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public String getParentPath(String path) {
        return FileUtils.getParentDir(path);
    }

    /** lists the folder (folders first, then files, by name) */
    public void loadDirectory(String path, boolean refresh) {
        if (TextUtils.isEmpty(path)) {
            path = DEFAULT_PATH;
        }
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            ToastManager.getInstance().showShortResId(context, R.string.r8);
            return;
        }
        ArrayList<FileDialogAdapter.FileItem> items = new ArrayList<>();
        for (File file : files) {
            if (file.isHidden()) {
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String ext = dot >= 0 ? name.substring(dot + 1) : null;
            int type = FileDialogAdapter.getFileType(ext, file);
            // the size text is left to the adapter, which formats it when the row is shown
            items.add(new FileDialogAdapter.FileItem(name, file.getAbsolutePath(), type, null, file.isDirectory()));
        }
        Collections.sort(items, new EntryNameComparator(this));
        currentPath = dir.getAbsolutePath();
        adapter.setState(new FileState(items, null, currentPath));
        adapter.notifyDataSetChanged();
        if (refresh) {
            listView.setSelection(0);
        }
    }

    /** deletes a file or a folder with its content */
    public void deleteFile(String path) {
        try {
            Process process = new ShellCommandRunner(Runtime.getRuntime()).removeRecursive(path);
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (new File(path).exists()) {
            ToastManager.getInstance().showShortResId(context, R.string.r8);
        }
        Message message = handler.obtainMessage(MSG_RELOAD);
        message.arg1 = MSG_KEEP_POSITION;
        handler.sendMessage(message);
    }

    /** renames the selected item */
    public static boolean renameFile(ImageUtils owner, String newPath) {
        if (owner.selectedItem == null) {
            return false;
        }
        boolean renamed = new File(owner.selectedItem.path).renameTo(new File(newPath));
        if (renamed) {
            Message message = owner.handler.obtainMessage(MSG_RELOAD);
            message.arg1 = MSG_KEEP_POSITION;
            owner.handler.sendMessage(message);
        } else {
            ToastManager.getInstance().showShortResId(owner.context, R.string.r8);
        }
        return renamed;
    }

    /** opens a file (a path or a file:// uri) with the app that handles its type */
    public static void openFile(Context context, String pathOrUri) {
        if (TextUtils.isEmpty(pathOrUri)) {
            return;
        }
        String path = pathOrUri.startsWith("file://") ? Uri.parse(pathOrUri).getPath() : pathOrUri;
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (TextUtils.isEmpty(mime)) {
            mime = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            // the app has no FileProvider: share the file:// uri as older versions did
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        intent.setDataAndType(Uri.fromFile(file), mime);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastManager.getInstance().showShortResId(context, R.string.nu);
        }
    }

    /** whether the url ends with one of the extensions (query and fragment ignored) */
    public static boolean isImageUrl(String url, String[] extensions) {
        if (TextUtils.isEmpty(url) || extensions == null) {
            return false;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        path = path.toLowerCase(Locale.US);
        for (String ext : extensions) {
            if (path.endsWith("." + ext.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    /** the mount point of a removable SD card, or "" */
    public static String findExternalSdCardPath() {
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (String mount : listStorageMounts()) {
            if (!mount.equals(primary)) {
                return mount;
            }
        }
        return "";
    }

    /** the number of storage volumes (internal storage included) */
    public static int getSdCardCount() {
        List<String> mounts = listStorageMounts();
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        return mounts.contains(primary) ? mounts.size() : mounts.size() + 1;
    }

    private static List<String> listStorageMounts() {
        List<String> mounts = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length < 3) {
                    continue;
                }
                String mountPoint = parts[1];
                String fsType = parts[2];
                boolean storage = mountPoint.startsWith("/storage/") || mountPoint.startsWith("/mnt/sdcard")
                        || mountPoint.startsWith("/mnt/extSdCard");
                if (storage && ("vfat".equals(fsType) || "sdcardfs".equals(fsType) || "fuse".equals(fsType)
                        || "exfat".equals(fsType)) && !mountPoint.contains("emulated") && !mountPoint.contains("self")
                        && new File(mountPoint).canRead() && !mounts.contains(mountPoint)) {
                    mounts.add(mountPoint);
                }
            }
        } catch (IOException ignore) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!mounts.contains(primary) && new File(primary).exists()) {
            mounts.add(0, primary);
        }
        return mounts;
    }
}
