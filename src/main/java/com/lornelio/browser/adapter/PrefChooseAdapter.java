/*
 * Backs a single-choice list of titled items. It marks the row whose position equals the stored
 * chosen index and colours every row for day or night. Callers move the mark with OnItemChecked
 * and read it back with getChooseIndex. getView reads both the chosen index and the night flag,
 * but changes show only after notifyDataSetChanged, which OnItemChecked and onThemeModeChanged
 * call and setNightMode does not.
 */
package com.lornelio.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;
import com.lornelio.browser.R;

import java.util.ArrayList;
import java.util.List;

public class PrefChooseAdapter extends BaseAdapter {
    public static final String TAG = "PrefChooseAdapter";

    /**
     * fastjson maps these fields to the JSON keys "title" and "url"; only title is displayed.
     */
    public static class PrefItem{
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "url")
        public String url;
    }

    public List<PrefItem> mDatas = new ArrayList<>();
    public Context mContext;
    public int mCurValue;
    public boolean mNightMode;

    /**
     * curValue is unboxed into an int, so passing null throws NullPointerException; datas is kept
     * by reference, not copied.
     */
    public PrefChooseAdapter(Context context, List<PrefItem> datas, Integer curValue){
        mContext = context;
        mDatas = datas;
        mCurValue = curValue;
    }

    /**
     * There is no range check: an index outside 0 to getCount()-1 leaves no row marked.
     */
    private void ChangeCheckPositon(int curPositin){
        mCurValue = curPositin;
        notifyDataSetChanged();
    }

    public void OnItemChecked(int position){
        ChangeCheckPositon(position);
    }

    public int getChooseIndex(){
        return mCurValue;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        PrefItem item = (PrefItem) getItem(position);
        // A recycled view that has no ItemHolder tag is inflated afresh instead of being cast.
        if (convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fi, null);
            holder = new ItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.a99);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.q2);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.pu);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.titleView.setText(item.title);
        // findViewById returns null when the layout lacks this view, so the mark is then skipped.
        if(holder.checkIcon != null){
            // For example, with mCurValue 2, row 2 gets a1i and every other row gets a1j.
            holder.checkIcon.setBackgroundResource(position == mCurValue ? R.drawable.a1i : R.drawable.a1j);
        }
        int bgCol = mNightMode ? R.drawable.e1 : R.drawable.e2;
        holder.rootLayout.setBackgroundResource(bgCol);
        int textCol = mContext.getResources().getColor(mNightMode ? R.color.e3 : R.color.e2);
        holder.titleView.setTextColor(textCol);
        return convertView;
    }

    public void setNightMode(boolean nightMode){
        mNightMode = nightMode;
    }

    private static class ItemHolder{
        public TextView titleView;
        public ImageView checkIcon;
        public RelativeLayout rootLayout;
    }

    /**
     * The flag goes straight into setNightMode; the notify then makes every visible row rebind its
     * background and text colour.
     */
    public void onThemeModeChanged(boolean isDaily){
        setNightMode(isDaily);
        notifyDataSetChanged();
    }
}
