package app.webview;

/**
 * 当前WebView的页面列表
 */
public interface PageList {

    /**
     * 获取当前页面索引，也就是页面列表中的第几页
     * @return 页面索引
     */
    int getCurrentIndex();

    /**
     * 获取当前WebView的页面总数
     * @return 页面总数
     */
    int getSize();

    /**
     *  获取指定索引的页面
     * @param index 页面索引
     * @return 页面信息
     */
    PageInfo getItemAtIndex(int index);

    /**
     * 获取第一个页面
     * @return 页面信息
     */
    PageInfo getFirstPage();
}
