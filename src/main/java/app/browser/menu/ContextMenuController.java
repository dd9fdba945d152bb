/*
 * Builds and handles the long-press popup menu for a web view. showContextMenu reads the hit-test
 * result. For type 0 it asks the web view for the focused node's link through HitTestHandler, with
 * a one-second fallback; for any other type it goes straight to showMenuFor, which fills a
 * CustomPopupWindow with item ids chosen by the result's type. onItemClick turns those ids into
 * intents, downloads, tab changes, bookmarks or clipboard copies. Link actions that need the real
 * href go back through requestFocusNodeHref and are finished in handleMessage.
 */
package app.browser.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.model.RecordInfo;

import app.resources4.AppComponents;
import app.async.PrefsUtils;
import app.async.ToastManager;
import app.async.UrlUtils;
import app.bookmarks.BookmarkManager;
import app.browser.popup.CustomPopupWindow;
import app.browser.popup.DialogUtil;
import app.browser.ui.WebViewTab;
import app.browser.util.BrowserUtils;
import app.download2.DownloadFileHelper;
import browser.settings.BrowserSettings;
import app.webview.HitTestResult;
import app.webview.IWebView;
import app.text.TextBuilder;
import app.logging.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

public class ContextMenuController implements CustomPopupWindow.ItemClickListener, Handler.Callback, DismissCallback, CustomPopupWindow.DismissListener {
    public BCBrowserActivity activity;
    public Context context;
    public IWebView webView;
    /**
     * Static and shared by every controller: showMenuFor replaces it after dismissing any open
     * menu, onDismiss2 clears it, and isMenuShowing reads it, so only one menu shows at a time.
     */
    public static CustomPopupWindow menuPopup;
    /**
     * Created lazily in showContextMenu on the calling thread's looper. It receives both the href
     * replies and the fallback message.
     */
    public Handler handler;
    /**
     * Uses this object as its Handler.Callback, so replies posted by postAction reach
     * handleMessage on the thread that built the controller.
     */
    public Handler callbackHandler;
    public static final int MSG_ACTION = 102;

    public ContextMenuController(IWebView webView, BCBrowserActivity activity) {
        this.activity = activity;
        this.context = webView.getContext();
        this.webView = webView;
        this.callbackHandler = new Handler(this);
    }

    public static Handler getHandler(ContextMenuController controller) {
        return controller.handler;
    }

    /**
     * Finishes a link action posted by postAction. arg1 carries the menu item id, and the data
     * bundle holds the "url", "title" and "src" filled in by the web view. The URL falls back to
     * src, so an image with no link still yields its src. When both are empty, the message is
     * consumed with no action.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String url = null;
        String title = null;
        String src = null;
        switch (msg.what) {
            case MSG_ACTION:
                url = (String) msg.getData().get("url");
                title = (String) msg.getData().get("title");
                src = (String) msg.getData().get("src");
                if (TextUtils.isEmpty(url)) {
                    url = src;
                }
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                switch (msg.arg1) {
                    case 66846728:
                        // Ids 66846728 and 66846733 both open the URL but pass different openUrl
                        // arguments. The last argument is true only when the main activity has a
                        // current tab in desktop mode.
                        this.activity.openUrl(url, true, false, 4, (AppComponents.mainActivity.getCurrentTab() == null || !AppComponents.mainActivity.getCurrentTab().desktopMode) ? false : true);
                        return true;
                    case 66846730:
                    // All three copy ids end here, so the copied text is the resolved href or src
                    // rather than the hit-test extra.
                    case 66846731:
                    case 66846732:
                        BrowserSettings.copyToClipboard(this.context, url);
                        ToastManager.getInstance().showShortResId(this.context, R.string.lj);
                        return true;
                    case 66846733:
                        this.activity.openUrl(url, false, false, 0, (AppComponents.mainActivity.getCurrentTab() == null || !AppComponents.mainActivity.getCurrentTab().desktopMode) ? false : true);
                        return true;
                    default:
                        return true;
                }
            default:
                // Only MSG_ACTION is expected on callbackHandler; any other what code fails at
                // once with a RuntimeException.
                throw new RuntimeException("Should not post any other messages to this handler ");
        }
    }

    @Override
    public void onDismiss() {
        onDismiss2();
    }

    @Override
    public void onDismiss2() {
        // Calling this again when no menu is open does nothing.
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    /**
     * Entry point for a long press at x, y. A type-0 result gives no usable target yet, so the
     * result and the coordinates travel on a message that requestFocusNodeHref fills and delivers
     * to HitTestHandler.
     */
    public void showContextMenu(int x, int y) {
        HitTestResult hitTestResult = this.webView.getHitTestResultQ();
        if (hitTestResult.getType() == 0) {
            if (this.handler == null) {
                this.handler = new HitTestHandler(this, Looper.myLooper());
            }
            Message msg = new Message();
            msg.obj = hitTestResult;
            msg.arg1 = x;
            msg.arg2 = y;
            msg.setTarget(this.handler);
            this.webView.requestFocusNodeHref(msg);
            // Cancels a fallback left over from an earlier press before queuing a new one.
            this.handler.removeMessages(1);
            // Fallback in case the focus node href never arrives
            Message busyMessage = new Message();
            busyMessage.obj = hitTestResult;
            busyMessage.arg1 = x;
            busyMessage.arg2 = y;
            busyMessage.what = 1;
            // After 1000 ms the what-1 message reaches HitTestHandler and shows the menu with no
            // src. HitTestHandler removes all what-1 messages whenever any message arrives, so an
            // href reply that comes first cancels the fallback.
            this.handler.sendMessageDelayed(busyMessage, 1000);
            return;
        }
        showMenuFor(x, y, hitTestResult);
    }

    public static boolean isMenuShowing() {
        return menuPopup != null && menuPopup.isShowing();
    }

    /**
     * A null result, which HitTestHandler can pass, is replaced by a fresh query of the web view.
     * The web view and the result are stored as the popup's tag for onItemClick.
     */
    public void showMenuFor(int x, int y, HitTestResult hitTestResult) {
        int type;
        if (hitTestResult == null) {
            hitTestResult = this.webView.getHitTestResultQ();
        }
        type = hitTestResult.getType();
        String extra = hitTestResult.getExtra();
        ContextMenuRegistry.getInstance().register(this);
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        menuPopup = new CustomPopupWindow(this.context);
        menuPopup.setDismissListener(this);
        menuPopup.setItemListener(this);
        menuPopup.setTag(new Object[]{this.webView, hitTestResult});
        LogUtil.log("kxw", "HitTestResult--->" + type);
        // With a nonzero type and an extra, items are added per type. Type 8 matches both the
        // image block and the link block, so it gets both sets of items. Type 0 or a null extra
        // falls through to the page items: close tab, bookmark and page info.
        if (type != 0 && extra != null) {
            if (type == 2) {
                menuPopup.addItem(R.string.la, 66846721);
                menuPopup.addItem(R.string.l7, 66846722);
                menuPopup.addItem(R.string.l9, 66846732);
            }
            if (type == 4) {
                menuPopup.addItem(R.string.lg, 66846723);
                menuPopup.addItem(R.string.l9, 66846731);
            }
            if (type == 3) {
                menuPopup.addItem(R.string.lc, 66846724);
                menuPopup.addItem(R.string.l9, 66846730);
            }
            if (type == 5 || type == 8) {
                // Item 66846726 is offered only when UrlUtils.isBlankUrl rejects the current tab.
                if (!UrlUtils.isBlankUrl(this.activity.getCurrentTab(), false)) {
                    menuPopup.addItem(R.string.lk, 66846726);
                }
                menuPopup.addItem(R.string.lb, 66846725);
                menuPopup.addItem(R.string.li, 66846738);
                LogUtil.log("kxw", "IMAGE_TYPE<---->SRC_IMAGE_ANCHOR_TYPE");
            }
            if (type == 7 || type == 8) {
                menuPopup.addItem(R.string.le, 66846728);
                menuPopup.addItem(R.string.lf, 66846733);
                menuPopup.addItem(R.string.l9, 66846730);
            }
            menuPopup.showAt(x, y);
            return;
        }
        menuPopup.addItem(R.string.l8, 66846734);
        menuPopup.addItem(R.string.l6, 66846735);
        menuPopup.addItem(R.string.lh, 66846736);
        menuPopup.showAt(x, y);
    }

    /**
     * source is the tag array set in showMenuFor. For link ids on types 7 or 8, the URL is
     * resolved through postAction from the web view's focused node; every other action works on
     * extra directly.
     */
    @Override
    public void onItemClick(int id, Object source) {
        IWebView webView = (IWebView) ((Object[]) source)[0];
        HitTestResult hitTestResult = (HitTestResult) ((Object[]) source)[1];
        if (hitTestResult == null) {
            hitTestResult = webView.getHitTestResultQ();
        }
        int type = hitTestResult.getType();
        String extra = hitTestResult.getExtra();
        int messageId = 0;
        String url;
        String segment;
        switch (id) {
            case 66846721:
                Intent call = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + extra));
                this.context.startActivity(call);
                break;
            case 66846722:
                Intent addr = new Intent("android.intent.action.INSERT_OR_EDIT");
                // Uri.decode undoes percent escapes before the number goes into the contact form,
                // so "%2B1%20555" becomes "+1 555".
                addr.putExtra("phone", Uri.decode(extra));
                addr.setType("vnd.android.cursor.item/contact");
                this.context.startActivity(addr);
                break;
            case 66846723:
                Intent mail = new Intent("android.intent.action.VIEW", Uri.parse("mailto:" + extra));
                this.context.startActivity(mail);
                break;
            case 66846724:
                try {
                    // URLEncoder uses form encoding, so "1 Main St" becomes "1+Main+St". The catch
                    // leaves an empty query.
                    segment = URLEncoder.encode(extra, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    segment = "";
                }
                Intent map = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q=" + segment));
                this.context.startActivity(map);
                break;
            case 66846725:
                // The guessed name gets ".jpg" joined on when it ends in .webp, .jsp, .php or
                // .asp, so "img.php" becomes "img.php.jpg" while "a.png" is kept as it is.
                url = BrowserUtils.guessFileName(extra);
                if (url.endsWith(".webp") || url.endsWith(".jsp") || url.endsWith(".php") || url.endsWith(".asp")) {
                    url = TextBuilder.build(url, ".jpg");
                }
                DownloadController.INSTANCE.startDownload(this.context, url, extra, null, null, false, -1, -1);
                // The download has already started by the time storage is checked. If storage is
                // not mounted, the method returns without setting the unread flag or refreshing
                // the download indicator.
                String state = Environment.getExternalStorageState();
                if (!state.equals("mounted")) {
                    return;
                }

                SharedPreferences prefs = this.context.getSharedPreferences("download_pref", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("has_unread_download", true);
                PrefsUtils.commitEditor(editor);
                AppComponents.mainActivity.updateDownloadIndicator();
                break;
            case 66846726:
                // tab2 is read before openUrl runs, so the tab that getCurrentTab returns
                // afterwards is attached to it as a child.
                WebViewTab tab2 = this.activity.getCurrentTab();
                this.activity.openUrl(extra, true, false, 1024, (AppComponents.mainActivity.getCurrentTab() == null || !AppComponents.mainActivity.getCurrentTab().desktopMode) ? false : true);
                tab2.addChildTab(this.activity.getCurrentTab());
                break;
            case 66846728:
                if (type == 7 || type == 8) {
                    postAction(webView, 66846728);
                } else {
                    this.activity.openUrl(extra, true, false, 4, (AppComponents.mainActivity.getCurrentTab() == null || !AppComponents.mainActivity.getCurrentTab().desktopMode) ? false : true);
                }
                break;
            case 66846729:
                webView.refresh();
                break;
            case 66846730:
                if (type == 7 || type == 8) {
                    postAction(webView, 66846730);
                } else {
                    BrowserSettings.copyToClipboard(this.context, extra);
                    ToastManager.getInstance().showShortResId(this.context, R.string.lj);
                }
                break;
            case 66846731:
                postAction(webView, 66846731);
                break;
            case 66846732:
                postAction(webView, 66846732);
                break;
            case 66846733:
                if (type == 7 || type == 8) {
                    postAction(webView, 66846733);
                } else {
                    this.activity.openUrl(extra, false, false, 4, (AppComponents.mainActivity.getCurrentTab() == null || !AppComponents.mainActivity.getCurrentTab().desktopMode) ? false : true);
                }
                break;
            case 66846734:
                this.activity.closeTab(this.activity.getCurrentTab(), false, true, true);
                break;
            case 66846735:
                // Bookmarks the current tab's title with the web view's URL. Results 1 to 4 each
                // pick a toast; any other result leaves messageId at 0, so no toast is shown.
                RecordInfo bean = new RecordInfo(this.activity.getCurrentTab().getPageTitle(), webView.getUrl());
                int result = BookmarkManager.insertBookmarkRecord(this.context, bean);
                switch (result) {
                    case 1:
                        messageId = R.string.e2;
                        break;
                    case 2:
                        messageId = R.string.e1;
                        break;
                    case 3:
                        messageId = R.string.gl;
                        break;
                    case 4:
                        messageId = R.string.rg;
                        break;
                }
                if (messageId != 0) {
                    ToastManager.getInstance().showShortResId(this.context, messageId);
                }
                break;
            case 66846736:
                this.activity.showPageInfoDialog();
                break;
            case 66846737:
                postAction(webView, 66846737);
                break;
            case 66846738:
                // Sharing needs mounted storage and a network, and each missing one has its own
                // toast. A file already downloaded for this src is shared at once. Otherwise,
                // earlier download tasks for the src are deleted and a new download with the
                // "share_image_extra" tag starts under a random name.
                String state2 = Environment.getExternalStorageState();
                if (!state2.equals("mounted")) {
                    ToastManager.getInstance().showShort(this.context, this.context.getString(R.string.a95));
                } else if (NetUtils.isNetworkAvailable(this.context)) {
                    String name = createImageFileName();
                    String path = DownloadFileHelper.getLocalPath(this.context, extra);
                    String title = this.activity.getCurrentTab().getPageTitle();
                    if (!TextUtils.isEmpty(path)) {
                        DialogUtil.shareText(this.context, path, title);
                    } else {
                        long[] ids = DownloadFileHelper.getDownloadIds(this.context, extra);
                        if (ids != null && ids.length > 0) {
                            DownloadFileHelper.instance.deleteTasks(ids);
                        }
                        DownloadController.INSTANCE.startDownload(this.context, name, title, null, extra, null, null, false, "share_image_extra", 2, -1, null, null, false, 0, -1);
                    }
                } else {
                    ToastManager.getInstance().showLong(this.context, this.context.getString(R.string.a94));
                }
                break;
        }
    }

    /**
     * The name is the 36-character UUID followed by the millisecond clock and ".jpg", so repeated
     * shares of one image get different names.
     */
    private String createImageFileName() {
        return UUID.randomUUID().toString() + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Puts the item id in arg1 and the target web view in obj, then lets requestFocusNodeHref fill
     * in url, title and src, after which handleMessage completes the action.
     */
    private void postAction(IWebView targetWebView, int action) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("webview", targetWebView);
        Message message = this.callbackHandler.obtainMessage(MSG_ACTION, action, 0, data);
        targetWebView.requestFocusNodeHref(message);
    }
}
