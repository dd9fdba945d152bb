package app.joke.util;

import com.bc.datalayer.model.JokeCommentResponse;
import com.bc.datalayer.model.JokeListResponse;
import com.lornelio.browser.joke.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 把评论里的图片和视频转换成九宫格/画廊使用的条目
 */
public class MediaItemMapper {

    public static List<MultiImageView.ItemBean> buildMediaItems(JokeCommentResponse comment, String jokeId) {
        List<MultiImageView.ItemBean> items = new ArrayList<>();
        if (comment == null) {
            return items;
        }
        if (comment.videoInfoList != null) {
            for (JokeListResponse.VideoInfo video : comment.videoInfoList) {
                if (video == null) {
                    continue;
                }
                MultiImageView.ItemBean bean = new MultiImageView.ItemBean(jokeId, comment.content,
                        new JokeListResponse.ImageInfo(video.thumbnailUrl, video.thumbnailUrl, video.size));
                bean.isVideo = true;
                bean.videoUrl = video.videoUrl;
                items.add(bean);
            }
        }
        if (comment.picUrlList != null) {
            for (JokeListResponse.ImageInfo image : comment.picUrlList) {
                if (image != null) {
                    items.add(new MultiImageView.ItemBean(jokeId, comment.content, image));
                }
            }
        }
        return items;
    }
}
