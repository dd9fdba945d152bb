/*
 * A joke post that serves both as its own response wrapper, with result as a list of posts, and as
 * a list row through MultiItemEntity. getItemType returns jokeType, read from the JSON "style"
 * number and compared against the TYPE_ constants. ad holds a BcNativeAd object and has no JSON
 * annotation. Nested VideoInfo and ImageInfo describe attachments, and commentInfo holds one
 * nested comment.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class JokeListResponse extends CommonResponse<List<JokeListResponse>> implements MultiItemEntity {

    /**
     * Compared against getItemType, which means against the server's "style" number; 4 marks an ad
     * row.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_PLAIN_TEXT = 3;
    public static final int TYPE_AD = 4;

    @JSONField(name = "profile_photo")
    public String userIconUrl;
    @JSONField(name = "user_name")
    public String userName;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "images")
    public List<ImageInfo> picUrlList;
    @JSONField(name = "videos")
    public List<VideoInfo> videoInfoList;
    @JSONField(name = "likes_count")
    public int likeCount;
    @JSONField(name = "reviews_count")
    public int commentCount;
    @JSONField(name = "comment")
    public JokeCommentResponse commentInfo;
    @JSONField(name = "has_favorited")
    public boolean hasCollected;
    @JSONField(name = "has_praised")
    public boolean hasLiked;
    @JSONField(name = "pid")
    public String id;
    @JSONField(name = "style")
    public int jokeType;
    /**
     * Ad object for ad rows; it is unset on posts built from JSON unless an "ad" value is present.
     */
    public BcNativeAd ad;

    @Override
    public int getItemType() {
        return jokeType;
    }

    /**
     * Leaves out the id, flags, video list and ad. picUrlList prints each ImageInfo through
     * Object.toString, because ImageInfo has no toString of its own.
     */
    @Override
    public String toString() {
        return "JokeListResponse{" +
                "userIconUrl='" + userIconUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", content='" + content + '\'' +
                ", jokeType=" + jokeType +
                ", picUrlList=" + picUrlList +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", commentInfo=" + commentInfo +
                '}';
    }

    /**
     * Video attachment whose duration and size are kept as strings exactly as received. Its fixed
     * serialVersionUID keeps serialized forms stable.
     */
    public static class VideoInfo implements Serializable {
        public static final long serialVersionUID = -8411065988149923654L;
        @JSONField(name = "url")
        public String videoUrl;
        @JSONField(name = "time")
        public String videoDuration;
        @JSONField(name = "thumb")
        public String thumbnailUrl;
        @JSONField(name = "size")
        public String size;

        /**
         * Leaves out size.
         */
        @Override
        public String toString() {
            return "VideoInfo{" +
                    "videoUrl='" + videoUrl + '\'' +
                    ", videoDuration='" + videoDuration + '\'' +
                    ", thumbnailUrl='" + thumbnailUrl + '\'' +
                    '}';
        }
    }

    /**
     * Image attachment with a full URL, a thumbnail and a size string. It has no fixed
     * serialVersionUID, so Java derives one from the class shape.
     */
    public static class ImageInfo implements Serializable {
        @JSONField(name = "thumb")
        public String thumb;
        @JSONField(name = "size")
        public String size;
        @JSONField(name = "url")
        public String url;

        /**
         * Empty constructor that lets an instance be created first and have its fields set
         * afterwards.
         */
        public ImageInfo() {
        }

        /**
         * Argument order is the image URL, then the thumbnail; size stays null.
         */
        public ImageInfo(String imageUrl, String thumbnailUrl) {
            url = imageUrl;
            thumb = thumbnailUrl;
        }

        public ImageInfo(String imageUrl, String thumbnailUrl, String size) {
            thumb = thumbnailUrl;
            this.size = size;
            url = imageUrl;
        }
    }
}
