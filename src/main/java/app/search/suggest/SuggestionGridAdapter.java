/*
 * List adapter that lays hot words out as rows of one to three tags sized to a given pixel width,
 * and splits those rows into two halves shown one at a time. buildRows measures each word, packs
 * the rows greedily, and fills both halves. getView binds a row through a reused holder, with one
 * extra position after the rows for a footer. The width must be set before building, and toggleTab
 * switches the visible half.
 */
package app.search.suggest;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.update.models.HotwordModel;

import app.async.AppConfig;
import app.browser.core.theme.ThemeManager;
import app.text.TextBuilder;

import java.util.ArrayList;
import java.util.List;

public class SuggestionGridAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<Row> primaryRows; //第一栏的行
    public List<Row> secondaryRows; //第2栏的行
    /**
     * Only ever set to primaryRows or secondaryRows in this class, never a copy, so clearing it
     * clears that list.
     */
    public List<Row> currentRows; //当前的行
    public int tabIndex = 0;//0是第一标签，1是第2标签
    /**
     * Padding on each side of a tag; at density 2.0 it is 12 px, and the spacing below is 16 px.
     */
    public final int horizontalPadding = (int) (6 * AppConfig.getDensity()); // 6dp
    public final int itemSpacing = (int) (8 * AppConfig.getDensity());

    public View.OnClickListener clickListener; //行内标签的点击监听器
    /**
     * Pixel width a row may fill; buildRows produces no rows while it is zero or less.
     */
    public int availableWidth = 0;
    public View footerView;

    public List<HotwordModel.HotwordModelItem> hotwords;
    public TextPaint textPaint;

    public void onEvent(boolean loadNetSuccess, int evtCode, String message) {

    }

    private int currentSize() {
        return currentRows != null ? currentRows.size() : 0;
    }

    /**
     * Shows the list chosen by tabIndex; any value other than 0 selects the secondary rows.
     */
    public void applyTab() {
        if (tabIndex == 0) {
            currentRows = primaryRows;
        } else {
            currentRows = secondaryRows;
        }

        notifyDataSetChanged();
    }

    /**
     * Rebuilds rows from the last stored hot words, for example after a width change. With none
     * stored it does nothing and the old rows stay.
     */
    public void reloadHotwords() {
        if (hotwords != null && hotwords.size() > 0) {
            buildRows(hotwords);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int size = currentSize();
        // Adds one position for the footer, but only when the current half has rows, so an empty
        // half shows nothing at all.
        return size > 0 ? size + 1 : size;
    }

    @Override
    public Object getItem(int i) {
        if (i < 0 || i >= currentSize()) {
            return null;
        } else {
            return currentRows.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (i < currentSize()) {
            ViewHolder viewHolder;
            // A recycled view without a holder tag is replaced by a freshly inflated row. A reused
            // holder is first reset so that tags from its previous row do not stay visible.
            if (view == null || ((viewHolder = (ViewHolder) view.getTag()) == null)) {
                view = inflater.inflate(R.layout.io, null);
                viewHolder = new ViewHolder(view);
            } else {
                viewHolder.reset();
            }

            Row row = (Row) getItem(i);
            viewHolder.bind(row);
        } else if (i == currentSize()) {
            view = footerView;
        }

        return view;
    }

    public SuggestionGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.primaryRows = new ArrayList<Row>();
        this.secondaryRows = new ArrayList<Row>();
        this.currentRows = this.primaryRows;
        this.tabIndex = 0;
        this.hotwords = null;
        this.textPaint = new TextPaint();
        this.textPaint.setTextSize(15 * AppConfig.getDensity());
    }

    /**
     * One display row of up to three hot words, each with the pixel width its tag gets; unused
     * slots stay null and 0.
     */
    private class Row {
        public HotwordModel.HotwordModelItem firstItem = null;
        public int firstWidth = 0;
        public HotwordModel.HotwordModelItem secondItem = null;
        public int secondWidth = 0;
        public HotwordModel.HotwordModelItem thirdItem = null;
        public int thirdWidth = 0;
    }

    /**
     * 切换标签，刷新界面
     */
    public void toggleTab() {
        // Flips between the two halves. A tabIndex other than 0 or 1 is left as it is, but the
        // list is still redrawn.
        if (tabIndex == 0) {
            tabIndex = 1;
            currentRows = secondaryRows;
        } else if (tabIndex == 1) {
            tabIndex = 0;
            currentRows = primaryRows;
        }

        notifyDataSetChanged();
    }

    /**
     * Holds the three tag views of a row layout and stores itself as the row view's tag, so
     * getView can reuse it.
     */
    private class ViewHolder {
        public TextView firstView;
        public TextView secondView;
        public TextView thirdView;

        public ViewHolder(View view) {
            view.setTag(this);
            this.firstView = (TextView) view.findViewById(R.id.ll);
            // Each tag keeps the click listener set at the time the holder is built, so a later
            // setClickListener call does not reach holders that already exist.
            this.firstView.setOnClickListener(clickListener);
            this.firstView.setVisibility(View.GONE);
            this.secondView = (TextView) view.findViewById(R.id.a1s);
            this.secondView.setOnClickListener(clickListener);
            this.secondView.setVisibility(View.GONE);
            this.thirdView = (TextView) view.findViewById(R.id.a5i);
            this.thirdView.setOnClickListener(clickListener);
            this.thirdView.setVisibility(View.GONE);
            this.updateBackground(ThemeManager.instance.isDarkTheme());
        }

        public void reset() {
            this.firstView.setText("");
            this.firstView.setVisibility(View.GONE);
            this.secondView.setText("");
            this.secondView.setVisibility(View.GONE);
            this.thirdView.setText("");
            this.thirdView.setVisibility(View.GONE);
        }

        /**
         * Fills only the slots whose item is set and leaves a null row as reset. Each item is
         * stored as its view's tag so the click listener can read it.
         */
        public void bind(Row row) {
            if (row == null) {
                return;
            }

            if (row.firstItem != null) {
                ViewGroup.LayoutParams layoutParams = this.firstView.getLayoutParams();
                layoutParams.width = row.firstWidth;
                this.firstView.setVisibility(View.VISIBLE);
                this.firstView.setTag(row.firstItem);
                this.firstView.setText(row.firstItem.getWord());
                this.firstView.setLayoutParams(layoutParams);
            }

            if (row.secondItem != null) {
                ViewGroup.LayoutParams layoutParams = this.secondView.getLayoutParams();
                layoutParams.width = row.secondWidth;
                this.secondView.setVisibility(View.VISIBLE);
                this.secondView.setTag(row.secondItem);
                this.secondView.setText(row.secondItem.getWord());
                this.secondView.setLayoutParams(layoutParams);
            }

            if (row.thirdItem != null) {
                ViewGroup.LayoutParams layoutParams = this.thirdView.getLayoutParams();
                layoutParams.width = row.thirdWidth;
                this.thirdView.setVisibility(View.VISIBLE);
                this.thirdView.setTag(row.thirdItem);
                this.thirdView.setText(row.thirdItem.getWord());
                this.thirdView.setLayoutParams(layoutParams);
            }
        }


        /**
         * Picks dark or light backgrounds and text colors for all three tags. It runs only when a
         * holder is made, so a theme change reaches only newly inflated rows.
         */
        public void updateBackground(boolean isDarkTheme) {
            Resources resources = SuggestionGridAdapter.this.context.getResources();
            this.firstView.setBackgroundResource(isDarkTheme ? R.drawable.fp : R.drawable.fq);
            this.secondView.setBackgroundResource(isDarkTheme ? R.drawable.fp : R.drawable.fq);
            this.thirdView.setBackgroundResource(isDarkTheme ? R.drawable.fp : R.drawable.fq);
            TextBuilder.applyThemeTextColor(ThemeManager.instance, R.color.h0, R.color.h1, resources, this.firstView);
            TextBuilder.applyThemeTextColor(ThemeManager.instance, R.color.h0, R.color.h1, resources, this.secondView);
            TextBuilder.applyThemeTextColor(ThemeManager.instance, R.color.h0, R.color.h1, resources, this.thirdView);
        }
    }

    /**
     * 构建热搜行
     */
    public void buildRows(List<HotwordModel.HotwordModelItem> hotwords) {
        try {
            int index;
            // The list is stored before the checks below, so reloadHotwords can rebuild it once a
            // width arrives.
            this.hotwords = hotwords;
            // Clearing currentRows clears the half it points at; both halves end empty even when
            // building stops early.
            this.currentRows.clear();
            this.primaryRows.clear();
            this.secondaryRows.clear();
            if (hotwords == null) {
                return;
            }

            if (availableWidth <= 0) {
                return;
            }
            // 总的数量
            int count = hotwords.size();
            // 所有的行
            List<Row> rows = new ArrayList<Row>();
            // Example of the greedy packing: at density 2.0, width 300, with words 60, 80 and 50
            // px wide. The first two need 60+24+80+24+16 = 204. The third adds 50+24+16 = 90, and
            // 294 ≤ 300, so all three share one row.
            for (int i = 0; i < count; i++) {
                Row row = new Row();
                HotwordModel.HotwordModelItem firstItem = hotwords.get(i);
                float firstWidth = textPaint.measureText(firstItem.getWord());
                index = i + 1;
                if (index < count) {
                    HotwordModel.HotwordModelItem secondItem = hotwords.get(index);
                    float secondWidth = textPaint.measureText(secondItem.getWord());

                    int needWidth = (int) (firstWidth + 2 * horizontalPadding + secondWidth + 2 * horizontalPadding + itemSpacing);
                    // it only has 1 item in this row
                    if (needWidth > availableWidth) {
                        // When the pair does not fit, the first word takes the whole width and the
                        // second word starts the next row.
                        this.fillFirst(row, firstItem, firstWidth);
                    } else {
                        // has 2 items
                        row.firstItem = firstItem;
                        row.secondItem = secondItem;
                        int thirdIndex = i + 2;
                        if (thirdIndex < count) {
                            HotwordModel.HotwordModelItem thirdItem = hotwords.get(thirdIndex);
                            float thirdWidth = textPaint.measureText(thirdItem.getWord());
                            if ((needWidth + (int) (thirdWidth + 2 * horizontalPadding + itemSpacing)) <= availableWidth) {
                                // has 3 items
                                row.thirdItem = thirdItem;
                                this.fillTriple(row, firstWidth, secondWidth, thirdWidth);
                                // Together with the loop's i++ this moves past all three words; i
                                // = index below skips two.
                                i += 2;
                            } else {
                                this.fillPair(row, firstWidth, secondWidth, true);
                                i = index;
                            }
                        } else {
                            this.fillPair(row, firstWidth, secondWidth, false);
                            i = index;
                        }
                    }
                } else {
                    this.fillFirst(row, firstItem, firstWidth);
                }
                rows.add(row);
            }
            int rowCount = rows.size();
            // An odd count drops the last row so both halves are equal. For example, 5 rows become
            // 2 primary and 2 secondary, and the fifth row is never shown.
            if (rowCount % 2 != 0) {
                rowCount -= 1;
            }
            for (index = 0; index < rowCount; ++index) {
                Row row = rows.get(index);
                if (index >= rowCount / 2) {
                    this.secondaryRows.add(row);
                } else {
                    this.primaryRows.add(row);
                }
            }
            this.currentRows = this.primaryRows;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A lone tag spans the whole available width, whatever its measured width.
     */
    private void fillFirst(Row row, HotwordModel.HotwordModelItem firstItem, float firstWidth) {
        row.firstItem = firstItem;
        row.firstWidth = availableWidth;
    }

    /**
     * The first two tags get their text width plus padding, and the third takes the rest minus two
     * gaps. In the example above, 84 and 104 leave 300 − 84 − 104 − 32 = 80.
     */
    private void fillTriple(Row row, float firstWidth, float secondWidth, float thirdWidth) {
        int firstRecomputedWidth = (int) (firstWidth + 2 * horizontalPadding);
        int secondRecomputedWidth = (int) (secondWidth + 2 * horizontalPadding);
        row.firstWidth = firstRecomputedWidth;
        row.secondWidth = secondRecomputedWidth;
        row.thirdWidth = availableWidth - firstRecomputedWidth - secondRecomputedWidth - 2 * itemSpacing;
    }


    /**
     * The first tag gets its text width plus padding, and the second stretches over the rest minus
     * one gap. For example, 84 at width 300 leaves 300 − 84 − 16 = 200.
     */
    private void fillPair(Row row, float firstWidth, float secondWidth, boolean hasThirdItem) {
        int firstRecomputedWidth = (int) (firstWidth + 2 * horizontalPadding);
        int secondRecomputedWidth = availableWidth - firstRecomputedWidth - itemSpacing;
        row.firstWidth = firstRecomputedWidth;
        row.secondWidth = secondRecomputedWidth;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Takes effect on the next buildRows or updateLayout call; existing rows keep their widths.
     */
    public void setAvailableWidth(int availableWidth) {
        this.availableWidth = availableWidth;
    }

    /** "more": shows the other batch of hot words */
    public void refresh() {
        toggleTab();
    }

    /** the width changed: the rows are built again */
    public void updateLayout() {
        reloadHotwords();
    }

    public void setFooterView(View view) {
        footerView = view;
    }
}
