/*
 * Shows a list-style popup menu. Callers add MenuItem entries with addItem, set an item listener
 * and a tag, then show the menu at a screen point with showAt or beside a view with showAtView.
 * Rows come from DialogItemAdapter over the shared items list. A click posts a delayed dismiss and
 * reports the item id together with the tag. The static current field holds the last popup shown,
 * so dismissForContext can close it for a given context, and dismiss clears it.
 */
package app.browser.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lornelio.browser.R;
import com.lornelio.browser.view.BrowserView;

import app.util.DensityUtil;
import app.browser.util.BrowserUtils;
import app.browser.core.theme.ThemeManager;
import app.async.AppConfig;
import app.async.DrawableLoader;
import app.browser.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * popup menu
 */
public class CustomPopupWindow extends PopupWindow implements OnClickListener, DrawableLoader.HelperProvider {
    
    public static final String TAG = "CustomPopupWindow";
    
    /**
     * Holds the last popup passed through showAt. It is set to null whenever any instance is
     * dismissed, so only one popup is tracked at a time.
     */
    public static CustomPopupWindow current;
    
    public int screenHeight;
    public int screenWidth;
    /**
     * Row height read from R.dimen.jl. getHeight multiplies it by the item count.
     */
    public int itemHeight;
    public int popupWidth;
    public Context context;
    public View shadowView;
    public Object tag;
    public DrawableLoader helper;
    public LayoutInflater inflater;
    /**
     * Backing list for the adapter. addItem and updateItem each call notifyDataSetChanged after
     * changing it.
     */
    public List<MenuItem> items = new ArrayList<MenuItem>();
    public ItemClickListener itemListener;
    public DismissListener dismissListener;
    public BaseAdapter adapter = new DialogItemAdapter(this);
    public ListView listView;

    public interface ItemClickListener {
        
        void onItemClick(int itemId, Object tag);
    }
    
    public interface DismissListener {
        
        void onDismiss();
    }
    
    public CustomPopupWindow(Context context) {
        super(context);
        // With a null context the constructor stops right after super, leaving the inflater, the
        // sizes and the list view unset.
        if (context == null) {
            return;
        }
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.i2, null);
        setContentView(contentView);
        this.popupWidth = (int) context.getResources().getDimension(R.dimen.dk);
        this.screenWidth = BrowserUtils.getScreenWidth(context);
        this.screenHeight = BrowserUtils.getScreenHeight(context);
        // Width is fixed to R.dimen.dk and height wraps its content. Screen sizes are read once
        // above, so showAt clamps against the sizes at construction time.
        setWidth(this.popupWidth);
        setHeight(LayoutParams.WRAP_CONTENT);
        itemHeight = (int) context.getResources().getDimension(R.dimen.jl);
        listView = (ListView) contentView.findViewById(R.id.sj);
        listView.setAdapter(adapter);
        if (ThemeManager.instance.isNightMode()) {
            ColorDrawable cd = new ColorDrawable(this.context.getResources().getColor(R.color.mo));
            listView.setDivider(cd);
            listView.setDividerHeight(DensityUtil.dip2px(this.context, 1.0f));
            // Night mode loads the list background through getHelper, which creates the
            // DrawableLoader on first use; release later recycles what it loaded.
            this.getHelper().loadImage(listView, R.drawable.a0g);
        } 
        shadowView = contentView.findViewById(R.id.w2);
        
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchInterceptor(new BackKeyTouchListener(this));
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.s5)));
    }
    
    public static DismissListener getDismissListener(CustomPopupWindow popup) {
        return popup.dismissListener;
    }
    
    public static List getItems(CustomPopupWindow popup) {
        return popup.items;
    }
    
    public static LayoutInflater getInflater(CustomPopupWindow popup) {
        return popup.inflater;
    }
    
    public static Context getContext(CustomPopupWindow popup) {
        return popup.context;
    }
    
    @Override
    public void dismiss() {
        // release recycles loaded drawables before the window closes. Any exception is swallowed,
        // and current is cleared even then.
        try {
            release();
            super.dismiss();
            setFocusable(false);
        } catch (Exception e) {
            
        }
        
        current = null;
    }
    
    @Override
    public int getHeight() {
        // Height is derived from the items, not from the window: 5 items at a 48 px row height
        // give 240, whatever setHeight was given. showAt relies on this value to keep the menu on
        // screen.
        return items.size() * itemHeight;
    }
    
    @Override
    public DrawableLoader getHelper() {
        if (helper == null) {
            helper = new DrawableLoader(context.getResources());
        }
        
        return helper;
    }
    
    @Override
    public void onClick(View v) {
        // The dismiss is posted 50 ms later, so both listeners below run first while the popup is
        // still showing.
        getContentView().postDelayed(new DismissRunnable(this), 50);        
        // The clicked row's tag must hold its MenuItem; a missing tag fails when item.itemId is
        // read.
        MenuItem item = (MenuItem) v.getTag();
        if (itemListener != null){
            itemListener.onItemClick(item.itemId, tag);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
    
    @Override
    public void release() {
        if (helper != null) {
            helper.recycleAll();
        }
    }
    
    private boolean isSameContext(Context context) {
        return this.context.equals(context);
    }
    
    public void showAt(int x, int y) {
        // The context must be an Activity, and showing is skipped once that Activity is finishing.
        if ( ((Activity) context).isFinishing()) {
            return;
        }
        
        if (isShowing()) {
            dismiss();
        }
        // The usable bottom edge is the screen height, minus BrowserView.menuBarHeight when the
        // device has no permanent menu key.
        int captionBarHeight = screenHeight;
        if (!BrowserUtils.hasPermanentMenuKey(context)) {
            captionBarHeight -= BrowserView.menuBarHeight;
        }
        // Clamps y so the menu's bottom stays above that edge. Example: with an edge of 1776, a
        // height of 240 and y at 1600, the sum 1840 exceeds 1776, so y becomes 1536.
        if (y + getHeight() > captionBarHeight) {
            y = captionBarHeight - getHeight();
        }
        try{
            // A menu that would run past the right edge opens to the left of x with style ng;
            // otherwise it opens at x with style nf. Failures while showing are swallowed.
            if  (x + popupWidth > screenWidth) {
                setAnimationStyle(R.style.ng);
                showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.LEFT
                    | Gravity.TOP, x - popupWidth, y);
                setFocusable(true);
            } else {
                setAnimationStyle(R.style.nf);
                showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.LEFT
                    | Gravity.TOP, x, y);
                setFocusable(true);
            }
        } catch (Exception e){
            
        }
        // Only day mode hides the shadow view; night mode leaves it as the layout set it.
        if (ThemeManager.instance.isNightMode()) {
        } else {
            shadowView.setVisibility(View.GONE);
        }
        // current is set even if showAtLocation threw.
        current = this;
        current.getContentView().setVisibility(View.VISIBLE);
    }
    
    public void addItem(int label, int itemId) {
        MenuItem item = new MenuItem();
        item.itemId = itemId;
        item.label = label;
        items.add(item);
        adapter.notifyDataSetChanged();
    }
    
    public void setTag(Object tag) {
        this.tag = tag;
    }
    
    public void updateItem(int position, int itemId, int label) {
        // Positions at or past the end of the list are logged and ignored.
        if (position >= items.size()) {
            LogUtils.log("CustomPopupWindow", "position is out index of array");
            return;
        }
        MenuItem item = items.get(position);
        item.itemId = itemId;
        item.label = label;
        adapter.notifyDataSetChanged();
    }
    
    public void showAtView(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // x is fixed at a quarter of AppConfig's screen width; only y follows the view's position
        // in its window.
        showAt(AppConfig.getScreenWidth() / 4, location[1]);
    }
    
    public void setItemListener(ItemClickListener listener) {
        itemListener = listener;
    }
    
    public static final class MenuItem {
        
        public int itemId;
        public int label;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public static void dismissForContext(Context context) {
        // Closes the tracked popup only if it was created with an equal context, hiding its
        // content before the dismiss.
        if ((current != null) && current.isSameContext(context)) {
            current.getContentView().setVisibility(View.GONE);
            current.dismiss();
        }
    }

    public int getItemHeight() {
        return itemHeight;
    }

}
