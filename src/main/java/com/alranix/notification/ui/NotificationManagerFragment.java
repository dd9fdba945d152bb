/*
 * Fragment that shows the notifications stored in the DAO and offers a clean button. onViewCreated
 * finds the views and attaches CleanClickListener to the button. It then builds the list and
 * adapter and starts LoadNotificationsTask. That task reads every stored entity on a background
 * thread and hands the result to renderList on the main thread. renderList either shows the list
 * and adds its size to a running total in shared preferences, or shows the empty image and hides
 * the clean button.
 */
package com.alranix.notification.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranix.notification.model.NotificationEntity;

import lib.storage.core.prefs.SharedPrefs;
import com.lornelio.browser.R;
import app.notify.core.manager.AppComponents;
import app.notify.ui.CleanClickListener;
import app.notify.ui.RemoveItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知栏清理页面
 */
public class NotificationManagerFragment extends Fragment {
    public static final String TAG = "NotificationManagerFragment";
    public RecyclerView recyclerView;
    public TextView cleanButton;
    public NotificationManagerAdapter adapter;
    /**
     * Created in initRecyclerView and passed to the adapter. It is null until onViewCreated runs.
     */
    public ArrayList<NotificationEntity> notificationList;
    public ImageView emptyImage;
    public LinearLayout listLayout;
    public LinearLayout cleanResultLayout;
    public TextView resultText;
    public LinearLayoutManager layoutManager;

    /**
     * Key in the sp_name_common preferences for the total number of notifications shown for
     * cleaning, summed over every non-empty load.
     */
    public static final String CLEAN_COUNT_KEY = "clean_notification_count";

    // Static accessors used by the listeners in app.notify.ui.
    public static LinearLayout getListLayout(NotificationManagerFragment f) {
        return f.listLayout;
    }

    public static RecyclerView getRecyclerView(NotificationManagerFragment f) {
        return f.recyclerView;
    }

    public static TextView getCleanButton(NotificationManagerFragment f) {
        return f.cleanButton;
    }

    public static LinearLayout getCleanResultLayout(NotificationManagerFragment f) {
        return f.cleanResultLayout;
    }

    public static ImageView getEmptyImage(NotificationManagerFragment f) {
        return f.emptyImage;
    }

    /**
     * Returns the stored running total, not the size of the current list.
     */
    public static int getCleanCount(NotificationManagerFragment f) {
        return f.readCleanCount();
    }

    public static TextView getResultText(NotificationManagerFragment f) {
        return f.resultText;
    }

    public static ArrayList<NotificationEntity> getNotificationList(NotificationManagerFragment f) {
        return f.notificationList;
    }

    public static NotificationManagerAdapter getAdapter(NotificationManagerFragment f) {
        return f.adapter;
    }

    /**
     * Returns 0 when no total has been saved yet.
     */
    private int readCleanCount() {
        return SharedPrefs
                .getInt("sp_name_common", CLEAN_COUNT_KEY, 0);
    }

    /**
     * Adds to the stored total rather than replacing it. For example, with 5 stored and count 3,
     * it saves 8. The sum is a plain int addition.
     */
    private void saveCleanCount(int count) {
        int counts = readCleanCount();
        count += counts;
        SharedPrefs.putInt("sp_name_common", CLEAN_COUNT_KEY, count);
    }

    static class LoadNotificationsTask extends AsyncTask<Void, Void, List<NotificationEntity>> {

        /**
         * The weak reference keeps a pending load from holding a destroyed fragment in memory. If
         * the fragment has been collected, the result is dropped.
         */
        public WeakReference<Fragment> fragmentRef;

        public LoadNotificationsTask(Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public List<NotificationEntity> doInBackground(Void... voids) {
            // Runs on the background thread because it queries the database.
            List<NotificationEntity> list = AppComponents.getInstance().getDao().queryAll();
            return list;
        }

        @Override
        public void onPostExecute(List<NotificationEntity> notificationEntities) {
            super.onPostExecute(notificationEntities);
            // loadNotifications always passes a NotificationManagerFragment, so the cast holds for
            // tasks started there.
            NotificationManagerFragment fragment = (NotificationManagerFragment) fragmentRef.get();
            if (fragment != null) {
                fragment.renderList(notificationEntities);
            }
        }
    }

    private void loadNotifications() {
        new LoadNotificationsTask(this).execute();

    }

    /**
     * Rebuilding on every onViewCreated gives a fresh, empty list each time the view is recreated,
     * so a reload does not stack on old rows.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        notificationList = new ArrayList<>();
        adapter = new NotificationManagerAdapter(R.layout.notification_item_layout, notificationList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RemoveItemClickListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_manager_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.rv_notification_list);
        cleanButton = (TextView)view.findViewById(R.id.tv_notification_clean);
        cleanResultLayout = (LinearLayout)view.findViewById(R.id.ll_notification_clean_result_layout);
        resultText = (TextView)view.findViewById(R.id.tv_notification_manager_result);
        emptyImage = (ImageView)view.findViewById(R.id.iv_no_notification);
        listLayout = (LinearLayout)view.findViewById(R.id.ll_notification_list_layout);

        cleanButton.setOnClickListener(new CleanClickListener(this));

        // initRecyclerView must run before loadNotifications so that notificationList and adapter
        // exist when renderList runs.
        initRecyclerView();
        loadNotifications();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * A null bundle leaves the fragment's arguments unset.
     */
    public static NotificationManagerFragment newInstance(Bundle args) {
        NotificationManagerFragment fragment = new NotificationManagerFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    private void renderList(List<NotificationEntity> list) {
        // A null result and an empty list are handled the same way, by showing the empty image.
        if (list != null && list.size() > 0) {
            // The total grows by the size of each non-empty load. For example, loads of 4 and then
            // 2 add 6 to whatever was stored.
            saveCleanCount(list.size());
            listLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // addData appends to the adapter's data, which is why a fresh list from
            // initRecyclerView matters before each load.
            adapter.addData(list);
            String msg = "setData: " + notificationList.size();
            emptyImage.setVisibility(View.GONE);
            cleanResultLayout.setVisibility(View.GONE);
        } else {
            listLayout.setVisibility(View.GONE);
            cleanResultLayout.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Only the empty branch hides cleanButton. The non-empty branch leaves its visibility
            // as it already was.
            cleanButton.setVisibility(View.GONE);
        }
    }

}
