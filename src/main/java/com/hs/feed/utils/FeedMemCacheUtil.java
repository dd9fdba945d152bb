/*
 * Maps channel codes to localized display names, which are loaded from string resources into a
 * static map on the first lookup.
 */
package com.hs.feed.utils;

import app.events.AppGlobals;
import app.resources3.ResourceIds;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FeedMemCacheUtil {

    /**
     * Shared by all callers and insertion-ordered, so it lists all, health, finance, tech and
     * entertainment in that order.
     */
    public static LinkedHashMap<String, String> codeMap = new LinkedHashMap<>();
    /**
     * After clearing, the next getChannelMap reloads the names from resources.
     */
    public static void clearCodeMap(){
        codeMap.clear();
    }
    /**
     * An unknown or null code yields "" instead of null.
     */
    public static String getChannel(String code) {
        HashMap<String, String> channelMap = getChannelMap();
        String channel = channelMap.get(code);
        if (channel == null) {
            channel = "";
        }
        return channel;
    }

    /**
     * Returns the shared map itself, so a caller's edits change later lookups.
     */
    public static HashMap<String, String> getChannelMap() {
        if(codeMap.size() == 0)
        {
            codeMap.put("all", AppGlobals.getString(ResourceIds.StringIds.all));
            codeMap.put("health", AppGlobals.getString(ResourceIds.StringIds.health));
            codeMap.put("finance", AppGlobals.getString(ResourceIds.StringIds.finance));
            codeMap.put("tech", AppGlobals.getString(ResourceIds.StringIds.tech));
            codeMap.put("entertainment", AppGlobals.getString(ResourceIds.StringIds.entertainment));
        }
        return codeMap;
    }
}
