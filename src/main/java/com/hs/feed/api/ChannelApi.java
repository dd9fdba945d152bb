/*
 * Provides the selected and unselected feed channel lists to a ChannelListener from two
 * independent sources. getChannels starts a local load on the core executor and a remote load on
 * the data executor without waiting on either. Both post their results through
 * AppGlobals.getMainHandler(), so onGetChannelLocal and onGetChannelNet may arrive in either
 * order. The local load reads two saved JSON strings from FeedConfig. When they are missing, or
 * the parsed selected list is empty, it falls back to FeedMemCacheUtil's code-to-name map. The
 * remote load calls the listener only when ChannelConfigLoader returns a non-empty map, so a
 * failure or empty result produces no callback at all.
 */
package com.hs.feed.api;

import android.text.TextUtils;

import com.bms.utils.Channel;
import com.hs.feed.model.entity.EntityUtil;
import com.hs.feed.remote.ChannelConfigLoader;
import com.hs.feed.utils.FeedMemCacheUtil;
import com.hs.feed.utils.ListUtils;
import com.hs.feed.utils.NativeADHelper;
import com.hs.feed.utils.SLog;
import com.hs.feed.utils.Threadable;

import app.events.AppGlobals;
import app.events.FeedConfig;
import app.events.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 频道api操作接口
 */

public class ChannelApi {

    public static final String TAG = "ChannelApi";
    //本地频道及缓存加载逻辑
    private void loadLocalChannelData(final ChannelListener channelLister) {
        ThreadManager.getCoreExecutor().submit(new Threadable("loadLocalChannelData",false) {
            @Override
            public void doFire() {
                SLog.i(TAG, "loadLocalChannelData call..");
                final List<Channel> selectList = new ArrayList<>();
                final List<Channel> unselectList = new ArrayList<>();
                String localDeskList = FeedConfig.getString("selectedChannelJson", "");
                String localUnDeskList = FeedConfig.getString("unselectChannelJson", "");
                // Saved data is used only when both the selected and unselected strings are
                // non-empty. If either is missing, the whole load falls back to the in-memory map.
                if (!TextUtils.isEmpty(localDeskList) && !TextUtils.isEmpty(localUnDeskList)) {
                    //存在，直接加载
                    SLog.i(TAG, "loadLocalChannelData from pref.");
                    List<Channel> localDeskListChannelsOld = EntityUtil.parseChannelList(localDeskList);
                    List<Channel> localUnDeskListChannelsOld = EntityUtil.parseChannelList(localUnDeskList);
                    // Only the selected list decides whether the saved data is usable. An empty
                    // parse falls back to the map even when the unselected list parsed fine.
                    if (localDeskListChannelsOld != null && localDeskListChannelsOld.size() != 0) {
                        selectList.addAll(localDeskListChannelsOld);
                        unselectList.addAll(localUnDeskListChannelsOld);
                    } else {
                        SLog.i(TAG, "remote channel error");
                        Map<String, String> channelCodeNames = FeedMemCacheUtil.getChannelMap();
                        if (!channelCodeNames.isEmpty()) {
                            int i = 0;
                            Iterator it = channelCodeNames.keySet().iterator();
                            if (it != null) {
                                while (it.hasNext()) {
                                    String code = (String) it.next();
                                    String name = channelCodeNames.get(code);
                                    // The first 12 keys in the map's iteration order are selected
                                    // and the rest unselected. Example: 15 entries give 12
                                    // selected and 3 unselected. An empty map gives two empty
                                    // lists.
                                    if (i < 12) {
                                        selectList.add(new Channel(3, name, code));
                                    } else {
                                        unselectList.add(new Channel(3, name, code));
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                } else {
                    SLog.i(TAG, "loadLocalChannelData from memory.");
                    Map<String, String> channelCodeNames = FeedMemCacheUtil.getChannelMap();
                    if (!channelCodeNames.isEmpty()) {
                        int i = 0;
                        Iterator it = channelCodeNames.keySet().iterator();
                        if (it != null) {
                            while (it.hasNext()) {
                                String code = (String) it.next();
                                String name = channelCodeNames.get(code);
                                if (i < 12) {
                                    selectList.add(new Channel(3, name, code));
                                } else {
                                    unselectList.add(new Channel(3, name, code));
                                }
                                i++;
                            }
                        }
                    }
                }
                // The global native ad objects are initialised on this executor before the local
                // lists are delivered.
                NativeADHelper.get().initGlobalBcNativeObjs();
                final Map<String, List<Channel>> localResp = new HashMap<>();
                localResp.put("select", selectList);
                localResp.put("unselect", unselectList);
                SLog.i(TAG, "select:" + ListUtils.listToString(selectList, ','));
                SLog.i(TAG, "unselect:" + ListUtils.listToString(unselectList, ','));
                AppGlobals.getMainHandler().post(new Threadable("ui onGetChannelLocal",false) {
                    @Override
                    public void doFire() {
                        if (channelLister != null) {
                            channelLister.onGetChannelLocal(selectList,unselectList);
                        }
                    }
                });
            }
        });
    }

    //频道远端拉取逻辑
    private void loadRemoteChannelData(final ChannelListener channelLister) {
        ThreadManager.getDataExecutor().submit(new Threadable("loadRemoteChannelData",false) {
            @Override
            public void doFire() {
                ChannelConfigLoader configLoader = new ChannelConfigLoader(AppGlobals.getAppContext());
                try {
                    final Map<String, List<Channel>> rep = configLoader .loadChannels();
                    // Both lists are read from the "select" and "unselect" keys.
                    if (rep != null && rep.size() > 0) {
                        final List<Channel> selectList = rep.get("select");
                        final List<Channel> unselectList = rep.get("unselect");
                        SLog.i(TAG, "loadRemoteChannelData, rep size " + rep.size() + " selectList: " + selectList.size() + " unselect:" + unselectList.size());
                        AppGlobals.getMainHandler().post(new Threadable("loadRemoteChannelData",false) {
                            @Override
                            public void doFire() {
                                if (channelLister != null){
                                    channelLister.onGetChannelNet(selectList, unselectList);
                                }
                            }
                        });
                    } else {
                        // Neither an empty result nor an exception notifies the listener, so it
                        // keeps whatever the local load delivered.
                        SLog.e(TAG, "loadRemoteChannelData, rep is empty ");
                    }
                } catch (Exception e) {
                    SLog.e(TAG, "loadRemoteChannelData, rep error ", e);
                }
            }
        });
    }

    /**
     * The local and remote loads are queued on separate executors and run independently, so they
     * are not ordered.
     */
    public void getChannels(final ChannelListener channelLister) {
        loadLocalChannelData(channelLister);
        loadRemoteChannelData(channelLister);
    }
}
