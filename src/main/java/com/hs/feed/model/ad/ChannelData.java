/*
 * Holds one channel's key, display name and language.
 */
package com.hs.feed.model.ad;

public class ChannelData {

    public String key;

    public String name;

    public String language;

    @Override
    public String toString() {
        // The labels chKey, chName and chLan print key, name and language.
        return "ChannelData{" +
                "chKey='" + key + '\'' +
                ", chName='" + name + '\'' +
                ", chLan='" + language + '\'' +
                '}';
    }
}
