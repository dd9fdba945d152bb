/*
 * Contract for controlling one task held as a WebViewTab: creating or setting it, showing or
 * hiding it, starting it by URL, updating it, reporting progress for a URL, pausing, resuming,
 * stopping, and querying whether it is running or paused.
 */
package app.browser.menu;

import app.browser.ui.WebViewTab;

public interface DownloadTaskController {
    
    public WebViewTab createTask(int showFlag, boolean needToastWarning,
            boolean triggerByUser, boolean useExternal, boolean avoidDuplicate);
    
    public void setTask(WebViewTab t);
    
    public void setTaskVisible(WebViewTab t, boolean isVisible);
    
    public String getUrl();

    public void updateTask(WebViewTab t, boolean needToastWarning, boolean triggerByUser, boolean useExternal);

    public void setProgress(String url, int process2);

    public void startTask(String url, boolean needToastWarning, boolean triggerByUser, int showFlag, boolean avoidDuplicate);
    
    public void onResume2();

    public boolean isRunning();

    public boolean isPaused();

    public void pauseTask();

    public WebViewTab getTask();

    public void stop();

}
