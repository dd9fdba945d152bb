/*
 * Holds one feed item as parsed from the server. It can be a news article or an ad. Article fields
 * use the server's snake_case names. Ad items also carry an ad id and type plus a LogExtra with
 * the ad app credentials, display settings and source. Accessors return an empty string instead of
 * null for several ids, so callers can use them without null checks.
 */
package com.hs.feed.model.entity;

import java.util.List;

public class BCNews {
    public boolean is_stick;
    public long halfShow;

    public void setHalfShow(long halfShow) {
        this.halfShow = halfShow;
    }

    public long getHalfShow() {
        return halfShow;
    }

    /**
     * Ad metadata: app credentials, ad type, display settings, source and link type.
     */
    public static class LogExtra {
        public String appId;
        public String appKey;
        public int adType;
        public AdDisplayConfig settings;
        public AdSourceInfo source;
        public int urlType;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public AdDisplayConfig getSettings() {
            return settings;
        }

        /** 下载类广告的应用信息（服务端 download_info，解析在 settings 中） */
        public AdDisplayConfig getDownloadInfo() {
            return settings;
        }

        public int getUrlType() {
            return urlType;
        }

        public int getAdType() {
            return adType;
        }

        public boolean isEaAd() {
            // The literal is on the left of equals, so a null code yields false instead of a
            // NullPointerException; a missing source also yields false.
            return source != null && "dongfang".equals(source.code);
        }

        /**
         * One object serves two purposes: its display fields also carry download data, read back
         * through the download getters below.
         */
        public static class AdDisplayConfig {
            public boolean showTitle;
            public boolean showDesc;
            public String buttonText;
            public String style;
            public String label;
            public String linkUrl;
            public String tag;
            public boolean showButton;
            public boolean clickable;
            public int width;

            public int height;

            public int minCount;

            public int maxCount;

            public boolean autoPlay;

            public boolean loop;

            public boolean muted;

            public boolean isShowTitle() {
                return showTitle;
            }

            public boolean isShowDesc() {
                return showDesc;
            }

            public String getButtonText() {
                return buttonText;
            }

            public int getWidth() {
                return width;
            }

            public boolean isClickable() {
                return clickable;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public boolean isShowButton() {
                return showButton;
            }

            public String getLabel() {
                return label;
            }

            public int getHeight() {
                return height;
            }

            public boolean isAutoPlay() {
                return autoPlay;
            }

            public boolean isMuted() {
                return muted;
            }

            public boolean isLoop() {
                return loop;
            }

            public int getMaxCount() {
                return maxCount;
            }

            public int getMinCount() {
                return minCount;
            }

            public String getTag() {
                return tag;
            }

            // download_info 的字段（解析时存放在上面的字段里："url" -> tag，"package_name" -> label，
            // "app_version" -> style，"md5" -> linkUrl，"app_detail_url" -> buttonText，"size" -> minCount）
            public String appName;
            public String developer;
            public String permissionsUrl;
            public String privacyUrl;
            public int versionCode;
            public long updateTime;
            public long downloadCount;
            public String appIconUrl;
            public float appScore;

            /**
             * The getters from here to getAppSize read the display fields under the mapping above,
             * so any change to tag, label, style, linkUrl, buttonText or minCount also changes the
             * download values.
             */
            public String getDownloadUrl() {
                return tag;
            }

            public String getPackageName() {
                return label;
            }

            public String getVersionName() {
                return style;
            }

            public String getApkMd5() {
                return linkUrl;
            }

            public String getAppIntroUrl() {
                return buttonText;
            }

            public long getAppSize() {
                // The int minCount is widened to long; a minCount of 2048 returns 2048L.
                return minCount;
            }

            public String getAppName() {
                return appName;
            }

            public String getDeveloper() {
                return developer;
            }

            public String getPermissionsUrl() {
                return permissionsUrl;
            }

            public String getPrivacyUrl() {
                return privacyUrl;
            }

            public int getVersionCode() {
                return versionCode;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public long getDownloadCount() {
                return downloadCount;
            }

            public String getAppIconUrl() {
                return appIconUrl;
            }

            public float getAppScore() {
                return appScore;
            }
        }

        public static class AdSourceInfo {
            public String id;

            // 广告源code
            public String code;

            public String name;

            public String icon;

            public String url;

            public String extra;
        }
    }

    /**
     * One tracking event, with its id, type, value and count.
     */
    public static class TrackEvent {
        public String eventId;
        public String eventType;
        public String value;
        public int count;
    }

    public String item_id;
    public String title;
    public String share_url;
    public String source;
    public long publish_time;
    public long cover_mode;
    public String n_abstract;
    public long t;
    public boolean has_video;
    public List<ImageInfo> cover_image_list;
    public String contentSource;
    public String channel;
    /**
     * 15 × 60 × 1000 = 900000 milliseconds, or fifteen minutes, unless parsing sets another value.
     */
    public long refresh_interval = 15 * 60 * 1000;
    /**
     * Defaults to 20 when the server does not send a value.
     */
    public int show_rate = 20;
    public String req_id;
    public String qid;
    public String bid;
    public String article_url;
    public int video_duration;
    public String publisher;
    public List<String> filter_words;
    public List<TrackEvent> track_event;
    /**
     * Starts false for each new item.
     */
    public boolean is_click = false;
    public String exp_ids;
    public String detailSource;
    public String detailStyle;
    // 广告位id
    public String ad_id;
    // 广告按钮文案
    public String ad_btntxt;
    public int ad_type;
    public LogExtra log_extra;

    public String getExp_ids() {
        return exp_ids;
    }

    public String getAdAppId() {
        // Falls back to an empty string when log_extra or its app id is null; getAdAppKey below
        // follows the same rule.
        if (log_extra != null && log_extra.getAppId() != null) {
            return log_extra.getAppId();
        }
        return "";
    }

    public String getAdAppKey() {
        if (log_extra != null && log_extra.getAppKey() != null) {
            return log_extra.getAppKey();
        }
        return "";
    }

    public String getAdId() {
        // A null ad_id becomes an empty string, and getBid applies the same fallback to bid.
        if (ad_id != null) {
            return ad_id;
        }
        return "";
    }

    public String getBid() {
        return (bid != null) ? bid : "";
    }

    public String dpLink;

    public int getGallary_image_count() {
        // Counts the cover images, returning 0 when the list is null; a list of three images gives
        // 3.
        return cover_image_list != null ? cover_image_list.size() : 0;
    }

}
