/*
 * Receives the outcome of one ad request and drops results that belong to an outdated request or
 * that arrive after the timeout fired. Otherwise it cancels the pending timeout message and posts
 * a success or failure task to the main-thread handler. requestTime holds when the load started
 * and is the baseline of every timing report.
 */
package com.bc.loader.reward;

import com.bc.util.LogUtils;
import com.calvotro.loader.AdInfo;
import com.calvotro.loader.AdRequester;

import java.util.List;

public class AdRequestCallback implements AdRequester.AdRequesterListener {
    final RewardVideoAdImpl adImpl;
    final long requestTime;

    public AdRequestCallback(RewardVideoAdImpl adImpl, long requestTime) {
        super();
        this.adImpl = adImpl;
        this.requestTime = requestTime;
    }

    @Override
    public void onSuccess(final String requestId, List<AdInfo> list) {
        LogUtils.logWarning("RewardVideoAd", "requestAd. onSuccess");
        final long loadedTime = System.currentTimeMillis();
        // Only the first ad is used; a null or empty list yields null, which reportUseTime logs
        // instead of reporting.
        final AdInfo adInfo = (list == null || list.isEmpty()) ? null : list.get(0);
        if (!adImpl.currentRequestId.equals(requestId))//old request
        {
            // A finish time of 0 makes t4 and t5 negative, so the report leaves them out.
            adImpl.reportUseTime(adInfo, 1001, requestTime, loadedTime, 0, false);
            return;
        }
        adImpl.mHandler.removeMessages(1);//remove timeout message
        if (adImpl.timedOut.get()) {
            adImpl.reportUseTime(adInfo, 1001, requestTime, loadedTime, 0, false);
            return;
        }
        adImpl.mHandler.post(new RequestSuccessTask(this, adInfo, requestId, loadedTime));
    }

    @Override
    public void onFailed(String requestId, String msg) {

        if (!adImpl.currentRequestId.equals(requestId))//old request
        {
            return;
        }
        adImpl.mHandler.removeMessages(1);//remove timeout message
        if (adImpl.timedOut.get())//timeout reported. not need report again
        {
            return;
        }
        // Clearing the id makes any later callback for this request count as outdated.
        adImpl.currentRequestId = "";
        adImpl.loading.set(false);
        adImpl.mHandler.post(new RequestFailedTask(this, msg));
    }
}
