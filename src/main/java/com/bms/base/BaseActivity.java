package com.bms.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.events.ActivityStack;
import app.kit.listener.PermissionListener;
import app.kit.mvp.BasePresenter;

/**
 * MVP 页面基类：布局由 provideContentViewId 提供，创建后依次 initView / initData / initListener。
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {

    public static final int REQUEST_CODE_PERMISSION = 0x7f;

    public T mPresenter;
    private PermissionListener mPermissionListener;

    public abstract T createPresenter();

    public abstract int provideContentViewId();

    public abstract void initView();

    public void initData() {
    }

    public void initListener() {
    }

    /** 是否使用沉浸式状态栏 */
    public boolean isSetTheme() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        setContentView(provideContentViewId());
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    public void addActivity() {
        ActivityStack.ActivityStackHolder.instance.addActivity(this);
    }

    public void rmActivity() {
        ActivityStack.ActivityStackHolder.instance.removeActivity(this);
    }

    /**
     * 申请运行时权限，全部已授予时直接回调 onGranted
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        mPermissionListener = listener;
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[needed.size()]), REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION || mPermissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionListener listener = mPermissionListener;
        mPermissionListener = null;
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
