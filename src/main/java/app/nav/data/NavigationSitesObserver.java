/*
 * Receives site navigation responses from an RxJava stream and loads their sites into the web
 * navigation adapter.
 */
package app.nav.data;

import com.bc.datalayer.model.SiteNavigationResp;
import com.lornelio.browser.nav.WebNavAdapter;

import app.base.util.CollectionUtils;
import app.text.TextBuilder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NavigationSitesObserver implements Observer<SiteNavigationResp> {

    public final WebNavAdapter adapter;

    public NavigationSitesObserver(WebNavAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }


    @Override
    public void onNext(SiteNavigationResp response) {
        // The adapter's sites are replaced and the list refreshed only for a zero errno with a
        // non-empty result; any other response leaves the sites already shown untouched.
        if (response.errno == 0) {
            if (!CollectionUtils.isEmpty(response.result)) {
                WebNavAdapter.setSites(adapter, response.result);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only handed to TextBuilder with an onError prefix, and the adapter keeps its
        // current data.
        TextBuilder.appendMessage(e, TextBuilder.create("onError:"));
    }

    @Override
    public void onComplete() {

    }

}
