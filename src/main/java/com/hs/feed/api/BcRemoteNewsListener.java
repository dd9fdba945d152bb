/*
 * Callback for news fetched from the network, with counts, or an error.
 */
package com.hs.feed.api;

import com.hs.feed.model.entity.BCNews;

import java.util.List;

public interface BcRemoteNewsListener {
    void onGetNewsListNet(List<BCNews> newsList, int newsCount, int adCount, String from, String trigger);

    void onError(String msg, String trigger);
}
