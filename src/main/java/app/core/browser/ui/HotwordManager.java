package app.core.browser.ui;

import com.lornelio.browser.component.update.models.HotwordModel;

/** Holds the hot words last received from the server for the home page and the search page. */
public class HotwordManager {
    private static final HotwordManager INSTANCE = new HotwordManager();

    private HotwordModel hotWords;

    public static HotwordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setHotWords(HotwordModel hotWords) {
        this.hotWords = hotWords;
    }

    public synchronized HotwordModel getHotWords() {
        return hotWords;
    }
}
