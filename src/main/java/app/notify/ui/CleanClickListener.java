/*
 * On a tap of the clean button, clears every stored notification and swaps the fragment's list
 * views for the clean-result view, showing how many entries were cleaned.
 */
package app.notify.ui;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.alranix.notification.ui.NotificationManagerFragment;

import com.lornelio.browser.R;
import app.notify.core.manager.AppComponents;

/**
 * 清除
 */
public class CleanClickListener implements View.OnClickListener {

    public final NotificationManagerFragment fragment;

    /**
     * 构造方法
     */
    public CleanClickListener( NotificationManagerFragment fragment ) {

        this.fragment = fragment;
    }

    @Override
    public void onClick( View v ) {

        AppComponents.getInstance().getNotificationStore().clear();
        // List, button and recycler are hidden in favour of the result layout. The empty image
        // stays hidden, because the result view takes the empty state's place.
        NotificationManagerFragment.getListLayout(fragment).setVisibility( View.GONE );
        NotificationManagerFragment.getCleanButton(fragment).setVisibility( View.GONE );
        NotificationManagerFragment.getRecyclerView(fragment).setVisibility( View.GONE );
        NotificationManagerFragment.getCleanResultLayout(fragment).setVisibility( View.VISIBLE );
        NotificationManagerFragment.getEmptyImage(fragment).setVisibility( View.GONE );

        // 更新清理结果的数据
        int cleanCount = NotificationManagerFragment.getCleanCount(fragment);
        // The string resource is a format with a placeholder filled by cleanCount. It is then
        // parsed as HTML so any markup in it is styled.
        String log = String.format( fragment.getActivity().getResources().getString( R.string.notification_manager_clean_result_text), cleanCount );
        Spanned resultText = Html.fromHtml( log );
        NotificationManagerFragment.getResultText(fragment).setText( resultText );
        // Besides the store, the fragment's own notification list is cleared, and the adapter is
        // told to redraw.
        NotificationManagerFragment.getNotificationList(fragment).clear();
        NotificationManagerFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
