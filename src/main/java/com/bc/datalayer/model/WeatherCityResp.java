package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Answer of the city search of the weather card (/mpage/page/search_city_list).
 */
public class WeatherCityResp extends CommonResponse<List<WeatherCityResp.City>> {

    public static class City {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "province")
        public String province;
        @JSONField(name = "country")
        public String country;
        @JSONField(name = "key")
        public String key;
    }
}
