/*
 * Observer for a CommonResponse request made from the joke details screen. Each callback only
 * builds a local array that holds a tag and the event name, with the value appended on onNext. No
 * screen state or adapter data changes in any callback.
 */
package joke.ui;

import com.bc.datalayer.model.CommonResponse;
import com.lornelio.browser.joke.JokeDetailsActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DetailFollowObserver implements Observer<CommonResponse> {

    public final JokeDetailsActivity activity;

    public DetailFollowObserver(JokeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(CommonResponse value) {
        Object[] logArgs = {"LL", "onNext:" + value};
    }

    @Override
    public void onError(Throwable e) {
        Object[] logArgs = {"LL", "onError"};
    }

    @Override
    public void onComplete() {
        Object[] logArgs = {"LL", "onComplete"};
    }
}
