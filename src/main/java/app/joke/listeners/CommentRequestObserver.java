/*
 * RxJava Observer for a CommonResponse request made from the comment adapter. Each callback except
 * onError calls one static CommentAdapter getter. onError consumes the failure, so a failed
 * request ends here without any visible effect.
 */
package app.joke.listeners;

import com.bc.datalayer.model.CommonResponse;
import com.lornelio.browser.joke.adapter.CommentAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 评论请求回调监听
 */
public class CommentRequestObserver implements Observer<CommonResponse> {
    
    public final CommentAdapter adapter;
    
    public CommentRequestObserver(CommentAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onSubscribe(Disposable d) {
        CommentAdapter.getTag();
    }
    
    @Override
    public void onNext(CommonResponse response) {
        CommentAdapter.getLogTag();
    }
    
    @Override
    public void onError(Throwable e) {
        // 网络请求失败，忽略
    }
    
    @Override
    public void onComplete() {
        CommentAdapter.getClassTag();
    }
}
