/*
 * Backs a search-suggestion list. SuggestionHandler receives query messages, stores a normalized
 * copy in normalizedQuery, and then either runs SuggestionFilter or rebuilds items itself.
 * SuggestionFilter builds a fresh list on the filter's worker thread, and publishResults moves it
 * into items on the UI thread. getView inflates or recycles a row. bindItemIcon then picks an icon
 * for the item's category, and bindItemViews fills in text, tags, click listeners and theme
 * colors. Theme fields are set in the constructor and by onStatusChanged and are read on every
 * bind, so a theme change shows when rows are rebound.
 */
package app.search.suggest;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.model.SearchSuggestionModel;

import app.async.SearchUrls;
import app.async.StringUtil;
import app.bookmarks.BrowserContract;
import app.resources4.AppComponents;
import app.browser.core.theme.ActivityCallback;
import app.browser.core.theme.ThemeManager;
import app.search.model.SearchItem;
import app.search.parser.SearchCallback;
import app.search.parser.SearchParser;
import browser.settings.BrowserSettings;

import app.text.TextBuilder;
import app.base.lib.core.util.Logger;
import app.util.DensityUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 建议搜索适配器
 */
public class SuggestionAdapter2 extends BaseAdapter implements Filterable, ActivityCallback, BrowserContract.TypeCodes {
    public static final String TAG = "SuggestionsSearchAdapter";

    // 消息类型
    public static final int MSG_SEARCH_QUERY = 1000;
    /**
     * SuggestionHandler calls notifyDataSetChanged for MSG_REFRESH and MSG_NOTIFY, treats msg.obj
     * of MSG_SEARCH_QUERY as the typed query string, and takes no action for MSG_ITEMS_UPDATE or
     * MSG_ITEM_UPDATE.
     */
    public static final int MSG_REFRESH = 1001;
    public static final int MSG_ITEMS_UPDATE = 1004;
    public static final int MSG_ITEM_UPDATE = 1005;
    public static final int MSG_NOTIFY = 1006;

    // 查询状态
    public String lastQuery = null;
    public String previousQuery = null;
    /**
     * Holds the output of StringUtil.normalize for the latest query, written by SuggestionHandler
     * before filtering. SuggestionFilter and bindItemViews read this field instead of the raw
     * constraint, and highlightText needs it to be non-null.
     */
    public String normalizedQuery = null;
    public String pendingQuery = null;

    // UI资源
    public int iconResource = -1;
    /**
     * The row background, text colors and button colors are set in the constructor and in
     * onStatusChanged, and applied to each row by getView and bindItemViews. iconResource, just
     * above, is handed from bindItemIcon to bindItemViews for each row.
     */
    public int backgroundResource = -1;
    public int primaryTextColor = -1;
    public int secondaryTextColor = -1;
    public int buttonTextColor = -1;
    public int buttonBackgroundResource = -1;

    // 配置选项
    public int sourcePage = -1;  // 使用-1表示未设置
    /**
     * Search engine type. buildSearchUrl reloads it from BrowserSettings on every call, so the
     * value read in the constructor only lasts until the first URL is built.
     */
    public int engineId = 0;
    public boolean unusedFlag = false;
    public boolean nightMode = false;
    /**
     * When true, SuggestionHandler always runs the filter again instead of rebuilding items
     * directly.
     */
    public boolean pending = false;
    /**
     * Set by setCompact. True hides the row's right icon with GONE; false keeps its space with
     * INVISIBLE.
     */
    public boolean compact = false;

    // 数据结构
    public Context context = null;
    /**
     * The one list the adapter shows. SuggestionHandler, publishResults, replaceItems and the
     * clear methods all change it in place, and replaceItems copies into it rather than swapping
     * the reference.
     */
    public List<SearchItem> items = null;
    public ArrayList<SearchItem> tempItems = null;
    public SuggestionFilter filter = null;
    public SearchCallback listener = null;
    public SearchParser helper = null;
    public SearchSuggestionModel model = null;

    // 同步锁
    public final Object resultsLock = new Object();
    /**
     * resultsLock is taken while the filter stores its result list; filterLock is held by
     * SuggestionButtonClickListener while it calls the listener.
     */
    public final Object filterLock = new Object();

    // 消息处理
    public Handler handler = new SuggestionHandler(this);

    /**
     * Keeps the application context and reads the theme once to pick colors. The handler field is
     * built during construction through Handler's default constructor, which binds it to the
     * calling thread's Looper, so the adapter has to be created on a thread that has one, such as
     * the main thread.
     */
    public SuggestionAdapter2(Context context, SearchCallback listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.helper = new SearchParser();
        this.items = new ArrayList();
        this.tempItems = new ArrayList();
        this.model = new SearchSuggestionModel();
        this.engineId = AppComponents.getBrowserManager().getSearchEngineType();

        this.nightMode = ThemeManager.ThemeManager.isNightMode();
        this.primaryTextColor = context.getResources().getColor(this.nightMode ? R.color.m2 : R.color.rb);
        this.secondaryTextColor = context.getResources().getColor(this.nightMode ? R.color.m3 : R.color.sw);
        this.buttonTextColor = context.getResources().getColor(this.nightMode ? R.color.of : R.color.kk);
        this.buttonBackgroundResource = this.nightMode ? R.drawable.a12 : R.drawable.a11;
        this.backgroundResource = this.nightMode ? R.drawable.km : R.drawable.j1;
        // This second assignment leaves backgroundResource at R.drawable.j1 in both themes until
        // onStatusChanged chooses one by night mode.
        this.backgroundResource = R.drawable.j1;
    }

    /**
     * Static bridges used by the handler, filter and listener classes. The ones that call
     * toItemType, logItemClick or clearItems forward to private methods; the rest read or write
     * fields.
     */
    public static int toItemType(SuggestionAdapter2 adapter, int category) {
        return adapter.toItemType(category);
    }

    public static int getSourcePage(SuggestionAdapter2 adapter) {
        return adapter.sourcePage;
    }

    public static Object getResultsLock(SuggestionAdapter2 adapter) {
        return adapter.resultsLock;
    }

    public static void clearItemsFromAdapter(SuggestionAdapter2 adapter) {
        adapter.clearItems();
    }

    public static SearchCallback getListener(SuggestionAdapter2 adapter) {
        return adapter.listener;
    }

    public static Object getFilterLock(SuggestionAdapter2 adapter) {
        return adapter.filterLock;
    }

    public static String getNormalizedQuery(SuggestionAdapter2 adapter) {
        return adapter.normalizedQuery;
    }

    public static String getLastQuery(SuggestionAdapter2 adapter) {
        return adapter.lastQuery;
    }

    public static List getItems(SuggestionAdapter2 adapter) {
        return adapter.items;
    }

    public static boolean isPending(SuggestionAdapter2 adapter) {
        return adapter.pending;
    }

    public static SearchSuggestionModel getModel(SuggestionAdapter2 adapter) {
        return adapter.model;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static String setLastQuery(SuggestionAdapter2 adapter, String lastQuery) {
        adapter.lastQuery = lastQuery;
        return lastQuery;
    }

    /**
     * Gives the same result as toItemType(adapter, category).
     */
    public static int resolveItemType(SuggestionAdapter2 adapter, int category) {
        return adapter.toItemType(category);
    }

    /**
     * Has the same effect as logItemClick(adapter, item).
     */
    public static void handleItemClick(SuggestionAdapter2 adapter, SearchItem item) {
        adapter.logItemClick(item);
    }

    public static void logItemClick(SuggestionAdapter2 adapter, SearchItem item) {
        adapter.logItemClick(item);
    }

    public static String setNormalizedQuery(SuggestionAdapter2 adapter, String normalizedQuery) {
        adapter.normalizedQuery = normalizedQuery;
        return normalizedQuery;
    }



    /**
     * Holds the row's child views, found once in getView and kept in the row's tag, so a recycled
     * row skips the findViewById lookups.
     */
    static final class ViewHolder {
        public ImageView historyIcon = null;
        public TextView titleText = null;
        public TextView subtitleText = null;
        public TextView urlText = null;
        public TextView extraText = null;
        public ImageView leftIcon = null;
        public ImageView rightIcon = null;      // 右侧ImageView
        public ImageView typeIcon = null;
        public ImageView menuIcon = null;
        public Button actionButton = null;
        public RelativeLayout rootLayout = null;

        public RelativeLayout leftLayout = null;
        public RelativeLayout rightLayout = null;
    }


    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created on the first request and reused, so every filter call shares one
        // SuggestionFilter.
        if (filter == null) {
            filter = new SuggestionFilter();
        }
        return filter;
    }

    @Override
    public SearchItem getItem(int pos) {
        return (SearchItem) items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The row id is the position itself, so an id follows the position, not the item.
        return pos;
    }

    // 记录按钮类Item
    private void logItemClick(SearchItem item) {
        // Only logs, and only for categories 0 and 10 when sourcePage is 12; every other category
        // or page returns without effect.
        switch (item.getCategory()) {
            case 0:
                if (sourcePage == 12) {
                    Logger.debug(TAG, "on click envent --> Search_Page_Related");
                    return;
                }
                return;
            case 3:

                return;
            case 7:
                break;
            case 9:
                return;
            case 10:
                if (sourcePage == 12) {
                    Logger.debug(TAG, "on click envent --> SearchPage_History");
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Maps a category to a row type: 0, 7, 9 and 10 map to themselves, 3 and 8 keep the default 3,
     * and anything else gives -1. For example, category 8 yields 3 and category 11 yields -1.
     */
    private int toItemType(int category) {
        int mode = 3;
        switch (category) {
            case 0:
                mode = 0;
                break;
            case 3:
            case 8:
                break;
            case 7:
                mode = 7;
                break;
            case 9:
                mode = 9;
                break;
            case 10:
                mode = 10;
                break;
            default:
                mode = -1;
                break;
        }

        return mode;
    }

    /**
     * Sets str on the view. str2 is dereferenced by indexOf before its length is checked, so a
     * null query string throws here; category is not read.
     */
    private void highlightText(TextView titleText, String str, String str2, int category) {
        if (-1 == str.indexOf(str2) || str2.length() == 0) {
            titleText.setText(str);
        } else {
            titleText.setText(str);
        }
    }

    /**
     * Chooses the left icon for the item's category and binds the row. iconResource is an instance
     * field passed on to bindItemViews; category 8 does not set it, so that row uses whatever
     * value the previous bind left.
     */
    private void bindItemIcon(ViewHolder holder, int position) {
        int count = this.items.size();
        if (position >= 0 && position <= count) {
            holder.leftIcon.setPadding(0, 0, 0, 0);
            holder.leftIcon.setScaleType(ImageView.ScaleType.CENTER);
            SearchItem item = getItem(position);
            // The int passed to bindItemViews and setIconVisibility is a View visibility, where 8
            // is GONE and 0 is VISIBLE, so only category 3 asks for a visible subtitle.
            switch (item.category) {
                case 0:
                    this.iconResource = R.drawable.a2q;
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    return;
                case 3:
                    this.iconResource = R.drawable.a2x;
                    bindItemViews(holder, item, 0);
                    setIconVisibility(holder, 8);
                    return;
                case 7:
                    this.iconResource = R.drawable.a2q;
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    return;
                // Category 8 binds only when the item has a soft name, showing typeIcon and hiding
                // the subtitle; without one, nothing in the row is bound.
                case 8:
                    if (item.getSoftName() != null) {
                        setIconResource(holder, -1);
                        setIconVisibility(holder, 0);
                        bindItemViews(holder, item, 8);
                        return;
                    }
                    return;
                    
                case 9:
                    this.iconResource = R.drawable.a2x;
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    return;
                case 10:
                    this.iconResource = R.drawable.a2q;
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    return;
                case 11:

                    this.iconResource = R.drawable.a2x;
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    return;
                default:
                    return;
            }
        }
    }
    /**
     * Stores the new night flag and reloads colors and drawables. It does not call
     * notifyDataSetChanged, so rows already on screen keep their old colors until they are
     * rebound.
     */
    @Override
    public void onStatusChanged(boolean nightModeEnabled, int themeColor, String accentColor) {
        this.nightMode = nightModeEnabled;
        // Without a context only nightMode changes, and the color fields keep their previous
        // values.
        if (this.context == null) {
            return;
        }

        this.primaryTextColor = this.context.getResources().getColor(ThemeManager.ThemeManager.getThemedResId(R.color.rb, R.color.m2));
        this.secondaryTextColor = this.context.getResources().getColor(ThemeManager.ThemeManager.getThemedResId(R.color.sw, R.color.m3));
        this.backgroundResource = this.nightMode ? R.drawable.km : R.drawable.j1;
        this.buttonBackgroundResource = this.nightMode ? R.drawable.a12 : R.drawable.a11;
        this.buttonTextColor = this.context.getResources().getColor(ThemeManager.ThemeManager.getThemedResId(R.color.kk, R.color.of));
    }

    /**
     * Unlike clearResults, this posts MSG_REFRESH so the handler notifies later instead of
     * notifying now. An empty or null list sends nothing.
     */
    private void clearItems() {
        if (this.items != null && this.items.size() != 0) {
            this.items.clear();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        }
    }

    /**
     * True only when items has a non-null first element whose soft name is non-null.
     */
    private boolean hasFirstItemData() {
        return this.items != null && this.items.size() != 0 && this.items.get(0) != null && ((SearchItem) this.items.get(0)).getSoftName() != null;
    }

    // 设置来源页面
    public void setSourcePage(int sourcePage) {
        // A value of 12 suppresses the second filtered row and enables click logging for
        // categories 0 and 10.
        this.sourcePage = sourcePage;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * 获取View
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, otherwise inflates a row and caches its views in a
        // ViewHolder. Binding happens before the null-item check, and the menu icon and extra-text
        // color are set after binding so they override what bindItemViews set.
        View rootView = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout_ attributes on the layout's root are not
            // resolved against the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.jo, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rw);
            holder.titleText = (TextView) convertView.findViewById(R.id.a_2);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.a_3);
            holder.urlText = (TextView) convertView.findViewById(R.id.a9q);
            holder.extraText = (TextView) convertView.findViewById(R.id.a8h);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.r6);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.r7);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.r4);
            holder.historyIcon = (ImageView) convertView.findViewById(R.id.qn);
            holder.menuIcon = (ImageView) convertView.findViewById(R.id.q9);
            holder.actionButton = (Button) convertView.findViewById(R.id.e9);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rm);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
            // The holder is stored in the row's tag, and the else branch below reads it back for
            // recycled rows.
            convertView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ViewHolder) rootView.getTag();
        }

        // bindItemIcon fills in the content first, then the background drawable is applied on top.
        if (holder != null) {
            bindItemIcon(holder, position);
            holder.rootLayout.setBackgroundResource(this.backgroundResource);
        }

        SearchItem item = getItem(position);
        if (item == null) {
            return convertView;
        }

        if (holder != null) {
            // 类别8以外的条目显示菜单图标
            holder.menuIcon.setVisibility(item.getCategory() != 8 ? 0 : 8);
            holder.menuIcon.setImageResource(R.drawable.dc);

            ThemeManager themeManager = ThemeManager.ThemeManager;
            TextView textView = holder.extraText;
            Resources resources = this.context.getResources();
            // Both resource arguments passed to TextBuilder.applyTextColor are R.color.ra.
            TextBuilder.applyTextColor(themeManager, R.color.ra, R.color.ra, resources, textView);
        }

        return convertView;
    }

    /**
     * Null-checked because typeIcon comes from findViewById, which returns null when the id is
     * absent from the inflated layout.
     */
    private void setIconResource(ViewHolder holder, int icon) {
            if (holder.typeIcon != null) {
                holder.typeIcon.setImageResource(icon);
            }
    }

    private void setIconVisibility(ViewHolder holder, int visibility) {
        if (holder.typeIcon != null) {
            holder.typeIcon.setVisibility(visibility);
        }
    }

    /**
     * 构建搜索URL
     */
    public String buildSearchUrl(String query) {
        // Reloads the engine type from BrowserSettings on each call, so a changed setting applies
        // to the next URL without rebuilding the adapter.
        this.engineId = BrowserSettings.getInstance().getSearchEngineType();
        // URLEncoder form-encodes the query before SearchUrls combines it with the engine id; for
        // example, 'a b&c' becomes 'a+b%26c'. A null query throws.
        return SearchUrls.getSearchUrl(this.engineId, URLEncoder.encode(query));
    }

    /**
     * 更新搜索项
     */
    public void replaceItems(List<SearchItem> list) {
        // Copies list into the same items instance that the handler and filter also use. list must
        // be non-null, and the adapter is notified once after clearing and again after filling.
        this.items.clear();
        notifyDataSetChanged();
        this.items.addAll(list);

        notifyDataSetChanged();
    }
    /**
     * 清空结果
     */
    public void clearAll() {
        clearResults();
    }

    public void clearResults() {
        // Clears and notifies immediately; an empty or null list is left alone and no notification
        // is sent.
        if (this.items != null && this.items.size() != 0) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Fills text, tags, click listeners and colors for one row. The last parameter is a View
     * visibility for the subtitle; for categories other than 9 and 10, a value of 8 (GONE) also
     * keeps the URL out of the subtitle.
     */
    private void bindItemViews(ViewHolder holder, SearchItem item, int isHistoryOrUrl) {
        int category = item.getCategory();
        // Categories 9 and 10 show the title with the URL below it, or the URL alone as the title
        // when there is no title; highlightText is not used for them.
        if (category == 9 || category == 10) {
            String text = item.getTitle();
            if (text != null) {
                holder.titleText.setText(item.getTitle());

                text = item.getUrl();
                if (text != null) {
                    holder.subtitleText.setText(item.getUrl());
                    holder.subtitleText.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitleText.setVisibility(View.GONE);
                }
            } else {
                String text2 = item.getUrl();
                if (text2 != null) {
                    holder.titleText.setText(item.getUrl());

                    holder.subtitleText.setVisibility(View.GONE);
                }
            }
        } else {
            String str = item.getTitle();
            if (str != null) {
                highlightText(holder.titleText, str, this.normalizedQuery, item.getCategory());
            }

            // A URL subtitle is written only when the caller passed a visibility other than 8,
            // which among bindItemIcon's calls happens only for category 3.
            if (item.getUrl() != null  && isHistoryOrUrl != 8) {

                highlightText(holder.subtitleText, item.getUrl(), this.normalizedQuery, item.getCategory());
            }

            holder.subtitleText.setVisibility(isHistoryOrUrl);
        }
        // -1 means no icon was chosen, so the left icon keeps what it had.
        if (this.iconResource != -1) {
            holder.leftIcon.setImageResource(this.iconResource);
            holder.leftIcon.setVisibility(View.VISIBLE);
        }
        // The item is stored under key R.id.a4y on the row and as the plain tag of the menu icon
        // and action button; SuggestionButtonClickListener reads the button's tag back as a
        // SearchItem.
        holder.rootLayout.setTag(R.id.a4y, item);
        holder.menuIcon.setTag(item);
        holder.actionButton.setTag(item);
        // New listener objects are created on every bind, each holding this adapter.
        holder.rootLayout.setOnClickListener(new ItemClickListener(this));
        holder.menuIcon.setOnClickListener(new IconClickListener(this));
        holder.actionButton.setOnClickListener(new SuggestionButtonClickListener(this));

        // Both branches give urlText a height of DensityUtil.dip2px(context, 40); only the right
        // icon's visibility differs.
        if (this.compact) {
            holder.rightIcon.setVisibility(View.GONE);
            holder.urlText.setHeight(DensityUtil.dip2px(this.context, (float) 40));
        } else {
            holder.rightIcon.setVisibility(View.INVISIBLE);
            holder.urlText.setHeight(DensityUtil.dip2px(this.context, (float) 40));
        }


        // These lines run after the category-specific work, so every bound row ends with the
        // subtitle and action button hidden, the menu icon and left layout shown, and the right
        // layout gone.
        holder.subtitleText.setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.GONE);
        holder.menuIcon.setVisibility(View.VISIBLE);

        holder.urlText.setHeight(DensityUtil.dip2px(this.context, (float) 40));
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.rightLayout.setVisibility(View.GONE);

        // Theme colors from the constructor or onStatusChanged are reapplied on each bind, which
        // is how a theme change reaches recycled rows.
        holder.titleText.setTextColor(this.primaryTextColor);
        holder.subtitleText.setTextColor(this.secondaryTextColor);
        holder.actionButton.setTextColor(this.buttonTextColor);
        holder.actionButton.setBackgroundResource(this.buttonBackgroundResource);
    }


    /**
     * Removes the first item only when hasFirstItemData holds, meaning the item exists and has a
     * soft name, then notifies.
     */
    private void removeFirstItem() {
        if (hasFirstItemData()) {
            SearchItem remove = (SearchItem) this.items.get(0);

            this.items.remove(remove);
            notifyDataSetChanged();
        }
    }


    /**
     * Builds the suggestion list away from the UI thread: Android's Filter runs performFiltering
     * on a worker thread and publishResults on the UI thread.
     */
    private class SuggestionFilter extends Filter {
        public SuggestionFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Reads normalizedQuery from the adapter rather than the constraint, so it relies on
            // SuggestionHandler having set that field before calling filter. A null constraint
            // throws at toString.
            FilterResults results = new FilterResults();
            ArrayList<SearchItem> lst = new ArrayList();
            if (!TextUtils.isEmpty(constraint.toString())) {
                // For a non-empty constraint, the search item for the normalized query always
                // comes first; an empty constraint yields an empty list, which clears the rows.
                lst.add(0, SuggestionAdapter2.getModel(SuggestionAdapter2.this).getSearchItem(SuggestionAdapter2.this.normalizedQuery));

                if (SuggestionAdapter2.this.normalizedQuery.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$") || !StringUtil.isSearchKeyword(SuggestionAdapter2.this.normalizedQuery)) {
                    // On any page other than 12, a second item, also from getSearchItem, is
                    // appended, giving two rows.
                    if (SuggestionAdapter2.getSourcePage(SuggestionAdapter2.this) != 12 ) {
                        lst.add(SuggestionAdapter2.getModel(SuggestionAdapter2.this).getSearchItem(SuggestionAdapter2.this.normalizedQuery));
                    }

                }

            }
            // Result fields are written while holding the adapter's resultsLock.
            synchronized (SuggestionAdapter2.getResultsLock(SuggestionAdapter2.this)) {
                results.values = lst;
                results.count = lst.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // clearItemsFromAdapter posts MSG_REFRESH when rows existed, so after the direct
            // notify below the handler notifies once more.
            SuggestionAdapter2.clearItemsFromAdapter(SuggestionAdapter2.this);

            // A null result or null value list leaves the adapter cleared; performFiltering itself
            // always supplies a list.
            if (!(results == null || results.values == null )) {
                SuggestionAdapter2.this.items.addAll((List<SearchItem>) results.values);
                SuggestionAdapter2.this.notifyDataSetChanged();
            }
        }
    }
}
