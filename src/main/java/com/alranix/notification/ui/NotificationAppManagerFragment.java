/*
 * Fragment listing apps for notification management. onViewCreated finds the views, starts the
 * refresh indicator, builds the list and adapter, then starts AppListLoadTask with this fragment.
 * appendApps adds apps to the list the adapter was built with and redraws the list. The static
 * accessors let classes in another package reach the adapter, the refresh layout and appendApps.
 * Item clicks go to an AppItemClickListener that holds this fragment.
 */
package com.alranix.notification.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.lornelio.browser.R;
import app.notify.model.PkgInfo;
import app.notify.ui.AppItemClickListener;
import app.notify.ui.AppListLoadTask;

import java.util.ArrayList;
import java.util.List;

public class NotificationAppManagerFragment extends Fragment {
    public static final String TAG = "NotificationManagerFragment";
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public NotificationAppManagerAdapter adapter;
    /**
     * Created in initRecyclerView and passed to the adapter. It stays null until onViewCreated
     * runs.
     */
    public ArrayList<PkgInfo> appList;
    public LinearLayoutManager layoutManager;

    // Static accessors used by the listeners in app.notify.ui.
    public static NotificationAppManagerAdapter getAdapter(NotificationAppManagerFragment f) {
        return f.adapter;
    }

    public static SmartRefreshLayout getRefreshLayout(NotificationAppManagerFragment f) {
        return f.refreshLayout;
    }

    /**
     * Appends to whatever is already listed, so passing the same apps twice shows them twice.
     */
    public static void addApps(NotificationAppManagerFragment f, List<PkgInfo> apps) {
        f.appendApps(apps);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        appList = new ArrayList<>();
        // appList is created here. Calling appendApps before onViewCreated would hit a null list
        // and throw NullPointerException.
        adapter = new NotificationAppManagerAdapter(R.layout.notification_app_item_layout, appList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppItemClickListener(this));
    }

    private void loadApps() {
        new AppListLoadTask(this).execute();

    }

    private void appendApps(List<PkgInfo> apps) {
        this.appList.addAll(apps);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_app_manager_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.rv_notification_list);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        // Load-more is turned off so only the pull-down refresh remains. autoRefresh starts the
        // refresh indicator at once, before the load begins.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();

        // initRecyclerView must run before loadApps so the list and adapter exist when results are
        // appended.
        initRecyclerView();
        loadApps();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * A null bundle leaves the fragment's arguments unset.
     */
    public static NotificationAppManagerFragment newInstance(Bundle args) {
        NotificationAppManagerFragment fragment = new NotificationAppManagerFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }
}
