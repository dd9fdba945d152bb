/*
 * Shows the ad's filter words as a two-level list. The top level lists reasons, and picking one
 * that has second options swaps the list to those options and shows a back button. Picking any
 * other entry dismisses the dialog and hands that word to the listener. The topLevel flag and
 * currentWords are state shared by the click handlers and the adapter, and each change is followed
 * by notifyDataSetChanged so the list redraws.
 */
package com.bc.mediation.dislike;

import android.support.annotation.NonNull;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.mediation.R;
import app.util.DensityUtil;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

/*
 * Customized dislike dialog showing the ad's filter words
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Not modified by this class; both the initial list and every return to the top level are
     * built from fresh copies of it.
     */
    public final List<FilterWord> originalWords;
    public DislikeAdapter adapter = new DislikeAdapter();

    public OnDislikeItemClickListener listener;
    /**
     * Replaced rather than edited on each level change, and the adapter reads it directly.
     */
    public List<FilterWord> currentWords; //Displayed dislike words
    /**
     * True while reasons are shown; it decides both the click behaviour and the row layout.
     */
    public boolean topLevel = true;

    public void setListener(OnDislikeItemClickListener listener) {
        this.listener = listener;
    }

    public DislikeDialog(@NonNull Context context, List<FilterWord> words) {
        super(context);
        originalWords = words;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        //Set to customize window size background
        getWindow().setBackgroundDrawableResource(R.drawable.dlg_dislike_bg);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog is 70 dp narrower than the screen; e.g. a screen 1080 px wide where 70 dp
        // converts to 210 px gives 870 px.
        int w = DensityUtil.dp2px(getContext(),70.0F);
        lp.width = DensityUtil.getDisplayMetrics(getContext()).widthPixels - w;
        getWindow().setAttributes(lp);

        View backView = findViewById(R.id.dlg_back);
        TextView titleView = (TextView) findViewById(R.id.dlg_title);
        // Starts at the top level with the back button hidden, the same state the back button
        // restores.
        topLevel = true;
        titleView.setText("请选择理由");
        backView.setVisibility(View.GONE);
        currentWords = copyWords(originalWords);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topLevel = true;
                titleView.setText("请选择理由");
                backView.setVisibility(View.GONE);
                currentWords = copyWords(originalWords);
                adapter.notifyDataSetChanged();
            }
        });

        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // m stays null if the item cannot be read as a FilterWord; that case falls to the
                // dismiss branch and the listener receives null.
                FilterWord m = null;
                try {
                    m = (FilterWord) parent.getAdapter().getItem(position);
                } catch (Throwable e) {

                }
                // Only the top level drills down; on the second level any choice is final, even
                // one that has further options.
                if (topLevel && m != null && m.hasSecondOptions()) {
                    topLevel = false;
                    titleView.setText("选择");
                    backView.setVisibility(View.VISIBLE);
                    currentWords = copyWords(m.getOptions());
                    adapter.notifyDataSetChanged();
                } else {
                    // The dialog is dismissed before the listener runs, so the listener is called
                    // with the dialog already closing.
                    dismiss();
                    if (listener != null) {
                        listener.onFilterSelected(m);
                    }
                }
            }
        });
    }

    /**
     * Makes a shallow copy, a new list holding the same FilterWord objects; null input gives an
     * empty list, so the adapter count is 0 instead of failing.
     */
    private List<FilterWord> copyWords(List<FilterWord> words) {
        List<FilterWord> list = new ArrayList<>();
        if (words != null) {
            for (FilterWord item : words) {
                list.add(item);
            }
        }
        return list;
    }

    class DislikeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return currentWords == null ? 0 : currentWords.size();
        }

        @Override
        public Object getItem(int position) {
            return currentWords == null ? null : currentWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DislikeItemHolder holder;
            // Rows are recycled: a row is inflated once and its child views are cached in the tag
            // holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getLayoutInflater().inflate(R.layout.dlg_dislike_item, null);
                holder = new DislikeItemHolder();
                holder.rootLayout = convertView.findViewById(R.id.dlg_layout);
                holder.arrowView = convertView.findViewById(R.id.dlg_arrow);
                holder.titleView = (TextView) convertView.findViewById(R.id.dlg_text1);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.dlg_text2);
                convertView.setTag(holder);
            } else {
                holder = (DislikeItemHolder) convertView.getTag();
            }

            FilterWord dislikeInfo = (FilterWord) getItem(position);
            // Top-level rows show the name in the title row, with an arrow when sub-options exist
            // (INVISIBLE keeps the space so rows stay aligned); second-level rows hide that row
            // and show only the subtitle.
            if (topLevel) {
                holder.titleView.setText(dislikeInfo.getName());
                if (dislikeInfo.hasSecondOptions()) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowView.setVisibility(View.INVISIBLE);
                }
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setText(dislikeInfo.getName());
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.rootLayout.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class DislikeItemHolder {
        public View rootLayout;
        public View arrowView;
        public TextView titleView;
        public TextView subtitleView;
    }

    /**
     * Receives the chosen word, which may be a top-level reason, a second-level option or null.
     */
    public interface OnDislikeItemClickListener {
        void onFilterSelected(FilterWord mDislikeInfo);
    }
}
