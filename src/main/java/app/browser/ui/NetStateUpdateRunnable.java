/*
 * Applies a finished network analysis to the NetStatePage. It stores the IP and the IP count on
 * the page, records both in the report parameters, then shows each one with its label in its item
 * view.
 */
package app.browser.ui;

import android.text.TextUtils;

import com.lornelio.browser.util.NetStateUtil;
import com.lornelio.browser.view.NetStatePage;

public class NetStateUpdateRunnable implements Runnable {
    public final NetStateLoadRunnable task;
    public final NetStateUtil.NetStateInfo info;

    public NetStateUpdateRunnable(NetStateLoadRunnable task, NetStateUtil.NetStateInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        // A null or empty IP falls back to the page's default IP text, so the report and the view
        // get that text instead of a blank.
        NetStatePage.setAnalysisIp(task.netStatePage, TextUtils.isEmpty(this.info.ip) ? NetStatePage.getDefaultIpText(task.netStatePage) : this.info.ip);
        // The count is stored as its decimal string; for example, 3 becomes "3".
        NetStatePage.setAnalysisIpCount(task.netStatePage, Integer.toString(this.info.count));
        // The report values are read back from the page after the setters run, so they are
        // whatever toReportValue makes of the stored strings.
        NetStatePage.getReportParams(task.netStatePage).put("analysisIP", NetStatePage.toReportValue(task.netStatePage, NetStatePage.getAnalysisIp(task.netStatePage)));
        NetStatePage.getReportParams(task.netStatePage).put("analysisIPCount", NetStatePage.toReportValue(task.netStatePage, NetStatePage.getAnalysisIpCount(task.netStatePage)));
        NetStatePage.getIpItemView(task.netStatePage).setContent(NetStatePage.getIpLabel(task.netStatePage), NetStatePage.getAnalysisIp(task.netStatePage));
        NetStatePage.getIpCountItemView(task.netStatePage).setContent(NetStatePage.getIpCountLabel(task.netStatePage), NetStatePage.getAnalysisIpCount(task.netStatePage));
    }
}
