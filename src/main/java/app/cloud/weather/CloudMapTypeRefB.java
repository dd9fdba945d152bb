/*
 * Gives fastjson the full Map<String, CloudResponse> type when CloudManager parses a string passed
 * to applyConfig.
 */
package app.cloud.weather;

import com.alibaba.fastjson.TypeReference;
import com.bc.datalayer.model.CloudResponse;

import java.util.Map;

public class CloudMapTypeRefB extends TypeReference<Map<String, CloudResponse>> {
    public final CloudManager manager;

    public CloudMapTypeRefB(CloudManager manager) {
        this.manager = manager;
    }
}
