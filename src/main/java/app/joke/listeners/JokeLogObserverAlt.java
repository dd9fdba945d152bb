/*
 * A second RxJava Observer for a CommonResponse from the joke adapter, with the same behavior as
 * JokeLogObserver. onSubscribe is empty. onNext, onError and onComplete each build an "LL"
 * tag-and-message array, and onError consumes the failure instead of passing it on.
 */
package app.joke.listeners;

import com.bc.datalayer.model.CommonResponse;
import com.lornelio.browser.joke.adapter.JokeAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer备选实现类
 */
public class JokeLogObserverAlt implements Observer<CommonResponse> {
    public final JokeAdapter adapter;
    
    public JokeLogObserverAlt(JokeAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onSubscribe(Disposable d) { }
    
    @Override
    public void onNext(CommonResponse response) {
        Object[] args = new Object[]{"LL", "onNext:" + response};
    }
    
    @Override
    public void onError(Throwable e) {
        Object[] args = new Object[]{"LL", "onError"};
    }
    
    @Override
    public void onComplete() {
        Object[] args = new Object[]{"LL", "onComplete"};
    }
}
