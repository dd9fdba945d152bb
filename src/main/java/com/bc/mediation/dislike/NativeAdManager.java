/*
 * Runs a prioritised waterfall load for one native ad position and keeps the ads it has delivered.
 * load() gets priority-ordered groups of wrappers from the factory, startLoadingWrappers prepares
 * every wrapper of the current group on the UI thread, and a wrapper callback or a timeout moves a
 * cursor through the group in index order and then on to the next group. The first wrapper that is
 * ready with non-null info is turned into an expiring BcNativeAd, stored in adToWrapper for later
 * rendering, and reported to the listener. The loading flag, priorityIndex, currentWrapper and
 * currentLoadId make up the state that the callbacks, the timer and load() share.
 */
package com.bc.mediation.dislike;

import android.content.Context;
import android.view.View;

import com.bc.mediation.ad.factory.AdLoaderFactory;
import com.bc.mediation.core.LogConfig;
import com.bc.mediation.core.TaskExecutor;
import com.bc.mediation.core.TrackingReporter;
import com.bc.mediation.sdk.BcAds;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.NativeAdListener;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.bean.NativeAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdManager {
    public Context context;
    public String posId;
    public String managerId;
    /**
     * Set at the start of each load and cleared on delivery, on final failure and on exceptions;
     * while it is set, another load() fails at once with "2006".
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public NativeAdListener listener;
    /**
     * Outer list is ordered by priority and indexed by priorityIndex; inner list order is the
     * fallback order, and each wrapper's result code is set to its index in that list.
     */
    public List<List<NativeAdWrapper>> wrapperGroups = new ArrayList<>();

    public int priorityIndex;
    /**
     * Only callbacks or timeouts for this wrapper move the waterfall forward; other wrappers in
     * the group just record their own ready/used state.
     */
    public NativeAdWrapper currentWrapper;
    /**
     * Non-null once an ad has been delivered for the current run, which makes later wrapper
     * callbacks and timeouts return early.
     */
    public NativeAdWrapper loadedWrapper;
    /**
     * When false, neither success nor failure reaches the listener or the user-level tracking,
     * though the loading flag is still reset.
     */
    public boolean notifyOnLoad;
    public String currentLoadId;
    public long loadStartTime;
    public List<ViewBinder> viewBinders;

    /**
     * Every ad handed out, mapped to the wrapper that renders it; entries outlive later load()
     * runs and are removed only by isAdValid after expiry or by destroy.
     */
    public Map<BcNativeAd, NativeAdWrapper> adToWrapper = new HashMap<>();
    public BcNativeAd currentAd;

    public NativeAdManager(Context context, String posId, NativeAdListener listener, List<ViewBinder> viewBinders, boolean notifyOnLoad) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.viewBinders = viewBinders;
        this.notifyOnLoad = notifyOnLoad;
        this.managerId = UUID.randomUUID().toString();
    }

    public String getManagerId() {
        return managerId;
    }

    /**
     * Returns the id of this load attempt; when a load is already running, a fresh id is reported
     * as failed and returned but never stored in currentLoadId.
     */
    public String load() {
        try {
            if (LogConfig.enabled) {
                String msg = "NativeAdManager load" + " pos_id:" + this.posId + ",managerId:" + this.managerId;
            }

            String loadId = UUID.randomUUID().toString();
            if(loading.get()) {
                notifyFail("2006",loadId);
                return loadId;
            }
            loading.set(true);
            currentLoadId = loadId;
            loadStartTime = System.currentTimeMillis();

            // Releases the previous run's wrappers, except the one behind the delivered ad,
            // because adToWrapper still points to it for rendering.
            if (wrapperGroups != null && !wrapperGroups.isEmpty()) {
                for (List<NativeAdWrapper> warpperGroup : wrapperGroups) {
                    for (NativeAdWrapper wrapper : warpperGroup) {
                        if (wrapper != null && wrapper != loadedWrapper) {
                            wrapper.release();
                        }
                    }

                    warpperGroup.clear();
                }

                wrapperGroups.clear();
            }

            wrapperGroups = AdLoaderFactory.instance.createAdAdapters(context, currentLoadId, posId, this);
            // No wrapper configured for this position ends the load with "2005".
            if (wrapperGroups.isEmpty()) {
                loading.set(false);
                notifyFail("2005", currentLoadId);
                return currentLoadId;
            }

            // The cursor is reset only after the old groups are released, because the release step
            // above compares wrappers against the old loadedWrapper.
            priorityIndex = 0;
            currentWrapper = null;
            loadedWrapper = null;
            currentAd = null;

            TrackingReporter.trackLoad(context, currentLoadId, posId, "original_adv");
            // Work continues on the UI thread, so load() returns before any result; the outcome
            // arrives through the listener.
            startLoadingWrappers();

            return currentLoadId;
        } catch (Throwable e) {
            loading.set(false);
            notifyFail("2004", currentLoadId);
        }

        return currentLoadId;
    }

    /**
     * Prepares every wrapper of the group at priorityIndex, then arms the timeout only for the
     * first one, which becomes currentWrapper.
     */
    private void startLoadingWrappers() {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NativeAdWrapper> wrappers = wrapperGroups.get(priorityIndex);
                    for (int i = 0; i < wrappers.size(); i++) {
                        NativeAdWrapper wrapper = wrappers.get(i);
                        // Only index 0 becomes current; the others are prepared at the same time,
                        // and if they finish first they stay ready until loadNextWrapper reaches
                        // them.
                        if (i == 0) {
                            currentWrapper = wrapper;

                            if (LogConfig.enabled) {
                                String msg = "current_warpper" + " pos_id:" + posId + ",managerId:" + managerId + ",name:" + wrapper.getName();
                            }
                        }

                        if (LogConfig.enabled) {
                            String msg = "start load adWarpper" + " pos_id:" + posId + ",managerId:" + managerId + ",name:" + wrapper.getName();
                        }

                        // The result code stores the wrapper's index in its group, and
                        // loadNextWrapper resumes scanning from that index plus one.
                        wrapper.setResultCode(i);
                        wrapper.setViewBinders(viewBinders);
                        wrapper.setLoadTime(System.currentTimeMillis());
                        TrackingReporter.trackMload(context, currentLoadId, wrapper.getConfig());
                    }

                    scheduleLoadTimeout(currentWrapper.getConfig().getLoadTimeout());
                } catch (Throwable e) {
                    loading.set(false);
                    notifyFail("2004", currentLoadId);
                }
            }
        });
    }

    /**
     * Each loaded callback marks the wrapper ready, or used if its cache has already expired; only
     * a callback from currentWrapper can deliver or move the waterfall on.
     */
    public synchronized void onWrapperLoaded(NativeAdWrapper wrapper) {
        try {
            if (LogConfig.enabled) {
                String msg = "onADLoaded adWarpper" + " pos_id:" + posId + ",managerId:" + managerId + ",loadId:" + wrapper.getPlacementId() + ",name:" + wrapper.getName();
            }

            TrackingReporter.trackMloadSuccess(context, wrapper.getPlacementId(), wrapper.getConfig(), wrapper.getLoadTime());
            if (wrapper.isCacheExpired()) {
                wrapper.markUsed();
            } else {
                wrapper.markReady();
            }

            // A wrapper that finishes after delivery keeps its ready state, but nothing more is
            // done with it.
            if (loadedWrapper != null) {
                return;
            }

            if (currentWrapper == wrapper) {
                if (wrapper.isReady()) {
                    NativeAdInfo adWarpper = wrapper.getNativeAdInfo();
                    if (adWarpper != null) {
                        notifyReady(wrapper, adWarpper);
                        return;
                    } else {
                        if (LogConfig.enabled) {
                            String msg = "adWarpper getNativeAdInfo is null" + " pos_id:" + posId + ",managerId:" + managerId + ",name:" + wrapper.getName();
                        }

                        wrapper.markUsed();
                    }
                }
                // The current wrapper finished without a usable ad (expired cache or null info),
                // so the next one is tried.
                loadNextWrapper();
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Makes the wrapper the delivered one and builds the ad with expiry now plus cacheSeconds×1000
     * ms; for example cacheSeconds 1800 gives now + 1,800,000 ms.
     */
    private void notifyReady(NativeAdWrapper wrapper, NativeAdInfo adWarpper) {
        if (LogConfig.enabled) {
            String msg = "readyCallback adWarpper" + " pos_id:" + posId + ",managerId:" + managerId + ",loadId:" + wrapper.getPlacementId() + ",name:" + wrapper.getName();
        }

        TrackingReporter.trackLoadSuccess(context, wrapper.getPlacementId(), wrapper.getConfig(), loadStartTime);

        loadedWrapper = wrapper;
        long expire_time = System.currentTimeMillis() + loadedWrapper.getConfig().getCacheSeconds() * 1000;
        currentAd = new BcNativeAd(wrapper.getPlacementId(),managerId, adWarpper, expire_time, wrapper.getName(),wrapper.isAttached);
        adToWrapper.put(currentAd,wrapper);

        // Cleared before the listener runs, so a listener that calls load() again is not rejected
        // with "2006".
        loading.set(false);
        if (notifyOnLoad) {
            TrackingReporter.trackUserLoadSuccess(context, currentAd.getLoadId(), posId, "original_adv");
            if (listener != null) {
                listener.onADLoad(currentAd, currentAd.getLoadId());
            }
        }
    }

    /**
     * A failure always marks the wrapper used, so loadNextWrapper skips it; only a failure of
     * currentWrapper moves the waterfall on.
     */
    public synchronized void onWrapperFailed(NativeAdWrapper wrapper, String errorMsg) {
        try {
            if (LogConfig.enabled) {
                String msg = "onADFail adWarpper" + " pos_id:" + posId + ",managerId:" + managerId + ",loadId:" + wrapper.getPlacementId() + ",name:" + wrapper.getName() + ",error message :" + errorMsg;
            }

            TrackingReporter.trackMloadError(context, wrapper.getPlacementId(), wrapper.getConfig(), errorMsg);
            wrapper.markUsed();

            if (loadedWrapper != null) {
                return;
            }

            if (currentWrapper == wrapper) {
                loadNextWrapper();
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Codes used here: "2006" busy, "2005" no wrappers, "2004" exception, "2001" every group
     * exhausted; the listener hears of them only when notifyOnLoad is set.
     */
    private void notifyFail(String errorCode, String loadId) {
        if (LogConfig.enabled) {
            String msg = "failCallback" + " pos_id:" + posId + ",managerId:" + managerId + ",loadId:" + loadId + ",msg :" + errorCode;
        }

        if (notifyOnLoad) {
            TrackingReporter.trackUserLoadError(context, loadId, posId, "original_adv", errorCode);
            if (listener != null) {
                listener.onADFail(errorCode, loadId);
            }
        }
    }

    /**
     * Needs a non-null currentWrapper, whose result code sets the start of the scan; e.g. in a
     * group of 3, a failure at index 0 scans indexes 1 and 2.
     */
    private void loadNextWrapper() {
        if (LogConfig.enabled) {
            String msg = "loadNextWarpper" + " pos_id:" + posId + ",managerId:" + managerId;
        }

        List<NativeAdWrapper> wrappers = wrapperGroups.get(priorityIndex);
        int i = currentWrapper.getResultCode() + 1;
        currentWrapper = null;
        for (; i < wrappers.size(); i++) {
            NativeAdWrapper wrapper = wrappers.get(i);
            // A wrapper that loaded in the background while it was not current is delivered at
            // once without waiting.
            if (wrapper.isReady()) {
                NativeAdInfo adWarpper = wrapper.getNativeAdInfo();
                if (adWarpper != null) {
                    if (LogConfig.enabled) {
                        String msg = "loadNextWarpper have ready warpper" + " pos_id:" + posId + ",managerId:" + managerId + ",name:" + wrapper.getName();
                    }
                    notifyReady(wrapper, adWarpper);
                    return;
                } else {
                    if (LogConfig.enabled) {
                        String msg = "adWarpper getNativeAdInfo is null" + " pos_id:" + posId + ",managerId:" + managerId + ",name:" + wrapper.getName();
                    }

                    wrapper.markUsed();
                }
            } else {
                // The first wrapper that is neither used nor expired becomes current; break leaves
                // the later ones for following rounds.
                if (!wrapper.isUsed() && !wrapper.isCacheExpired()) {
                    currentWrapper = wrapper;

                    if (LogConfig.enabled) {
                        String msg = "current_warpper" + " pos_id:" + posId + ",managerId:" + managerId + ",name:" + wrapper.getName();
                    }
                    break;
                }
            }

        }

        if (currentWrapper != null) {
            // The timer delay here is the new current wrapper's remaining cache time, not its
            // configured load timeout.
            scheduleLoadTimeout(currentWrapper.getRemainingCacheTime());
        } else {
            if (LogConfig.enabled) {
                String msg = "load all fail and load next priority" + " pos_id:" + posId + ",managerId:" + managerId;
            }

            // Every wrapper in this group is done, so the next priority group is prepared from its
            // index 0.
            if ((priorityIndex + 1) < wrapperGroups.size()) {
                if (LogConfig.enabled) {
                    String msg = "have next priority" + " pos_id:" + posId + ",managerId:" + managerId;
                }
                priorityIndex++;

                startLoadingWrappers();
            } else {
                if (LogConfig.enabled) {
                    String msg = "have not next priority" + " pos_id:" + posId + ",managerId:" + managerId;
                }

                // No group is left, so the whole load fails with "2001".
                TrackingReporter.trackLoadError(context, currentLoadId, posId, "original_adv", "all ads load error");
                loading.set(false);
                notifyFail("2001", currentLoadId);
            }

        }

    }

    /**
     * Runs on the scheduler thread; it acts only if the load id, wrapper id and priority captured
     * when the timer was armed still match the live state.
     */
    private synchronized void onLoadTimeout(final String loadId, final String warpperId, final String warpperName, final int currentPriority) {
        try {
            if (LogConfig.enabled) {
                String msg = "load time out" + " pos_id:" + posId + ",managerId:" + managerId + ",name:" + warpperName;
            }

            if (currentWrapper == null) {
                if (LogConfig.enabled) {
                    String msg = "load time out current_warpper is null" + " pos_id:" + posId + ",managerId:" + managerId;
                }

                return;
            }

            // A mismatch means the waterfall has moved on since this timer was armed, so this
            // stale timeout is dropped.
            if (!loadId.equals(currentLoadId) || !warpperId.equals(currentWrapper.getConfig().getId()) || currentPriority != priorityIndex) {
                if (LogConfig.enabled) {
                    String msg = "load time out current_warpper changed" + " pos_id:" + posId + ",managerId:" + managerId;
                }
                return;
            }

            if (loadedWrapper != null) {
                if (LogConfig.enabled) {
                    String msg = "load time out has loaded ignore else" + " pos_id:" + posId + ",managerId:" + managerId;
                }

                return;
            }

            loadNextWrapper();
        } catch (Throwable e) {
            loading.set(false);
            notifyFail("2004", currentLoadId);
        }
    }

    /**
     * Captures the current load id, wrapper id and priority at scheduling time so onLoadTimeout
     * can tell whether the timer has gone stale.
     */
    private void scheduleLoadTimeout(long timeout) {
        final String loadId = currentLoadId;
        final String warpperId = currentWrapper.getConfig().getId();
        final String warpperName = currentWrapper.getConfig().getName();
        final int priority = priorityIndex;

        if (LogConfig.enabled) {
            String msg = "loadTiming" + " pos_id:" + posId + ",managerId:" + managerId + ",name:" + warpperName;
        }

        TaskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                onLoadTimeout(loadId, warpperId, warpperName, priority);
            }
        }, timeout, TimeUnit.MILLISECONDS);
    }


    /**
     * Releases wrappers behind handed-out ads and every wrapper still in the groups, and drops
     * context and listener; each step runs under one catch, so an exception skips the rest.
     */
    public void destroy() {
        try {
            if (LogConfig.enabled) {
                String msg = "NativeAdManager destroy" + " pos_id:" + this.posId + ",managerId:" + this.managerId;
            }

            context = null;
            listener = null;

            currentWrapper = null;
            loadedWrapper = null;

            currentAd = null;
            viewBinders = null;

            if(adToWrapper != null && !adToWrapper.isEmpty()) {
                for(Map.Entry<BcNativeAd, NativeAdWrapper> entry : adToWrapper.entrySet()) {
                    if(entry.getValue() != null){
                        entry.getValue().release();
                    }
                }
                adToWrapper.clear();
            }

            if (wrapperGroups != null && !wrapperGroups.isEmpty()) {
                for (List<NativeAdWrapper> warpperGroup : wrapperGroups) {
                    for (NativeAdWrapper wrapper : warpperGroup) {
                        if (wrapper != null) {
                            wrapper.release();
                        }
                    }
                    warpperGroup.clear();
                }

                wrapperGroups.clear();
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Returns the last delivered ad only before its expiry time; unlike isAdValid, it removes
     * nothing.
     */
    public BcNativeAd getValidAd() {
        if (currentAd != null && System.currentTimeMillis() < currentAd.getExpire_time()) {
            return currentAd;
        }

        return null;
    }

    public void clearCurrentAd() {
        currentAd = null;
    }


    /**
     * First removes every expired entry, releasing its wrapper, then checks membership; any
     * exception gives false.
     */
    public synchronized boolean isAdValid(BcNativeAd ad) {
        try {
            if(adToWrapper == null || adToWrapper.isEmpty()) {
                return false;
            }

            // Expired keys are collected and removed after the loop, because removing them while
            // iterating the entry set would throw ConcurrentModificationException.
            List<BcNativeAd> invalidAdList = new ArrayList<>();
            for(Map.Entry<BcNativeAd, NativeAdWrapper> entry : adToWrapper.entrySet()) {
                if(System.currentTimeMillis() > entry.getKey().getExpire_time()) {
                    if(entry.getValue() != null) {
                        entry.getValue().release();
                    }

                    invalidAdList.add(entry.getKey());
                }
            }

            for(BcNativeAd invalidAd : invalidAdList){
                adToWrapper.remove(invalidAd);
            }

            if(adToWrapper.containsKey(ad)) {
                if (LogConfig.enabled) {
                    String msg = "NativeAdManager isAdValid return true" + " pos_id:" + posId + ",managerId:" + managerId;
                }

                return true;
            }else{
                if (LogConfig.enabled) {
                    String msg = "NativeAdManager isAdValid return false" + " pos_id:" + posId + ",managerId:" + managerId;
                }

                return false;
            }
        } catch (Throwable e) {
            // ignored
        }

        if (LogConfig.enabled) {
            String msg = "NativeAdManager isAdValid return false" + " pos_id:" + posId + ",managerId:" + managerId;
        }

        return false;
    }


    /**
     * Returns null for an expired or unknown ad or on any exception; otherwise the mapped wrapper
     * renders with this manager's view binders.
     */
    public View getNativeAdView(BcNativeAd ad, View convertView) {
        try {
            if(!isAdValid(ad)){
                return null;
            }

            NativeAdWrapper wrapper = adToWrapper.get(ad);
            if (LogConfig.enabled) {
                String msg = wrapper.getName() + ",getNativeAdView" + " pos_id:" + posId + ",managerId:" + managerId + ",loadId:" + wrapper.getPlacementId();
            }

            return wrapper.renderView(ad, viewBinders, convertView);
        } catch (Throwable e) {
            // ignored
        }

        return null;
    }

    /**
     * Called by a wrapper when its ad is shown; the listener gets the wrapper's placement id.
     */
    public void reportImpression(NativeAdWrapper wrapper) {
        try {
            if (LogConfig.enabled) {
                String msg = "impression adWarpper" + " pos_id:" + posId + ",managerId:" + managerId + ",loadId:" + wrapper.getPlacementId() + ",name:" + wrapper.getName();
            }

            TrackingReporter.trackImpression(context, wrapper.getPlacementId(), wrapper.getConfig());
            if (listener != null) {
                listener.onImpression(wrapper.getPlacementId());
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Called by a wrapper on click; tracked and forwarded with the placement id, like impressions.
     */
    public void reportClick(NativeAdWrapper wrapper) {
        try {
            if (LogConfig.enabled) {
                String msg = "click adWarpper" + " pos_id:" + posId + ",managerId:" + managerId + ",loadId:" + wrapper.getPlacementId() + ",name:" + wrapper.getName();
            }

            TrackingReporter.trackClick(context, wrapper.getPlacementId(), wrapper.getConfig());
            if (listener != null) {
                listener.onClick(wrapper.getPlacementId());
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Called from the dislike button that bindDislikeButton wires up; tracked and forwarded with
     * the placement id.
     */
    public void reportDislike(NativeAdWrapper wrapper) {
        try {
            if (LogConfig.enabled) {
                String msg = "dislike adWarpper" + " pos_id:" + posId + ",managerId:" + managerId + ",loadId:" + wrapper.getPlacementId() + ",name:" + wrapper.getName();
            }

            TrackingReporter.trackDislike(context, wrapper.getPlacementId(), wrapper.getConfig());
            if (listener != null) {
                listener.onADDislike(wrapper.getPlacementId());
            }
        } catch (Throwable e) {
            // ignored
        }
    }
}
