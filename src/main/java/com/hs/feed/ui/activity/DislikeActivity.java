package com.hs.feed.ui.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

/**
 * “不感兴趣”（承载 DislikeFragment 对话框，关闭对话框即结束）
 */
public class DislikeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            DislikeFragment fragment = DislikeFragment.newInstance(getIntent());
            fragment.show(getSupportFragmentManager(), DislikeFragment.class.getName());
        }
    }

    /** 对话框关闭时调用 */
    public void onDialogDismissed(DialogFragment fragment) {
        if (getSupportFragmentManager().getFragments() == null
                || getSupportFragmentManager().getFragments().size() <= 1) {
            finish();
        }
    }
}
