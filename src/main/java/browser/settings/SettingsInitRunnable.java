/*
 * Performs the one-time setup of a BrowserSettings. It picks the initial zoom from the heap size,
 * builds the StorageSizeManager for the app cache directory, and converts a stored text_size into
 * a text_zoom level. Last, it sets the ready flag and wakes every thread blocked in
 * BrowserSettings.waitUntilReady. It runs from SettingsInitTask or directly through
 * ensureInitialized.
 */
package browser.settings;

import app.account.MemoryUtils;
import app.base.lib.core.util.Logger;

public class SettingsInitRunnable implements Runnable {
    public final BrowserSettings browserSettings;

    public SettingsInitRunnable(BrowserSettings browserSettings) {
        this.browserSettings = browserSettings;
    }

    @Override
    public void run() {
        // Devices with a heap above 16 MB get a larger initial zoom value
        if (MemoryUtils.maxHeapSize() > 16777216) {
            BrowserSettings.setInitialZoom(browserSettings, 5);
        }
        // Catching both Exception and Error lets execution reach the ready step below even when
        // the holder cannot be built; settingsHolder then stays null.
        try {
            StorageSizeManager settingsHolder = new StorageSizeManager(BrowserSettings.getContext(browserSettings), new StorageSizeManager.DiskInfo(BrowserSettings.getAppCachePathOf(browserSettings)), new StorageSizeManager.AppCacheInfo(BrowserSettings.getAppCachePathOf(browserSettings)));
            BrowserSettings.setSettingsHolder(browserSettings, settingsHolder);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
        // Runs only when text_size was stored. SMALLER, NORMAL, LARGER and LARGEST map to 75, 100,
        // 150 and 200 percent, and "80" to "180" map to themselves. Anything else leaves text_zoom
        // untouched. For example, LARGER stores level 20.
        if (BrowserSettings.prefsOf(browserSettings).contains("text_size")) {
            String textSize = browserSettings.getTextSizeValue();
            if (textSize.equals("SMALLER")) {
                browserSettings.setTextZoom(75);
            } else if (textSize.equals("NORMAL")) {
                Logger.verbose("sapphire", "case Normal = " + textSize);
                browserSettings.setTextZoom(100);
            } else if (textSize.equals("LARGER")) {
                browserSettings.setTextZoom(150);
            } else if (textSize.equals("LARGEST")) {
                browserSettings.setTextZoom(200);
            } else if (textSize.equals("80")) {
                browserSettings.setTextZoom(80);
            } else if (textSize.equals("90")) {
                browserSettings.setTextZoom(90);
            } else if (textSize.equals("100")) {
                browserSettings.setTextZoom(100);
            } else if (textSize.equals("110")) {
                browserSettings.setTextZoom(110);
            } else if (textSize.equals("120")) {
                browserSettings.setTextZoom(120);
            } else if (textSize.equals("130")) {
                browserSettings.setTextZoom(130);
            } else if (textSize.equals("140")) {
                browserSettings.setTextZoom(140);
            } else if (textSize.equals("150")) {
                browserSettings.setTextZoom(150);
            } else if (textSize.equals("160")) {
                browserSettings.setTextZoom(160);
            } else if (textSize.equals("170")) {
                browserSettings.setTextZoom(170);
            } else if (textSize.equals("180")) {
                browserSettings.setTextZoom(180);
            }
        }
        // The flag is set and notifyAll called under the class monitor that waitUntilReady waits
        // on, so no waiting thread misses the change.
        synchronized (BrowserSettings.class) {
            BrowserSettings.setReady(true);
            BrowserSettings.class.notifyAll();
        }
    }
}
