/*
 * Adapter for the multi-window overview. Each card is inflated from a layout resource and bound to
 * the tab at the same index in the normal or incognito list. Binding picks the title colour, title
 * bar background and favicon from the tab's state and the current index. It also installs three
 * click listeners, on the thumbnail, the title and the close button, and each one holds this
 * adapter and the card's index.
 */
package app.browser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.view.MultiWindowManagerView;

import app.overview.list.adapter.ItemAdapter;
import app.overview.list.adapter.ItemHolder;
import app.browser.core.theme.ThemeManager;

import java.util.List;

public class MultiWindowAdapter extends ItemAdapter<ItemHolder<View, Integer>, Integer> {
    public final MultiWindowManagerView view;

    public MultiWindowAdapter(MultiWindowManagerView view, List data, int offset) {
        super(data, offset);
        this.view = view;
    }

    @Override
    public ItemHolder createViewHolder(Context context, ViewGroup parent){
        View view = View.inflate(context, R.layout.fh, null);
        ItemHolder<View, Integer> holder = new ItemHolder<>(view);
        return holder;
    }

    @Override
    public void bindViewHolder(ItemHolder<View, Integer> card, int index){
        // The height comes from the manager view, and width -1 is MATCH_PARENT; params can be null
        // before the card is attached, in which case sizing is skipped.
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) card.itemView.getLayoutParams();
        if (contentParams != null) {
            contentParams.height = MultiWindowManagerView.getContentHeight(view);
            contentParams.width = -1;
        }

        // The incognito flag picks which tab list the index reads from.
        WebViewTab tab = MultiWindowManagerView.getTabManager(view).getTab(index, MultiWindowManagerView.isIncognito(view));

        ImageView image = (ImageView) card.itemView.findViewById(R.id.nw);
        TextView title = (TextView) card.itemView.findViewById(R.id.a76);
        ImageView imageView = (ImageView) card.itemView.findViewById(R.id.oj);
        LinearLayout cornerBg = (LinearLayout) card.itemView.findViewById(R.id.pt);
        View corner = card.itemView.findViewById(R.id.ig);
        LinearLayout titleBk = (LinearLayout) card.itemView.findViewById(com.bc.datalayer.R.id.title_layout);

        // Desktop-mode tabs get a dark grey title bar; all others get a white one.
        if(tab.desktopMode) {
            titleBk.setBackgroundColor(Color.parseColor("#ff555555"));
        } else
            titleBk.setBackgroundColor(Color.WHITE);

        corner.setVisibility(ThemeManager.isDarkTheme() ? View.GONE : View.VISIBLE);
        cornerBg.setBackgroundResource(R.drawable.aa6);

        if (tab.getFavicon() == null) {
            // A tab without a favicon is highlighted only when it is at the current index and its
            // desktop-mode flag equals the manager's last-incognito flag; otherwise the title
            // colour follows desktop mode.
            if(index == MultiWindowManagerView.getTabManager(view).getCurrentIndex() && tab.desktopMode == MultiWindowManagerView.isLastIncognito(view)) {
                title.setTextColor(Color.parseColor("#0097FF"));
                image.setBackgroundResource(R.drawable.a8l);
            }else {
                if(tab.desktopMode) {
                    title.setTextColor(Color.WHITE);
                }else{
                    title.setTextColor(Color.parseColor("#666666"));
                }
                image.setBackgroundResource(R.drawable.a8k);
            }

        } else {
            image.setImageBitmap(tab.getFavicon());
            // With a favicon, only the current index changes the title colour; other cards keep
            // whatever colour the title already has.
            if(index == MultiWindowManagerView.getTabManager(view).getCurrentIndex()) {
                title.setTextColor(Color.parseColor("#0097FF"));
            }
        }

        title.setText(tab.getPageTitle());
        String tabname = tab.getPageTitle();
        // A blank page shows a string resource instead of its raw title; the title must be
        // non-null here.
        if(tabname.equals("about:blank")) {
            title.setText(view.getResources().getString(R.string.vt));
        }

        Bitmap b = tab.defaultIcon;
        imageView.setImageBitmap(b);

        imageView.setOnClickListener(new SmallWindowClickListener(this, imageView, card, index));
        title.setOnClickListener(new SmallWindowTitleClickListener(this, index, imageView, card));
        card.itemView.findViewById(R.id.dv).setOnClickListener(new CardCloseClickListener(this, card, index));
    }



}
