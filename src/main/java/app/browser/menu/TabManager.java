package app.browser.menu;

import java.util.ArrayList;

import app.browser.ui.WebViewTab;

/**
 * The browser's open tabs, kept in two lists (normal and incognito), and which one is current.
 */
public class TabManager {

    public final ArrayList<WebViewTab> normalTabs = new ArrayList<>();
    public final ArrayList<WebViewTab> incognitoTabs = new ArrayList<>();
    public WebViewTab currentTab;

    public ArrayList<WebViewTab> listOf(boolean incognito) {
        return incognito ? incognitoTabs : normalTabs;
    }

    public WebViewTab getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(WebViewTab tab) {
        currentTab = tab;
    }

    public void selectTab(WebViewTab tab) {
        if (tab != null && (normalTabs.contains(tab) || incognitoTabs.contains(tab))) {
            currentTab = tab;
        }
    }

    /** position of a tab in its own list, -1 when it isn't open */
    public int indexOf(WebViewTab tab) {
        int index = normalTabs.indexOf(tab);
        return index >= 0 ? index : incognitoTabs.indexOf(tab);
    }

    public int getCurrentIndex() {
        return currentTab == null ? -1 : indexOf(currentTab);
    }

    public boolean isIncognito(WebViewTab tab) {
        return incognitoTabs.contains(tab);
    }

    public int getCount(boolean incognito) {
        return listOf(incognito).size();
    }

    public int countTabs(boolean incognito) {
        return getCount(incognito);
    }

    /** all open tabs */
    public int getTabCount() {
        return normalTabs.size() + incognitoTabs.size();
    }

    public WebViewTab getTab(int index, boolean incognito) {
        ArrayList<WebViewTab> list = listOf(incognito);
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public WebViewTab getTabAt(int index, boolean incognito) {
        return getTab(index, incognito);
    }

    public WebViewTab findById(int tabId) {
        for (WebViewTab tab : getAllTabs()) {
            if (tab.getTabId() != null && tab.getTabId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    public void addTab(WebViewTab tab, int index, boolean incognito) {
        ArrayList<WebViewTab> list = listOf(incognito);
        if (index < 0 || index > list.size()) {
            list.add(tab);
        } else {
            list.add(index, tab);
        }
    }

    public void removeTab(WebViewTab tab) {
        normalTabs.remove(tab);
        incognitoTabs.remove(tab);
        if (currentTab == tab) {
            currentTab = null;
        }
    }

    /** a copy of one list */
    public ArrayList<WebViewTab> getTabs(boolean incognito) {
        return new ArrayList<>(listOf(incognito));
    }

    public ArrayList<WebViewTab> getAllTabs() {
        ArrayList<WebViewTab> all = new ArrayList<>(normalTabs);
        all.addAll(incognitoTabs);
        return all;
    }

    public void clear() {
        normalTabs.clear();
        incognitoTabs.clear();
        currentTab = null;
    }
}
