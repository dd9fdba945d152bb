/*
 * Adapter for a list of search suggestions. It holds SearchItem rows, binds each row's text and
 * icons by its category, and attaches click listeners that work from the item tagged on the row.
 * Typing flows through search, which posts MSG_SEARCH to a SuggestHandler. fetchQueryIfOnline,
 * when the network is up, requests suggestions for the stored query through DataManagerImpl on the
 * IO scheduler and observes the result on the UI scheduler through a SuggestSubscriber. The list,
 * query, loading flag, listener and sync lock are shared with those helper classes through static
 * methods.
 */
package app.search.suggest;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.datalayer.DataManagerImpl;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.R;

import app.async.SearchUrls;
import app.bookmarks.BrowserContract.TypeCodes;
import app.resources4.AppComponents;
import app.search.model.SearchItem;
import app.browser.core.theme.ThemeManager;
import app.util.DensityUtil;
import browser.settings.BrowserSettings;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SuggestionsAdapter extends BaseAdapter implements TypeCodes {
    /**
     * Handler message codes; search posts MSG_SEARCH with the typed text as the message object.
     */
    public static final int MSG_SEARCH = 1000;
    public static final int MSG_CLEAR = 1001;
    public static final int MSG_REFRESH = 1004;
    public static final int MSG_LOAD_MORE = 1005;
    public static final int MSG_DISMISS = 1006;
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public Context context = null;
    /**
     * Created once in the constructor and only mutated in place after that, so the list returned
     * by getSuggestions always reflects the current rows.
     */
    public ArrayList<SearchItem> suggestions = null;
    /**
     * lock serialises fetchQueryIfOnline; syncLock is only handed out through getSyncLock for
     * helpers to synchronise on.
     */
    public final Object lock = new Object();
    public final Object syncLock = new Object();
    public String query = null;
    public SuggestionCallback listener = null;
    public Handler handler = null;
    public static final String LOG_TAG = "SuggestionsNewAdapter";
    /**
     * Read from the settings at construction and re-read on every buildSearchUrl call, so a value
     * set through setSearchEngine lasts only until the next URL is built.
     */
    public int searchEngine = 0;
    /**
     * Per-bind scratch value: bindItemType sets it just before calling bindRow, which applies it
     * to the row icon; -1 means no icon chosen.
     */
    public int iconRes = -1;
    /**
     * When this is 12, getView hides the row icon and fixes the hint height at 45 dp.
     */
    public int mode = -1;
    public static final String SUGGEST_BASE_URL = "http://www.google.com/complete/";
    /**
     * fetchSuggestions fills %s with the trimmed, URL-encoded query, e.g. " cat videos " becomes
     * search?output=firefox&q=cat+videos&hl=en, sent with SUGGEST_BASE_URL.
     */
    public static final String SUGGEST_QUERY_FORMAT = "search?output=firefox&q=%s&hl=en";
    public static final String DOMAIN_PATTERN = "[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$";
    /**
     * Set to true when a suggestion request starts; helpers read and reset it through isLoading
     * and setLoading.
     */
    public boolean loading = false;

    public SuggestionsAdapter(Context context, SuggestionCallback listener) {
        this.context = context;
        this.listener = listener;
        suggestions = new ArrayList<>();
        // The handler is bound to this adapter so posted messages reach the helper that processes
        // them.
        this.handler = new SuggestHandler(this);
        BrowserSettings bm = AppComponents.getBrowserManager();
        searchEngine = bm.getSearchEngineType();
    }

    // accessors used by the helper classes
    public static ArrayList<SearchItem> getSuggestions(SuggestionsAdapter adapter) {
        return adapter.suggestions;
    }

    public static String getQuery(SuggestionsAdapter adapter) {
        return adapter.query;
    }

    public static void setQuery(SuggestionsAdapter adapter, String query) {
        adapter.query = query;
    }

    public static boolean isLoading(SuggestionsAdapter adapter) {
        return adapter.loading;
    }

    public static void setLoading(SuggestionsAdapter adapter, boolean loading) {
        adapter.loading = loading;
    }

    public static void handleRefresh(SuggestionsAdapter adapter) {
        adapter.refresh();
    }

    public static void fetchQueryIfOnline(SuggestionsAdapter adapter) {
        adapter.fetchQueryIfOnline();
    }

    public static SearchItem createSuggestionItemFor(SuggestionsAdapter adapter, String suggestion) {
        return adapter.createSuggestionItem(suggestion);
    }

    public static SearchItem createHistoryItemFor(SuggestionsAdapter adapter, String title) {
        return adapter.createHistoryItem(title);
    }

    public static SuggestionCallback getListener(SuggestionsAdapter adapter) {
        return adapter.listener;
    }

    public static Object getSyncLock(SuggestionsAdapter adapter) {
        return adapter.syncLock;
    }

    @Override
    public SearchItem getItem(int position) {
        return suggestions.get(position);
    }

    /**
     * History items carry a title and category 7 but no URL, so bindItemType gives them the a2q
     * icon and a hidden subtitle.
     */
    private SearchItem createHistoryItem(String title) {
        SearchItem item = new SearchItem();
        item.setTitle(title);
        item.setCategory(7);
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    /**
     * Reuses the ViewHolder cached on a recycled row, so the findViewById lookups happen only when
     * a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.jn, null);
            viewHolder.rowContainer = (RelativeLayout) convertView.findViewById(R.id.a42);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.a43);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.a44);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.a41);
            viewHolder.leftIconView = (ImageView) convertView.findViewById(R.id.p_);
            viewHolder.actionIconView = (ImageView) convertView.findViewById(R.id.h5);
            viewHolder.hintView = (TextView) convertView.findViewById(R.id.a9q);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
            // Binds text, icon and click listeners before the colours below are applied to the
            // same holder.
            bindItemType(viewHolder, position);
            if (mode == 12) {
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.hintView.setHeight(DensityUtil.dip2px(context, 45));
            }
        }
        SearchItem item = (SearchItem) getItem(position);
        if (item == null) return convertView;
        if (viewHolder != null) {
            // the action icon is hidden for category 8
            viewHolder.actionIconView.setVisibility(item.getCategory() != 8 ? View.VISIBLE : View.GONE);
            viewHolder.actionIconView.setImageResource(R.drawable.dc);
            // Text colours are set on every bind, so recycled rows switch correctly when night
            // mode changes.
            if (ThemeManager.INSTANCE.isNightMode()) {
                viewHolder.titleView.setTextColor(context.getResources().getColor(com.bc.datalayer.R.color.dark_text_color));
                viewHolder.subtitleView.setTextColor(context.getResources().getColor(com.bc.datalayer.R.color.dark_text_color));
            } else {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.rb));
                viewHolder.subtitleView.setTextColor(context.getResources().getColor(R.color.ra));
            }
        }
        return convertView;
    }

    /**
     * Notifies once after clearing and again after adding. cs must not be null because addAll
     * throws on null. Its items are copied into the existing list, so later changes to cs do not
     * show.
     */
    public void setSuggestions(final List<SearchItem> cs) {
        suggestions.clear();
        notifyDataSetChanged();
        suggestions.addAll(cs);
        notifyDataSetChanged();
    }

    public void setItems(List<SearchItem> items) {
        setSuggestions(items);
    }

    public void setSearchEngine(Integer type) {
        searchEngine = type;
        Object[] objects = new Object[]{"dev", "mSoType--->" + searchEngine};
    }


    /**
     * Only notifies when there was something to remove, so clearing an empty list triggers no
     * redraw.
     */
    public void clear() {
        if (suggestions != null && suggestions.size() != 0) {
            suggestions.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * postMessage drops any pending MSG_SEARCH first. If "a" and then "ab" are typed before the
     * handler runs, only "ab" is delivered.
     */
    public void search(String text) {
        postMessage(MSG_SEARCH, text);
    }

    private void fetchQueryIfOnline() {
        // The lock covers the network check and the start of the request; the request itself runs
        // asynchronously. query must be non-null because fetchSuggestions trims it.
        synchronized (lock) {
            boolean networkOk = NetUtils.isNetworkAvailable(context);
            if (networkOk == true)
                fetchSuggestions(query);
        }

    }

    private void postMessage(int what, Object obj) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Categories 0, 7 and 10 get the a2q icon with a hidden subtitle. Categories 9 and 11 get a2x
     * with a hidden subtitle, and 3 and 8 get a2x with a visible subtitle. The left icon is hidden
     * in every matched case, and any other category leaves the recycled row's views as they were.
     */
    private void bindItemType(ViewHolder view, int position) {
        int count = suggestions.size();
        if (position < 0 || position > count)
            return;
        SearchItem item = getItem(position);
        int itemType = item.category;
        switch (itemType) {
            case 0:
            case 7:
            case 10:
                iconRes = R.drawable.a2q;
                bindRow(view, item, View.GONE);
                setIconVisibility(view, View.GONE);
                break;
            case 9:
            case 11:
                iconRes = R.drawable.a2x;
                bindRow(view, item, View.GONE);
                setIconVisibility(view, View.GONE);
                break;
            case 3:
            case 8:
                iconRes = R.drawable.a2x;
                bindRow(view, item, View.VISIBLE);
                setIconVisibility(view, View.GONE);
                break;
            default:
                break;
        }

    }

    // 8 maps to 3, unknown types map to -1
    public int mapItemType(int type) {
        // Categories 3 and 8 fall through and keep this default of 3, while 0, 7, 9 and 10 map to
        // themselves.
        int mapType = 3;
        switch (type) {
            case 0:
                mapType = 0;
                break;
            case 3:
            case 8:
                break;
            case 7:
                mapType = 7;
                break;
            case 9:
                mapType = 9;
                break;
            case 10:
                mapType = 10;
                break;
            default:
                mapType = -1;
                break;
        }
        return mapType;
    }

    private void setIconVisibility(ViewHolder view, int visibility) {
        if (view.leftIconView != null)
            view.leftIconView.setVisibility(visibility);
    }

    private void setIconResource(ViewHolder view, int resId) {
        if (view.leftIconView != null)
            view.leftIconView.setImageResource(resId);
    }

    public interface SuggestionCallback {
        void onItem(SearchItem item);

        void onError(String error);
    }

    /**
     * For categories 9 and 10, subtitleVisibility is ignored. Title plus URL shows both lines,
     * title alone hides the subtitle, and a URL alone becomes the title. If both are null, the
     * recycled row's old text stays. Other categories always apply the given visibility, e.g.
     * category 3 with a URL shows it as the subtitle.
     */
    private void bindRow(ViewHolder view, SearchItem item, int subtitleVisibility) {
        if (item.getCategory() == 9
                || item.getCategory() == 10) {
            if (item.getTitle() != null) {
                view.titleView.setText(item.getTitle());
                if (item.getUrl() != null) {
                    view.subtitleView.setText(item.getUrl());
                    view.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    view.subtitleView.setVisibility(View.GONE);
                }
            } else if (item.getUrl() != null) {
                view.titleView.setText(item.getUrl());
                view.subtitleView.setVisibility(View.GONE);
            }
        }
        else{
            if (item.getTitle() != null) {
                view.titleView.setText(item.getTitle());
            }
            if (item.getUrl() != null && subtitleVisibility != View.GONE) {
                view.subtitleView.setText(item.getUrl());
            }
            view.subtitleView.setVisibility(subtitleVisibility);
        }
        if (iconRes != -1) {
            // A failure to load the icon is swallowed so one bad resource does not stop the row
            // from binding.
            try {
                view.iconView.setImageResource(iconRes);
            } catch (Exception e) {
            }
        }

        // The item is stored under R.id.a4y on the row container and as the plain tag on the
        // action icon, so each click listener can recover the row's current item from the view it
        // receives; new listeners are attached on every bind.
        view.rowContainer.setTag(R.id.a4y, item);
        view.actionIconView.setTag(item);
        view.rowContainer.setOnClickListener(new SuggestItemClickListener(this));
        view.actionIconView.setOnClickListener(new SuggestIconClickListener(this));
    }

    /**
     * Network suggestions use the same text for title and URL with category 11, which bindItemType
     * shows with a hidden subtitle.
     */
    private SearchItem createSuggestionItem(String suggestion) {
        SearchItem item = new SearchItem();
        item.setTitle(suggestion);
        item.setUrl(suggestion);
        item.setCategory(11);
        return item;
    }

    /**
     * Re-reads the engine type on each call, so the URL follows the current setting; e.g. "a b" is
     * encoded as "a+b" before SearchUrls builds the address. A null query throws.
     */
    public String buildSearchUrl(String query) {
        BrowserSettings bm = BrowserSettings.getInstance();
        searchEngine = bm.getSearchEngineType();
        String url = null;
        url = SearchUrls.getSearchUrl(searchEngine, URLEncoder.encode(query));
        return url;
    }

    private void fetchSuggestions(String query) {
        // The loading flag is raised before the asynchronous request starts, so helpers see it as
        // in flight while they wait for the result.
        this.loading = true;
        String localeString = SUGGEST_BASE_URL;
        String apiString = String.format(SUGGEST_QUERY_FORMAT, URLEncoder.encode(query.trim()));
        DataManagerImpl.SingletonHolder.INSTANCE.getSuggest(localeString, apiString).subscribeOn(SchedulerProvider.getInstance().io()).observeOn(SchedulerProvider.getInstance().ui()).subscribe(new SuggestSubscriber(this));

    }

    private boolean isHttpUrl(String query) {
        if ((query.contains(HTTP_PREFIX) && query.startsWith(HTTP_PREFIX)) ||
                (query.contains(HTTPS_PREFIX) && query.startsWith(HTTPS_PREFIX)))
            return true;
        else
            return false;
    }

    private String stripScheme(String url) {
        if (url.contains(HTTP_PREFIX) && url.startsWith(HTTP_PREFIX)) {
            return url.substring(7);
        } else if (url.contains(HTTPS_PREFIX) && url.startsWith(HTTPS_PREFIX)) {
            return url.substring(8);
        }
        return null;
    }

    /**
     * Caches one row's child views so getView can rebind a recycled row without looking them up
     * again.
     */
    public static final class ViewHolder {
        public TextView titleView = null;
        public TextView subtitleView = null;
        public TextView hintView = null;
        public ImageView iconView = null;
        public RelativeLayout rowContainer = null;
        public ImageView leftIconView = null;
        public ImageView actionIconView = null;
    }
}
