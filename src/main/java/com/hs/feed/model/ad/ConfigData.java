/*
 * Configuration returned by the server: channel list, stream settings, ad insert position and
 * frequency, layout height, and on/off switches stored as ints.
 */
package com.hs.feed.model.ad;

import com.hs.feed.utils.CloudConfig;

import java.util.List;

public class ConfigData {
    public String language;
    public int version;
    public String message;
    public int count;
    /**
     * Defaults come from CloudConfig and apply when parsing leaves these fields unset.
     */
    public int insertPosition = CloudConfig.DEFAULT_QJD_INS_POS;
    public int frequency = CloudConfig.DEFAULT_QJD_FREQUENCY;

    public int height;

    public List<ChannelData> channels;

    public StreamConfig streamConfig;

    // 以下开关默认=1
    public int showTitle = 1;
    public int showBadge = 1;
    public int enableAd = 1;
    public int enableCache = 1;
    public int enableSwipe = 1;

    /**
     * Prints only the channel count and the language; when channels is null the count part is
     * empty.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ConfigData{");
        builder.append("channels size =").append(channels != null ? channels.size() : "");
        builder.append(", language='").append(language).append('\'');
        builder.append('}');
        return builder.toString();
    }
}
