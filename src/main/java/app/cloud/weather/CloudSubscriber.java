/*
 * Receives the fetched CloudResponse and, when its result list has entries, replaces the owner's
 * whole config map with them. It then syncs, flags and saves through CloudManagerService.
 */
package app.cloud.weather;

import com.bc.datalayer.model.CloudResponse;

import app.base.util.CollectionUtils;
import app.text.TextBuilder;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CloudSubscriber implements Observer<CloudResponse> {
    public final CloudManagerService owner;
    public CloudSubscriber(CloudManagerService manager) {
        owner = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {
        TextBuilder.append("onSubscribe: ", d);
    }

    @Override
    public void onNext(CloudResponse resultResponse) {

        // A null response or an empty result changes nothing, so the previous configs stay in use;
        // errors likewise leave them.
        if (resultResponse != null && !CollectionUtils.isEmpty(resultResponse.result)) {
            List<Object> result = new java.util.ArrayList<Object>(resultResponse.result);
            if(result != null && result.size() > 0) {
                // 成功: 先清空数据，在put
                CloudManagerService.getCloudConfigs(owner).clear();
            }
            for (Object r : result) {
                // Each element must be a CloudResponse or the cast throws; with duplicate keys the
                // later entry wins.
                CloudResponse cloudResponse = (CloudResponse) r;
                CloudManagerService.getCloudConfigs(owner).put(cloudResponse.key, cloudResponse);
                String message = "onNext: " + cloudResponse.toString();
            }
            // The map is fully rebuilt before it is synced, flagged as loaded and saved.
            CloudManagerService.syncToRemote(owner);
            owner.configLoaded = true;
            CloudManagerService.saveToLocal(owner);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
