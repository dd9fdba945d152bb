/*
 * Second stage of the alert flow: receives the alert body fetched with the key from its parent
 * CityKeyWarningObserver and hands it to that parent's callback.
 */
package app.weather;

import android.text.TextUtils;

import app.text.TextBuilder;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 天气预警 获取天气预警
 * 通过城市key请求天气预警，并把结果交给回调
 * @see CityKeyWarningObserver 天气预警 通过城市Key请求预警
 */

public class WarningObserver implements Observer<String> {

    public final CityKeyWarningObserver parent;

    public WarningObserver(CityKeyWarningObserver parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * 预警获取成功
     * @param s 预警信息
     */
    @Override
    public void onNext(String s) {
        Object[] objects = {"dev", TextBuilder.build("获取天气预警：", s)};
        //预警数据不为空，回调
        if (!TextUtils.isEmpty(s)) {
            if (parent.callback != null) {
                parent.callback.onCityKeyReceived(s);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Object[] objects1 = {"dev",TextBuilder.build("获取天气预警 请求失败：").append(e.getMessage()).toString()};
        // Request failures report through the same callback as the city key stage.
        if (parent.callback!= null) {
            parent.callback.onFailed();
        }

    }

    @Override
    public void onComplete() {

    }
}
