/*
 * Subclasses fastjson's TypeReference so the Map<String, CloudResponse> type survives erasure, and
 * holds a CloudManagerService reference.
 */
package app.cloud.weather;

import com.alibaba.fastjson.TypeReference;
import com.bc.datalayer.model.CloudResponse;

import java.util.Map;

public class CloudMapTypeRefC extends TypeReference<Map<String, CloudResponse>> {
    public final CloudManagerService manager;

    public CloudMapTypeRefC(CloudManagerService manager) {
        this.manager = manager;
    }
}
