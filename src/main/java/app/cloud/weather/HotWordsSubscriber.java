/*
 * Receives the RxJava result of the hot-word fetch. When the response is usable, it replaces the
 * manager's list and pushes it to the service callback tagged SOURCE_SUBSCRIBE.
 */
package app.cloud.weather;

import com.alibaba.fastjson.JSON;
import com.bc.datalayer.model.HotWordsResp;

import app.base.util.CollectionUtils;
import app.notification.service.remote.RemoteNotificationService;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HotWordsSubscriber implements Observer<HotWordsResp> {
    public final HotWordsManager manager;

    public HotWordsSubscriber(HotWordsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(HotWordsResp response) {
        // Cleared first so that any delivery, usable or not, lets a later level 1 request fetch
        // again.
        HotWordsManager.setLoading(manager, false);
        // Only errno 0 with a non-empty result replaces the list; otherwise the old words stay.
        if (response.errno == 0 && !CollectionUtils.isEmpty(response.result)) {
            synchronized (HotWordsManager.getHotWords(manager)) {
                HotWordsManager.getHotWords(manager).clear();
                HotWordsManager.getHotWords(manager).addAll(response.result);
            }
            HotWordsManager.pushToService(manager, JSON.toJSONString(HotWordsManager.getHotWords(manager)), HotWordsManager.SOURCE_SUBSCRIBE);
        }
        // Runs for every delivered response, including rejected ones.
        RemoteNotificationService.getInstance().hide();
    }

    @Override
    public void onError(Throwable e) {
        // Clearing here lets the next level 1 request start a new fetch after a failure.
        HotWordsManager.setLoading(manager, false);
    }

    @Override
    public void onComplete() {

    }
}
