package com.hs.feed.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.lornelio.browser.R;

/**
 * “不感兴趣”的更多原因：逐个列出屏蔽词供选择
 */
public class DislikeMoreFragment extends DislikeFragment {

    public static DislikeMoreFragment newInstance(Intent intent) {
        DislikeMoreFragment fragment = new DislikeMoreFragment();
        fragment.setArguments(toArguments(intent));
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] items = mFilterWords.toArray(new String[mFilterWords.size()]);
        final boolean[] checked = new boolean[items.length];
        builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
            }
        });
        builder.setPositiveButton(R.string.feed_dislike, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder words = new StringBuilder();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        if (words.length() > 0) {
                            words.append(',');
                        }
                        words.append(mFilterWords.get(i));
                    }
                }
                dislike(words.length() > 0 ? TYPE_FILTER_WORD : TYPE_DISLIKE, words.toString());
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
