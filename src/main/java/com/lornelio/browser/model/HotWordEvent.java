package com.lornelio.browser.model;

/**
 * Event bus message: the notification service moved on to another hot word.
 */
public class HotWordEvent {

    public final String hotWord;
    public final int progress;

    public HotWordEvent(String hotWord, int progress) {
        this.hotWord = hotWord;
        this.progress = progress;
    }
}
