package com.hs.feed.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.hs.feed.utils.BCNewsReportHelper;
import com.lornelio.browser.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.events.EventHelper;

/**
 * “不感兴趣”：选择原因（新闻的屏蔽词）后上报并把这条新闻从列表移除
 */
public class DislikeFragment extends DialogFragment {

    /** 上报的不感兴趣类型：1 不感兴趣，2 按屏蔽词 */
    public static final String TYPE_DISLIKE = "1";
    public static final String TYPE_FILTER_WORD = "2";

    public List<String> mFilterWords = new ArrayList<>();
    public String mReqId;
    public String mItemId;
    public String mExpId;
    public String mChannel;
    public int mPosition = -1;

    public static DislikeFragment newInstance(Intent intent) {
        DislikeFragment fragment = new DislikeFragment();
        fragment.setArguments(toArguments(intent));
        return fragment;
    }

    static Bundle toArguments(Intent intent) {
        Bundle args = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            args.putAll(intent.getExtras());
        }
        return args;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Serializable words = args.getSerializable("filter_words");
            if (words instanceof List) {
                mFilterWords.addAll((List<String>) words);
            }
            mReqId = args.getString("req_id");
            mItemId = args.getString("item_id");
            mExpId = args.getString("exp_id");
            mChannel = args.getString("channel");
            mPosition = args.getInt("position", -1);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!mFilterWords.isEmpty()) {
            String[] items = mFilterWords.toArray(new String[mFilterWords.size()]);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dislike(TYPE_FILTER_WORD, mFilterWords.get(which));
                }
            });
        }
        builder.setPositiveButton(R.string.feed_dislike, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dislike(TYPE_DISLIKE, "");
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    /**
     * 上报并移除这条新闻
     */
    public void dislike(String type, String filterWord) {
        BCNewsReportHelper.getInstance().reportDislike(type, mItemId, mReqId, mExpId,
                TextUtils.isEmpty(filterWord) ? "" : filterWord, mChannel);
        if (mPosition >= 0) {
            EventHelper.EventHelperHolder.instance.postTabDislike(mChannel, mPosition);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity instanceof DislikeActivity) {
            activity.finish();
        }
    }
}
