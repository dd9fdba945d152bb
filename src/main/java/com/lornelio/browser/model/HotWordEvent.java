package com.lornelio.browser.model;

/**
 * Event bus message: the core service's hot words (a JSON list of HotWordsResp.HotWords) and where they came from.
 */
public class HotWordEvent {

    public final String hotWord;
    public final int progress;

    public HotWordEvent(String hotWord, int progress) {
        this.hotWord = hotWord;
        this.progress = progress;
    }
}
