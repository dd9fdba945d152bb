/*
 * RxJava observer that applies a hot-word response to a HomeSearchView: the stored list is
 * replaced, shuffled in place and redrawn. Subscription, errors and completion are ignored.
 */
package app.browser.ui;

import com.bc.datalayer.model.HotWordsResp;
import com.lornelio.browser.view.HomeSearchView;

import app.base.util.CollectionUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;

public class HotWordsObserver implements Observer <HotWordsResp> {

    public final HomeSearchView owner;
    public HotWordsObserver(HomeSearchView homeSearchView) {
        owner = homeSearchView;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(HotWordsResp resp) {
        // Only errno 0 with a non-empty result replaces the words; any other response keeps the
        // current list.
        if (resp.errno == 0) {
            if (!CollectionUtils.isEmpty(resp.result) ) {
                HomeSearchView.setHotWords(owner, resp.result);
                Collections.shuffle(HomeSearchView.getHotWords(owner));
                HomeSearchView.refreshHotWords(owner);
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
