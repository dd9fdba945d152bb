/*
 * Comment on a joke that serves both as its own response wrapper, with result as a list of
 * comments, and as a list row through MultiItemEntity. getItemType returns commentType, which is
 * not read from JSON and stays 2 (TYPE_DETAILS_COMMENT) unless code assigns another TYPE_DETAILS_
 * constant, such as 1 for a hot review or 3 for an ad row.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class JokeCommentResponse extends CommonResponse<List<JokeCommentResponse>> implements MultiItemEntity {

    public static final int TYPE_DETAILS_HOT_REVIEW = 1;
    public static final int TYPE_DETAILS_COMMENT = 2;
    public static final int TYPE_DETAILS_COMMENT_AD = 3;
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds as long as
     * the field layout stays compatible; Serializable comes from CommonResponse.
     */
    public static final long serialVersionUID = -5270269768321970172L;

    @JSONField(name = "is_hot")
    public boolean isHotComment;
    @JSONField(name = "pid")
    public String id;
    @JSONField(name = "re_user_name")
    public String userName;
    @JSONField(name = "re_profile_photo")
    public String userIconUrl;
    @JSONField(name = "re_content")
    public String content;
    /**
     * Images and videos reuse the ImageInfo and VideoInfo types from JokeListResponse.
     */
    @JSONField(name = "re_images")
    public List<JokeListResponse.ImageInfo> picUrlList;
    @JSONField(name = "re_videos")
    public List<JokeListResponse.VideoInfo> videoInfoList;
    @JSONField(name = "re_publish_time")
    public String publishTime;
    @JSONField(name = "cr_item_id")
    public long crItemId;
    public int commentType = 2;
    /**
     * Nested JokeListResponse read from the "humor" key; JokeListResponse in turn nests a
     * JokeCommentResponse, so the two types reference each other.
     */
    @JSONField(name = "humor")
    public JokeListResponse joke;

    @Override
    public int getItemType() {
        return commentType;
    }

    /**
     * Leaves out the id, media lists, times and the nested joke.
     */
    @Override
    public String toString() {
        return "JokeCommentResponse{" +
                "userName='" + userName + '\'' +
                ", userIconUrl='" + userIconUrl + '\'' +
                ", content='" + content + '\'' +
                ", commentType=" + commentType +
                '}';
    }
}
