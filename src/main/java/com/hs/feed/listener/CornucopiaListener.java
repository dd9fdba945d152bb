/*
 * A single no-argument callback that reports entering the cornucopia.
 */
package com.hs.feed.listener;

public interface CornucopiaListener {

    void inCornucopia();

}
