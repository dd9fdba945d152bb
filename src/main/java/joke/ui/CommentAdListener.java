/*
 * Receives native ad results for the joke comment list. When the ad is valid and yields a view, it
 * puts the ad into the adapter as a placeholder entry of comment type 3, at the activity's comment
 * ad position. It then clears the activity's play-allowed flag, so CommentsObserver requests no
 * further comment ad. The ad's close button is wired to a CommentRemoveListener that deletes that
 * same placeholder.
 */
package joke.ui;

import android.view.View;
import android.widget.ImageView;

import com.bc.datalayer.model.JokeCommentResponse;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.NativeAdListener;
import com.lornelio.browser.joke.JokeDetailsActivity;

import f.o.b.r.settings.PreferenceProvider;
import com.lornelio.browser.R;

public class CommentAdListener implements NativeAdListener {

    public final JokeDetailsActivity activity;

    public CommentAdListener(JokeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADLoad(BcNativeAd bcNativeAd, String s) {
        Object[] logArgs = {"hwh", "onADLoad"};
        if (bcNativeAd==null){
            return;
        }
        if (!JokeDetailsActivity.getCommentAd(activity).isAdValid(bcNativeAd)) {
            return;
        }
        // Both a built view and an existing adapter are required; if either is missing, nothing is
        // inserted and the flag stays as it was.
        View view = JokeDetailsActivity.getCommentAd(activity).getNativeAdView(bcNativeAd, null);
        if (view!=null && JokeDetailsActivity.getAdapter(activity)!=null){
            JokeDetailsActivity.getAdapter(activity).setNativeAdView(view, bcNativeAd);
            // The placeholder is kept by reference so CommentRemoveListener can later locate it
            // with indexOf.
            final JokeCommentResponse jokeCommentResponse = new JokeCommentResponse();
            jokeCommentResponse.commentType = 3;
            JokeDetailsActivity.getAdapter(activity).addData(JokeDetailsActivity.getCommentAdPosition(activity), jokeCommentResponse);
            JokeDetailsActivity.setPlayAllowed(activity, false);
            ImageView moreIv = (ImageView) view.findViewById(R.id.iv_ad_close);
            // The close button is hidden only when the ad_btn_switch preference is false, and it
            // defaults to shown. The click listener is attached either way.
            if (!PreferenceProvider.getBoolean("ad_btn_switch", true)) {
                moreIv.setVisibility(View.GONE);
            }
            moreIv.setOnClickListener(new CommentRemoveListener(this, jokeCommentResponse));
        }
    }

    @Override
    public void onImpression(String s) {
        Object[] logArgs = {"hwh", "onImpression"+s};
    }

    @Override
    public void onClick(String s) {
        Object[] logArgs = {"hwh", "onClick"+s};
    }

    @Override
    public void onADDislike(String s) {

    }

    @Override
    public void onADFail(String s, String s1) {
        Object[] logArgs = {"hwh", "onADFail"};
    }

}
