/*
 * Response whose result is a list of navigation sites, each with a name, icon, link, id and type.
 * "is_hot" is read as an int flag, and resourcesId and resourceName are unannotated fields filled
 * by one of the constructors.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SiteNavigationResp extends CommonResponse<List<SiteNavigationResp.SiteNavigation>> {

    public static class SiteNavigation {

        @JSONField(name = "name")
        public String name;
        @JSONField(name = "icon")
        public String iconUrl;
        @JSONField(name = "link_url")
        public String linkUrl;
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "is_hot")
        public int hotType = 0;

        public int resourcesId;
        public String resourceName;

        public SiteNavigation() {
        }

        /**
         * Only the value 1 counts as hot; 0 and every other value return false.
         */
        public boolean isHotType() {
            return hotType == 1;
        }

        /**
         * Fills the icon URL form; id, type and resourcesId stay 0.
         */
        public SiteNavigation(String iconUrl, String name, String linkUrl) {
            this.name = name;
            this.linkUrl = linkUrl;
            this.iconUrl = iconUrl;
        }


        /**
         * Fills resourcesId instead of iconUrl, which stays null.
         */
        public SiteNavigation(int resourcesId, String name, String linkUrl) {
            this.name = name;
            this.linkUrl = linkUrl;
            this.resourcesId = resourcesId;
        }
    }
}
