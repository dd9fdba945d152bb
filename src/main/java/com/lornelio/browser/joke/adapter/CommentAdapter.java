/*
 * Binds comment entries into rows of the item_comment layout, each showing the commenter's avatar,
 * name, text and publish time plus a preview of the joke the comment belongs to. bindItem fills a
 * row and tags the delete, detail and comment-text views with their own BaseViewHolder, which
 * onClick reads back to find the row's position. The delete button opens a CommentDialog wired to
 * a CommentDeleteListener, while detail or comment-text clicks open JokeDetailsActivity for that
 * row's joke. Static entry points let the listener classes reach the private deleteComment and
 * notifyListenerDelayed. deleteComment sends a signed request on the io scheduler and delivers the
 * result to a CommentRequestObserver on the ui scheduler.
 */
package com.lornelio.browser.joke.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bc.datalayer.DataManagerImpl;
import com.bc.datalayer.model.JokeCommentResponse;
import com.bc.datalayer.model.JokeListResponse;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelio.browser.joke.JokeDetailsActivity;

import app.account.AccountHelper;
import com.bc.imageloader.ImageLoader;
import app.browser.base.util.SignUtils;
import app.joke.dialog.CommentDialog;
import app.joke.listeners.CommentDeleteListener;
import app.joke.listeners.CommentHolderRunnable;
import app.joke.listeners.CommentRequestObserver;
import app.util.DensityUtil;
import com.lornelio.browser.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<JokeCommentResponse, BaseViewHolder> implements View.OnClickListener {

    /**
     * Callback that receives a row's holder; the adapter only schedules work for it when a
     * listener was passed to the constructor.
     */
    public interface CommentActionListener {
        public void onCommentAction(BaseViewHolder helper);
    }

    /**
     * May be null, in which case notifyListenerDelayed posts nothing.
     */
    public CommentActionListener listener;

    public CommentAdapter(List<JokeCommentResponse> dataList, CommentActionListener listener) {
        super(R.layout.item_comment, dataList);
        this.listener = listener;
    }

    // Entry points for the listener classes in another package
    public static void notifyListenerDelayed(CommentAdapter adapter, BaseViewHolder helper) {
        adapter.notifyListenerDelayed(helper);
    }

    /**
     * Returns the base adapter's TAG; getTag and getClassTag below return the same value.
     */
    public static String getLogTag() {
        return BaseQuickAdapter.TAG;
    }

    public static String getTag() {
        return BaseQuickAdapter.TAG;
    }

    public static String getClassTag() {
        return BaseQuickAdapter.TAG;
    }

    public static void deleteComment(CommentAdapter adapter, JokeCommentResponse entity) {
        adapter.deleteComment(entity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            CommentDialog dialog = new CommentDialog(v.getContext(), new CommentDeleteListener(this, v));
            dialog.show();
        } else if (v.getId() == R.id.detail || v.getId() == R.id.tv_comment) {
            // The holder comes from the tag set in bindItem; its position is negative when the row
            // has been removed or is not yet laid out, so the method returns before indexing
            // getData().
            int position = ((BaseViewHolder) v.getTag()).getAdapterPosition();
            if (position < 0) {
                return;
            }
            JokeCommentResponse response = getData().get(position);
            JokeListResponse bean = response.joke;
            // Rows whose comment has no joke open nothing here; bindItem hides the detail view for
            // them.
            if (bean != null) {
                JokeDetailsActivity.launch(mContext, bean, 0, true, 4, position);
            }
        }
    }

    private void notifyListenerDelayed(BaseViewHolder helper) {
        if (listener != null) {
            // The Handler is bound to the calling thread's Looper, so CommentHolderRunnable runs
            // on that thread 500 ms later with this adapter and holder.
            new Handler().postDelayed(new CommentHolderRunnable(this, helper), 500);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, JokeCommentResponse item) {
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder helper, JokeCommentResponse item) {
        JokeCommentResponse response = item;
        ImageLoader.load(mContext, response.userIconUrl, R.drawable.default_head, (ImageView)helper.getView(R.id.img_head));
        helper.setText(R.id.tv_user_name, response.userName);
        helper.setOnClickListener(R.id.delete, this);
        helper.setOnClickListener(R.id.detail, this);
        helper.setOnClickListener(R.id.tv_comment, this);
        // Storing the holder as the tag is what lets onClick map a clicked view back to its row.
        helper.setTag(R.id.delete, helper);
        helper.setTag(R.id.detail, helper);
        helper.setTag(R.id.tv_comment, helper);
        helper.setText(R.id.tv_comment, response.content);

        if (!TextUtils.isEmpty(response.publishTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // publishTime is in seconds and is multiplied by 1000 for the millisecond value
                // the formatter expects, e.g. "90" becomes 90000 ms; a value that fails to parse
                // leaves publish_time unchanged.
                helper.setText(R.id.publish_time, simpleDateFormat.format(Long.parseLong(response.publishTime) * 1000));
            } catch (Exception e) {
                String tag = BaseQuickAdapter.TAG;
            }
        }

        // setGone(id, true) makes the view visible, so a comment without a joke shows
        // linearlayout_lose and hides detail, and the reverse otherwise.
        if (response.joke == null) {
            helper.setGone(R.id.linearlayout_lose, true);
            helper.setGone(R.id.detail, false);

        } else {
            helper.setGone(R.id.linearlayout_lose, false);
            helper.setGone(R.id.detail, true);

            // Item types 3, 2 and 1 choose the text, image and video previews; any other type
            // leaves thumb and tv_content as they were.
            if (response.joke.getItemType() == 3) {// 文字笑话
                helper.setGone(R.id.thumb, false);
                helper.setText(R.id.tv_content, response.joke.content);
            } else if (response.joke.getItemType() == 2) {// 图片笑话
                helper.setGone(R.id.thumb, true);
                List<JokeListResponse.ImageInfo> imageInfos = response.joke.picUrlList;
                if (imageInfos != null && imageInfos.size() > 0) {
                    // The first image in the list serves as the thumbnail; an empty or null list
                    // skips loading.
                    loadThumbnail((ImageView) helper.getView(R.id.thumb), response.joke.picUrlList.get(0).url);
                }
                if (!TextUtils.isEmpty(response.joke.content)) {
                    helper.setText(R.id.tv_content, response.joke.content);
                } else {
                    // Falls back to a fixed resource string when the joke has no text.
                    helper.setText(R.id.tv_content, mContext.getResources().getString(R.string.comment_content_image));
                }
            } else if (response.joke.getItemType() == 1) {// 视频笑话
                helper.setGone(R.id.thumb, true);
                List<JokeListResponse.VideoInfo> videoInfos = response.joke.videoInfoList;
                if (videoInfos != null && videoInfos.size() > 0) {
                    loadThumbnail((ImageView) helper.getView(R.id.thumb), response.joke.videoInfoList.get(0).thumbnailUrl);
                }
                if (!TextUtils.isEmpty(response.joke.content)) {
                    helper.setText(R.id.tv_content, response.joke.content);
                } else {
                    helper.setText(R.id.tv_content, mContext.getResources().getString(R.string.comment_content_video));
                }
            }
        }
    }

    private void loadThumbnail(ImageView imageView, String url) {
        // Corner radius of 5 dp is converted to pixels; joke_load_video_default is the
        // placeholder.
        ImageLoader.loadRounded(mContext, url, imageView, R.drawable.joke_load_video_default, DensityUtil.dp2px(5.0F));
    }

    private void deleteComment(JokeCommentResponse entity) {
        if(entity == null) {
            return;
        }
        // uid stays empty if the account lookup throws, and the request is still sent.
        String uid = "";
        try {
            uid = AccountHelper.getInstance(mContext).getUserInfo().userUid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same millisecond timestamp is both signed and sent, so the two must come from this
        // one value.
        String currentTime = String.valueOf(System.currentTimeMillis());
        // The signature covers uid, then the timestamp, then a fixed suffix, concatenated in that
        // order.
        String sign = SignUtils.sign(uid + currentTime + "YOUR_SIGN_SALT");

        DataManagerImpl.SingletonHolder.INSTANCE.deleteComment(String.valueOf(entity.crItemId), uid, sign, currentTime)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new CommentRequestObserver(this));
    }
}
