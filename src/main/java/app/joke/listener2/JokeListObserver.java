package app.joke.listener2;

import android.widget.Toast;

import com.bc.datalayer.model.JokeListResponse;
import com.lornelio.browser.R;
import com.lornelio.browser.joke.fragment.JokeFragment;

import java.util.List;

import app.base.util.CollectionUtils;
import app.joke.ad.AdController;
import app.joke.util.JokePrefs;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 笑话列表请求回调
 */
public class JokeListObserver implements Observer<JokeListResponse> {

    public final JokeFragment fragment;

    public JokeListObserver(JokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JokeListResponse response) {
        if (fragment.adapter == null) {
            return;
        }
        if (response == null || CollectionUtils.isEmpty(response.result)) {
            if (fragment.loadingMore) {
                fragment.adapter.loadMoreEnd();
            } else {
                // 当前页已经没有数据，从随机页重新开始
                JokeFragment.initRandomPageFor(fragment);
                if (fragment.refreshLayout != null) {
                    fragment.refreshLayout.finishRefresh();
                }
            }
            return;
        }
        List<JokeListResponse> list = AdController.insertAds(response.result);
        AdController.loadAd2();
        fragment.page++;
        JokePrefs.putInt(fragment.getContext(), "sp_key_joke_request_page_index" + fragment.fragmentType, fragment.page);
        if (fragment.loadingMore) {
            fragment.adapter.addData(list);
            fragment.adapter.loadMoreComplete();
        } else {
            fragment.adapter.setNewData(list);
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.finishRefresh();
            }
            fragment.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.loading = false;
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext().getApplicationContext(), R.string.refresh_failed, Toast.LENGTH_SHORT).show();
        }
        if (fragment.adapter == null) {
            return;
        }
        if (fragment.loadingMore) {
            fragment.adapter.loadMoreFail();
        } else if (fragment.refreshLayout != null) {
            fragment.refreshLayout.finishRefresh(false);
        }
        if (fragment.adapter.getData().isEmpty()) {
            JokeFragment.applyEmptyViewFor(fragment);
        }
    }

    @Override
    public void onComplete() {
        fragment.loading = false;
        fragment.loadingMore = false;
        if (fragment.adapter != null && fragment.adapter.getData().isEmpty()) {
            JokeFragment.applyEmptyViewFor(fragment);
        }
    }
}
