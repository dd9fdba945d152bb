/*
 * Shows the signed-in user's profile page: avatar, nickname, phone row, password row, linked
 * third-party ids, a logout button and a switchable device list. onCreate fills a UserMsgData from
 * UserPrefs, binds the views from it, then asks ImageLoader for fresh user info. Request results
 * arrive in separate listener and callback objects, which reach back into this activity through
 * the static ...Of and get... accessors. The view_user_msg and view_dev panels are swapped by
 * setDevicesMode, and showingDevices decides whether back returns to the profile or closes the
 * page. Changing the avatar runs as a pick request, then a crop request, then an upload of the
 * cropped file.
 */
package com.evtatec.uac.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.lib.core.util.Logger;
import com.lornelio.browser.R;
import app.uac.sdk.ImageLoader;
import app.uac.ToastUtil;
import app.uac.listeners.AvatarLoadCallback;
import app.uac.listeners.DevListResultCallback;
import app.uac.listeners.DialogConfirmClickListener;
import app.uac.listeners.FieldUpdateCallback;
import app.uac.listeners.NicknameDialogClickListener;
import app.uac.listeners.NoOpDialogClickListener;
import app.uac.listeners.UploadAvatarCallback;
import app.uac.listeners.UserMsgActionClick;
import app.uac.listeners.UserMsgBindClick;
import app.uac.listeners.UserMsgDialogClick;
import sdk.uac.core.listener.UserMsgHeaderClick;
import app.uac.listeners.UserMsgRequestListener;
import app.uac.listeners.UserMsgResultCallback;
import app.uac.listeners.UserMsgSecondActionClick;
import app.uac.listeners.UserMsgSetPwdClick;
import app.uac.listeners.UserMsgThirdActionClick;
import app.uac.listeners.UserMsgWebOrSetClick;
import app.uac.listeners.VisibilityRunnable;
import app.uac.sdk.model.DeviceItem;
import app.uac.sdk.model.UserMsgData;
import sdk.uac.core.util.NameLengthUtil;
import app.uac.core.UserPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class UserMsgActivity extends BaseActivity {
    public final String TAG = "UserMsgActivity";
    /**
     * Created while the activity is constructed, so it binds to that thread's looper; callbacks
     * obtain it through getHandler.
     */
    public final Handler handler = new Handler();
    public Context context;

    public LinearLayout backLayout;
    public TextView titleBarView;
    /**
     * Rebuilt from UserPrefs by loadUserInfo. bindUserViews reads its fields directly, so
     * loadUserInfo must have run first.
     */
    public UserMsgData userInfo;

    public ImageView headerPicView;
    public RelativeLayout headerLayout;
    public RelativeLayout nickNameLayout;
    public TextView nickNameView;

    public RelativeLayout phoneLayout;
    public TextView phoneView;
    public TextView phoneTitleView;

    public RelativeLayout pwdLayout;
    public TextView pwdTitleView;

    public View loadingView;
    public ListView deviceListView;
    public DeviceAdapter deviceAdapter;

    public RelativeLayout wxLayout;
    public TextView wxIdView;
    public RelativeLayout wbLayout;
    public TextView wbIdView;
    public RelativeLayout qqLayout;
    public TextView qqIdView;

    /**
     * Written last in setDevicesMode and read by handleBack to choose between leaving device mode
     * and finishing.
     */
    public boolean showingDevices = false;

    /**
     * Backs the device ListView with its own copy of the list; each row shows the device name and
     * a path resolved from its osUri.
     */
    public class DeviceAdapter extends BaseAdapter {

        public List<DeviceItem> devices;


        /**
         * A null argument is ignored and the current rows stay. Otherwise a shallow clone is
         * stored, so later edits to the caller's list do not change the rows until setDevices is
         * called again.
         */
        public void setDevices(ArrayList<DeviceItem> devices) {
            if (devices != null) {
                this.devices = (ArrayList<DeviceItem>) devices.clone();
                notifyDataSetChanged();
            }
        }


        @Override
        public int getCount() {
            // Null and empty lists both count as zero rows.
            if (devices == null || devices.size() <= 0) {
                return 0;
            }
            return devices.size();
        }

        @Override
        public DeviceItem getItem(int posi) {
            // With no data a fresh placeholder DeviceItem is returned instead of indexing into the
            // list, so getItem on an empty adapter does not throw.
            if (devices == null || devices.size() <= 0) {
                return new DeviceItem();
            }
            return devices.get(posi);
        }

        @Override
        public long getItemId(int posi) {
            return posi;
        }

        @Override
        public View getView(int posi, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                // A row layout is inflated only when there is no recycled view; the child views
                // are looked up again on every call.
                convertView = View.inflate(getApplicationContext(), R.layout.uac_item_dev, null);
            }

            DeviceItem device = devices.get(posi);
            TextView typeName = (TextView) convertView.findViewById(R.id.tv_phone_name);
            typeName.setText(device.name);
            TextView osName = (TextView) convertView.findViewById(R.id.tv_phone_os_name);
            // The OS text comes from a MediaStore query on the device's osUri, so it is empty when
            // that query finds no row.
            osName.setText(getPathFromUri(device.osUri));
            return convertView;
        }
    }

    /**
     * 监听请求结果
     */
    public ImageLoader.UserMsgListener deviceListener = new UserMsgRequestListener(this);

    /**
     * 头像截取
     */
    public final int REQUEST_CROP = 1000;

    /**
     * 头像选取页
     */
    public final int REQUEST_PICK = 1001;

    /**
     * 保存路径
     */
    public String cropPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "cutcamera.jpg";

    // 供回调类调用的访问方法
    public static void queryDevicesOf(UserMsgActivity activity) {
        // Forwards to queryDevices, which requests user info. The static accessors that follow
        // each only forward to, or read from, the given instance.
        activity.queryDevices();
    }

    public static UserMsgData getUserInfo(UserMsgActivity activity) {
        return activity.userInfo;
    }

    public static void exitAccountOf(UserMsgActivity activity) {
        activity.exitAccount();
    }

    public static ImageView getHeaderPicView(UserMsgActivity activity) {
        return activity.headerPicView;
    }

    public static Handler getHandler(UserMsgActivity activity) {
        return activity.handler;
    }

    public static TextView getNickNameView(UserMsgActivity activity) {
        return activity.nickNameView;
    }

    public static LinearLayout getBackLayout(UserMsgActivity activity) {
        return activity.backLayout;
    }

    public static DeviceAdapter getDeviceAdapter(UserMsgActivity activity) {
        return activity.deviceAdapter;
    }

    public static View getLoadingView(UserMsgActivity activity) {
        return activity.loadingView;
    }

    public static void loadUserInfoOf(UserMsgActivity activity) {
        activity.loadUserInfo();
    }

    public static void bindUserViewsOf(UserMsgActivity activity) {
        activity.bindUserViews();
    }

    public static void handleBackOf(UserMsgActivity activity) {
        activity.handleBack();
    }

    public static void showNickNameDialogOf(UserMsgActivity activity) {
        activity.showNickNameDialog();
    }

    public static void showLogoutDialogOf(UserMsgActivity activity) {
        activity.showLogoutDialog();
    }

    public static Context getContext(UserMsgActivity activity) {
        return activity.context;
    }

    public static void setLoadingOf(UserMsgActivity activity, boolean loading) {
        activity.setLoading(loading);
    }

    public static void setDevicesModeOf(UserMsgActivity activity, boolean model) {
        activity.setDevicesMode(model);
    }

    public static void removeDeviceOf(UserMsgActivity activity, String headUrl) {
        activity.removeDevice(headUrl);
    }

    public static int validateNickNameOf(UserMsgActivity activity, String nickName) {
        return activity.validateNickName(nickName);
    }

    public static void saveNickNameOf(UserMsgActivity activity, String value, int fieldId) {
        // Sends the same update as saveNickName. FieldUpdateCallback gets both the field id and
        // the value, so the result can be tied to what was sent.
        ImageLoader.getInstance(activity.context).updateField(fieldId, value, new FieldUpdateCallback(activity, fieldId, value));
    }

    /**
     * 处理选图与截图结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so no loading state is turned on for
        // them.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CROP:
                    // Loading is shown before the upload request goes out.
                    setLoading(true);
                    // The default is the crop output file that buildCropIntent passed as
                    // EXTRA_OUTPUT. It is replaced only when the result carries a uri that
                    // resolves to a non-empty path of an existing file.
                    String path = cropPath;
                    try {
                        if (data != null && data.getData() != null) {
                            String pickedPath = getPathFromUri(data.getData());
                            // If getPathFromUri returns null, this constructor throws; the catch
                            // below logs it and path keeps cropPath.
                            File cropFile = new File(pickedPath);
                            Logger.info(TAG, "[onActivityResult][corp][path]" + pickedPath);
                            if (!TextUtils.isEmpty(pickedPath) && cropFile.exists()) {
                                path = pickedPath;
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        Logger.error(TAG, "[onActivityResult][CODE_REQTUEST_PHOTO_CUT][Throwable]" + t);
                    }
                    // The upload is sent whether or not the uri could be resolved, using whichever
                    // path remains.
                    ImageLoader.getInstance(context).uploadAvatar(path, new UploadAvatarCallback(this));
                    break;
                case REQUEST_PICK:
                    if (data != null && data.getData() != null) {
                        try {
                            // 启动截图activity
                            Intent intent = buildCropIntent(data.getData());
                            // buildCropIntent returns null only when building the intent threw,
                            // and that case gets the same error toast as a missing uri.
                            if (intent != null) {
                                startActivityForResult(intent, REQUEST_CROP);
                            } else {
                                showToast(context, R.string.uac_tips_error_pic_get_failed);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                            Logger.error(TAG, "[onActivityResult][CODE_REQTUEST_PHOTO_PICK][Throwable]" + t);
                            showToast(context, R.string.uac_tips_error_pic_get_failed);
                        }
                    } else {
                        showToast(context, R.string.uac_tips_error_pic_get_failed);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击返回按钮
     */
    @Override
    public void onBackPressed() {
        // The system back key goes through the same logic as the title bar's back view, so it
        // leaves device mode first.
        handleBack();
    }

    /**
     * 页面创建回调
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uac_activity_user_msg);
        // Set before any helper runs, because loadUserInfo and every ImageLoader call use context.
        context = this;
        initWindow();
        applyWindowStyle(true);
        initTitleBar();

        // The order is required. initTitleBar sets titleBarView, which setDevicesMode writes.
        // loadUserInfo fills userInfo, which bindUserViews reads.
        loadUserInfo();
        // With false, the profile panel is shown and no device request is sent.
        setDevicesMode(false);
        bindUserViews();
        queryDevices();
        // The adapter is created only after the user-info request has already been sent.
        initDeviceList();
        ToastUtil.addListener(context, deviceListener);
    }

    /**
     * 页面销毁回调
     */
    @Override
    public void onDestroy() {
        // The same listener instance registered in onCreate is removed before the base class tears
        // down.
        ToastUtil.removeListener(context, deviceListener);
        super.onDestroy();
    }

    /**
     * 处理返回事件
     */
    private void handleBack() {
        if (showingDevices) {
            setDevicesMode(false);
        } else {
            finish();
        }
    }

    /**
     * 设置设备显示模式
     */
    private void setDevicesMode(boolean model) {
        // The two panels are shown one at a time; the flag picks which one is visible.
        findViewById(R.id.view_dev).setVisibility(model ? View.VISIBLE : View.GONE);
        findViewById(R.id.view_user_msg).setVisibility(model ? View.GONE : View.VISIBLE);

        if (model) {
            titleBarView.setText(R.string.uac_user_msg_text_devices);
            // Every switch into device mode sends a new listDevices request.
            fetchDevices();
        } else {
            titleBarView.setText(R.string.uac_user_msg_title);
        }
        this.showingDevices = model;
    }

    private void queryDevices() {
        // Requests the user's info, not a device list; UserMsgResultCallback receives the result.
        ImageLoader.getInstance(context).fetchUserInfo(new UserMsgResultCallback(this));
    }


    /**
     * 顶部栏对象初始化
     */
    private void initTitleBar() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        // Clicks on the back view are handled by UserMsgActionClick.
        backLayout.setOnClickListener(new UserMsgActionClick(this));
        titleBarView = (TextView) findViewById(R.id.tv_bar_title);
    }

    /**
     * 初始化设备列表
     */
    private void initDeviceList() {
        deviceListView = (ListView) findViewById(R.id.list_view_dev);
        deviceAdapter = new DeviceAdapter();
        deviceListView.setAdapter(deviceAdapter);
    }

    /**
     * 初始化用户对象
     */
    private void bindUserViews() {
        loadingView = findViewById(R.id.view_loading);

        phoneTitleView = (TextView) findViewById(R.id.tv_phone_title);
        pwdTitleView = (TextView) findViewById(R.id.tv_pwd_title);

        phoneView = (TextView) findViewById(R.id.tv_phone);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        headerPicView = (ImageView) findViewById(R.id.img_header_pic);

        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        pwdLayout = (RelativeLayout) findViewById(R.id.rl_pwd);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        // Each row gets its own click class; those classes receive this activity and call back
        // through the static accessors.
        headerLayout.setOnClickListener(new UserMsgHeaderClick(this));
        nickNameLayout = (RelativeLayout) findViewById(R.id.rl_nick_name);
        nickNameLayout.setOnClickListener(new UserMsgSecondActionClick(this));

        phoneView.setText(userInfo.phone);
        nickNameView.setText(userInfo.nickName);

        // The phone row is hidden only when both nickname and phone are empty. Otherwise its title
        // says bind when there is no phone, and change when there is one.
        if (TextUtils.isEmpty(userInfo.nickName) && TextUtils.isEmpty(userInfo.phone)) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(userInfo.phone)) {
                phoneTitleView.setText(R.string.uac_user_msg_text_bind_phone);
            } else {
                phoneTitleView.setText(R.string.uac_user_msg_text_change_phone);
            }
        }

        // hasPassword is read as three states: 1 shows change password, 0 shows set password, and
        // any other value hides the row.
        if (1 == userInfo.hasPassword) {
            pwdLayout.setVisibility(View.VISIBLE);
            pwdTitleView.setText(R.string.uac_user_msg_text_change_pwd);
        } else if (0 == userInfo.hasPassword) {
            pwdLayout.setVisibility(View.VISIBLE);
            pwdTitleView.setText(R.string.uac_user_msg_text_set_pwd);
        } else {
            pwdLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_user_msg_logout).setOnClickListener(new UserMsgThirdActionClick(this));
        phoneLayout.setOnClickListener(new UserMsgWebOrSetClick(this));
        findViewById(R.id.rl_devices).setOnClickListener(new UserMsgBindClick(this));
        pwdLayout.setOnClickListener(new UserMsgSetPwdClick(this));

        // Despite the name, this loads the avatar from headUrl through AvatarLoadCallback; nothing
        // happens when headUrl is empty.
        removeDevice(userInfo.headUrl);

        wxLayout = (RelativeLayout) findViewById(R.id.rl_wx);
        wbLayout = (RelativeLayout) findViewById(R.id.rl_wb);
        qqLayout = (RelativeLayout) findViewById(R.id.rl_qq);

        wbIdView = (TextView) findViewById(R.id.tv_wb_id);
        qqIdView = (TextView) findViewById(R.id.tv_qq_id);
        wxIdView = (TextView) findViewById(R.id.tv_wx_id);

        // Each third-party row is visible only when its id is non-empty.
        wxLayout.setVisibility(TextUtils.isEmpty(userInfo.wxId) ? View.GONE : View.VISIBLE);
        qqLayout.setVisibility(TextUtils.isEmpty(userInfo.qqId) ? View.GONE : View.VISIBLE);
        wbLayout.setVisibility(TextUtils.isEmpty(userInfo.wbId) ? View.GONE : View.VISIBLE);

        wbIdView.setText(userInfo.wbId);
        qqIdView.setText(userInfo.qqId);
        wxIdView.setText(userInfo.wxId);
    }


    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // A new object is built on every call, so earlier values are replaced by what UserPrefs
        // holds now. Fields not read here keep UserMsgData's defaults.
        userInfo = new UserMsgData();
        userInfo.headUrl = UserPrefs.getHeadUrl(context);
        userInfo.nickName = UserPrefs.getNickName(context);
        userInfo.phone = UserPrefs.getPhone(context);
        userInfo.wxId = UserPrefs.getWxAppId(context);
        userInfo.wbId = UserPrefs.getWbAppId(context);
        userInfo.qqId = UserPrefs.getQqAppId(context);
    }

    /**
     * 退出
     */
    private void exitAccount() {
        // The ImageLoader callback is cleared before the page closes.
        ImageLoader.getInstance(context).setCallback((ImageLoader.Callback) null);
        finish();
    }


    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setTitle(R.string.uac_dialog_title_common_tips).setMessage(R.string.uac_tips_logout);
        // OK is handled by DialogConfirmClickListener and Cancel by NoOpDialogClickListener.
        builder.setPositiveButton(android.R.string.ok, new DialogConfirmClickListener(this)).setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this)).show();
    }


    /**
     * 展示昵称的弹窗
     */
    private void showNickNameDialog() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout root = new LinearLayout(context);
        // Padding is given in dp and converted by dp2px: 25 left, 15 top, 15 right, 25 bottom.
        root.setPadding(dp2px(25), dp2px(15), dp2px(15), dp2px(25));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(layoutParams);
        final EditText nickName = new EditText(context);
        LinearLayout.LayoutParams nickNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background removes the field's own underline; the 2-pixel-high TextView
        // added below draws the line instead.
        nickName.setBackgroundColor(0);
        nickName.setHint(R.string.uac_label_input_nick_name_title);
        nickName.setLayoutParams(nickNameParams);
        TextView line = new TextView(context);
        LinearLayout.LayoutParams nickNameLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        line.setBackgroundResource(R.color.uac_edit_text_bottom_line_color);
        line.setLayoutParams(nickNameLineParams);
        root.addView(nickName);
        root.addView(line);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        // The positive listener is left null here and replaced after the dialog is shown.
        builder.setTitle(R.string.uac_dialog_title_nick_name).setView(root).setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, new UserMsgDialogClick(this));
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only after show(). Setting its listener directly bypasses
        // the builder's automatic dismissal, so the dialog stays open until
        // NicknameDialogClickListener, which gets the field and the dialog, handles the click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new NicknameDialogClickListener(this, nickName, dialog));
    }

    /**
     * Returns -1 when the nickname passes. Otherwise it returns the string resource of the first
     * failed check, in this order: empty, contains a space, length, content. Example: "a b"
     * returns the blank-space message before length is checked.
     */
    private int validateNickName(String nickName) {
        int result = -1;
        if (TextUtils.isEmpty(nickName)) {
            // 昵称不能为空
            result = R.string.uac_tips_error_input_empty;
        } else if (nickName.contains(" ")) {
            // 昵称不能有空格
            result = R.string.uac_tips_error_input_contain_blank;
        } else {
            int nickNameLength = NameLengthUtil.getLength(nickName);
            // Both bounds are inclusive: lengths 4 and 16 as counted by NameLengthUtil are
            // accepted.
            if (nickNameLength > 16 || nickNameLength < 4) {
                // 昵称长度有误
                result = R.string.uac_tips_error_nick_name_length;
            } else if (!isValidNickName(nickName)) {
                // 昵称内容有误
                result = R.string.uac_tips_error_nick_name_content;
            }
        }
        return result;
    }

    /**
     * 修改字段
     */
    private void saveNickName(String value, final int fieldId) {
        ImageLoader.getInstance(context).updateField(fieldId, value, new FieldUpdateCallback(this, fieldId, value));
    }

    /**
     * 校验昵称内容
     */
    private boolean isValidNickName(String nickName) {
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9_]+$");
        return p.matcher(nickName).matches();
    }


    /**
     * 根据uri获取路径
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            // Only the MediaStore DATA column is requested.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);

            // A null cursor or an empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider returns no DATA column; the
                // finally block still closes the cursor.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void setLoading(boolean loading) {
        // Posted to the UI thread so callbacks on other threads can call it; VisibilityRunnable
        // receives the flag.
        runOnUiThread(new VisibilityRunnable(this, loading));
    }

    /**
     * 加载头像
     */
    private void removeDevice(String headUrl) {
        // Null or empty headUrl is a no-op.
        if (TextUtils.isEmpty(headUrl))
            return;
        ImageLoader.getInstance(context).loadAvatar(headUrl, new AvatarLoadCallback(this));
    }

    /**
     * 拉去设备列表
     */
    private void fetchDevices() {
        // DevListResultCallback receives the device list result.
        ImageLoader.getInstance(context).listDevices(new DevListResultCallback(this));
    }

    /**
     * 构建截取图片操作
     */
    private Intent buildCropIntent(Uri uri) {
        try {
            // The extras request a 1:1 crop, a 150dp square output converted by dp2px, JPEG format
            // and no returned data. With no returned data, the image is written to the cropPath
            // file given as EXTRA_OUTPUT.
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri outputUri = Uri.fromFile(new File(cropPath));
            intent.putExtra("crop", true);
            //指定区域
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 图片剪切后的大小
            intent.putExtra("outputX", dp2px(150));
            intent.putExtra("outputY", dp2px(150));
            // 是否保留比例
            intent.putExtra("scale", true);
            // 设置为不返回数据
            intent.putExtra("return-data", false);
            // With a null uri no data or type is set on the intent.
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (outputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            }
            intent.putExtra("noFaceDetection", true);
            // 设置输出的格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
