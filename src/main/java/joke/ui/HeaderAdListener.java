/*
 * Receives native ad results for the joke details header. It empties the activity's header ad
 * container and builds the ad view. It styles the ad title for night or day mode, then places a
 * divider and the ad in the container and adds the container as an adapter header. The close
 * button gets an AdCloseListener holding this listener, which it uses to reach the activity and
 * remove the header again.
 */
package joke.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.NativeAdListener;
import com.bc.mediation.sdk.bean.NativeAdInfo;
import com.lornelio.browser.joke.JokeDetailsActivity;
import com.lornelio.browser.joke.view.JokeView;

import f.o.b.r.settings.PreferenceProvider;
import com.lornelio.browser.R;

public class HeaderAdListener implements NativeAdListener {

    public final JokeDetailsActivity activity;

    public HeaderAdListener(JokeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADLoad(BcNativeAd bcNativeAd, String s) {
        Object[] logArgs = {"hwh", "onADLoad"};
        // Nothing happens until the activity has created the header container.
        if (JokeDetailsActivity.getHeaderAdParent(activity) == null){
            return;
        }
        // The container is cleared before the null and validity checks, so a failed or invalid ad
        // still leaves it empty.
        JokeDetailsActivity.getHeaderAdParent(activity).removeAllViews();
        if (bcNativeAd==null){
            return;
        }
        if (!JokeDetailsActivity.getHeaderAd(activity).isAdValid(bcNativeAd)) {
            return;
        }
        View view = JokeDetailsActivity.getHeaderAd(activity).getNativeAdView(bcNativeAd, null);
        if(view != null){
            TextView title = (TextView) view.findViewById(R.id.ad_title);
            title.setVisibility(View.VISIBLE);
            // The colour follows the global JokeView night-mode flag at the moment the ad loads.
            title.setTextColor(JokeView.isNightMode ? activity.getResources().getColor(R.color.dark_text_color) : activity.getResources().getColor(R.color.color222222));
            NativeAdInfo adInfo = bcNativeAd.getInfo();
            if (adInfo!=null){
                // When the ad info's title is empty, the title view shows the ad's text instead;
                // otherwise the title view is not changed here.
                if(TextUtils.isEmpty(adInfo.title)){
                    title.setText(adInfo.text);
                }
            }
            // The divider is added first so it sits above the ad.
            JokeDetailsActivity.getHeaderAdParent(activity).addView(JokeDetailsActivity.createDividerView(activity));
            JokeDetailsActivity.getHeaderAdParent(activity).addView(view);
            // The whole container becomes the header, and this is the same view that
            // AdCloseListener later removes.
            JokeDetailsActivity.getAdapter(activity).addHeaderView(JokeDetailsActivity.getHeaderAdParent(activity));
            View adClose = view.findViewById(R.id.iv_ad_close);
            // The close button is hidden only when the ad_btn_switch preference is false (default
            // true), and it gets its listener either way.
            if (!PreferenceProvider.getBoolean("ad_btn_switch", true)) {
                adClose.setVisibility(View.GONE);
            }
            adClose.setOnClickListener(new AdCloseListener(this));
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
