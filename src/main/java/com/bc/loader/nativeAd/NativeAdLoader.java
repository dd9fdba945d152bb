/*
 * Loads native ads for one placement id through an AdRequester and arms a timeout on the main
 * looper. Each non-null AdInfo in the result is wrapped in a NativeAdInfoImpl and delivered to the
 * NativeAdListener. The builder copies context, test mode, placement id, listener, timeout, count
 * and size into a new loader, and create() then starts the request. The timeout message races the
 * request callbacks. After the timeout has set timedOut, a late success only reports its timing
 * and a late failure is dropped. Load timings are reported as events together with the ad's ids
 * and type.
 */
package com.bc.loader.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bc.stats.AdStateManager;
import com.bc.event.EventTracker;
import com.bc.util.LogUtils;
import com.calvotro.loader.AdInfo;
import com.calvotro.loader.AdRequester;
import com.calvotro.loader.CloverApi;
import com.bc.loader.code.ErrorMessages;
import com.bc.loader.listener.NativeAdListener;
import com.bc.loader.opensdk.BCNativeAd;
import com.bc.loader.opensdk.BCNativeAdInfo;
import com.bc.loader.view.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeAdLoader extends AdView implements BCNativeAd {

    /**
     * Receives results. Set it through the builder or setListener before create(), because the
     * success path calls it without checking for null.
     */
    public NativeAdListener listener;

    public int width;
    public int height;

    /**
     * Milliseconds before timeout message 1 fires. A value of zero or below arms no timeout. The
     * builder overrides this only with a positive value, and its setter raises anything under 3000
     * to 3000.
     */
    public long timeout = 5000;
    /**
     * Number of ads requested. It stays 1 unless the builder's count is positive.
     */
    public int adCount = 1;
    // 是否广告请求超时
    public boolean timedOut = false;

    /**
     * Start and end times in wall-clock milliseconds. The start time is also passed to the
     * requester, and the end time is reset to 0 on each create() and set when a success arrives.
     * reportAdUseTime derives t1 and t3 from these two values.
     */
    public long requestStartTime = 0;
    public long requestEndTime = 0;

    /**
     * Main-looper handler whose message 1 is the request timeout. The request callbacks also post
     * their listener work here, so all listener calls run on the main thread.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // timedOut is set only when a listener exists. With no listener, a later
                    // success is still processed normally.
                    if (listener != null) {
                        listener.onAdFailed(ErrorMessages.getMessage(1001));
                        timedOut = true;
                    }

                    // On timeout the loading state is set true and event 101021 is reported with
                    // the placement id, whether or not a listener is set.
                    AdStateManager.getInstance().setLoading(true);
                    HashMap<String, Object> parameters = new HashMap<>();
                    parameters.put("adsense_posid", mPosId);
                    //请求超时的事件
                    EventTracker.reporter.report(mContext, 101021, parameters);
            }
        }
    };

    @Override
    public void create() {
        // Reset for each request, so one loader can call create() again. The loading state is set
        // false when the request starts.
        AdStateManager.getInstance().setLoading(false);
        timedOut = false;

        if (timeout > 0) {
            // For example, a timeout of 5000 delivers message 1 after 5 seconds unless a response
            // removes it first.
            timeoutHandler.sendEmptyMessageDelayed(1, timeout);
        }
        requestEndTime = 0;
        requestStartTime = System.currentTimeMillis();
        AdRequester requester = CloverApi.getInstance().getAdRequester(mPosId, new AdRequester.AdRequesterListener() {
            @Override
            public void onSuccess(String posId, final List<AdInfo> adInfos) {
                // Cancels the pending timeout first, then records the end time that t3 uses.
                timeoutHandler.removeMessages(1);
                requestEndTime = System.currentTimeMillis();
                timeoutHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread. If the timeout already fired, only the first
                        // ad's timing is reported, with code 1001, and the listener is not called.
                        if (timedOut) {
                            if (adInfos != null && !adInfos.isEmpty()) {
                                reportAdUseTime(adInfos.get(0), 1001);
                            }
                            return;
                        }
                        // A non-null but empty list still produces onAdSuccess with an empty list.
                        // Null entries are skipped, so three infos with one null yield two wrapped
                        // ads, each reported with code 0.
                        if (adInfos != null) {
                            List<BCNativeAdInfo> nativeAdInfoList = new ArrayList<>();
                            AdStateManager.getInstance().setLoading(true);
                            for (AdInfo info : adInfos) {
                                if (info == null) {
                                    continue;
                                }
                                NativeAdInfoImpl impl = new NativeAdInfoImpl();
                                impl.setAdData(info);
                                nativeAdInfoList.add(impl);
                                reportAdUseTime(info, 0);
                            }
                            listener.onAdSuccess(nativeAdInfoList);
                        } else {
                            listener.onAdFailed("ad info list is null");
                        }
                    }
                });

            }

            @Override
            public void onFailed(String posId, final String message) {
                timeoutHandler.removeMessages(1);
                // When the timeout has already fired, the failure is dropped before anything is
                // posted, so the listener hears only the timeout message.
                if(timedOut) return;
                timeoutHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdStateManager.getInstance().setLoading(true);
                        if (listener != null) {
                            listener.onAdFailed(message);
                        }
                    }
                });
            }
        }, false, width, height);
        // Type, start time and count are set before request(). The start time passed here is the
        // same one used for t1.
        requester.setRequestType(4);
        requester.setStartTime(requestStartTime);
        requester.setAdCount(adCount);
        requester.request();
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * 请使用 NativeAdBuilder 构造
     *
     * @param context 上下文
     */
    private NativeAdLoader(Context context) {
        super(context);
    }

    /**
     * 广告上报使用速度
     *
     * @param adInfo 广告信息
     */
    private void reportAdUseTime(AdInfo adInfo, int code) {
        if (adInfo == null) {
            LogUtils.logError("NativeAd", "eventAdUseTime adInfo is null");
            return;
        }
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("ad_posid", mPosId);
        parameters.put("app_pkg", mContext.getPackageName());
        fillAdParams(adInfo, parameters);
        long loadStatTime = adInfo.getLoadStartTime();
        long loadEndTime = adInfo.getLoadEndTime();
        // t1 is load start minus request start, t2 is the load duration, and t3 is request end
        // minus load end. For example, a request at 1000, a load from 1200 to 1700 and an end at
        // 1750 give t1 200, t2 500 and t3 50. Negative differences are left out of the event.
        long t1 = loadStatTime - requestStartTime;//pos request to ad request
        long t2 = loadEndTime - loadStatTime;//ad load 速度
        long t3 = requestEndTime - loadEndTime;//pos response and notify view
        parameters.put("code", code);
        if (t1 >= 0) {
            parameters.put("t1", t1);
        }
        if (t2 >= 0) {
            parameters.put("t2", t2);
        }
        if (t3 >= 0) {
            parameters.put("t3", t3);
        }
        // Event 10131 carries the placement id, the package name, the ad fields and the timings.
        // Its code is 0 for ads that were delivered and 1001 for an ad that arrived after the
        // timeout.
        EventTracker.reporter.report(mContext, 10131, parameters);
    }

    /**
     * Adds the ad id, request id, "trans_data" extra and ad type. Does nothing if either argument
     * is null.
     */
    private void fillAdParams(AdInfo adInfo, HashMap map) {
        if (map == null || adInfo == null) {
            return;
        }
        // ad_id：广告ID
        // ad_request_id： 请求ID
        // trans_data：广告内部数据
        // ad_type：广告类型
        map.put("ad_id", adInfo.getAdId());
        map.put("ad_request_id", adInfo.getRequestId());
        map.put("trans_data", adInfo.getExtra("trans_data"));
        map.put("ad_type", adInfo.getAdType());
    }


    /**
     * Builder fields start at null or 0. buildAd treats a zero timeout or count as "keep the
     * loader defaults", which are 5000 ms and 1 ad, while width and height are copied as given.
     */
    public static class NativeAdBuilder extends AdView.Builder implements BCNativeAd.Builder {
        public NativeAdBuilder(Context context) {
            super(context);
        }

        public NativeAdListener listener;
        public long timeout;
        public int adCount;

        public int width;
        public int height;

        @Override
        public void setAdCount(int count) {
            adCount = count;
        }

        @Override
        public void setAdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void setListener(NativeAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void setTimeout(long time) {
            // Any requested timeout under 3000 ms, including 0 or a negative value, becomes 3000.
            // For example, setTimeout(1000) stores 3000.
            if (time < 3000) {
                timeout = 3000;
                return;
            }
            timeout = time;
        }

        /**
         * Creates the loader through the private constructor and copies the context, test mode and
         * placement id inherited from the base builder.
         */
        public NativeAdLoader buildAd() {
            NativeAdLoader loader = new NativeAdLoader(context);
            loader.mContext = context;
            loader.mTestMode = testMode;
            loader.mPosId = posId;
            loader.listener = listener;
            if (timeout > 0)
                loader.timeout = timeout;
            if (adCount > 0)
                loader.adCount = adCount;
            loader.width = width;
            loader.height = height;

            return loader;
        }

        @Override
        public BCNativeAd build() {
            return buildAd();
        }
    }
}
