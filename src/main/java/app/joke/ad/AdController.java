/*
 * Decides whether and where native ads go into the joke list, and holds one shared native ad
 * object. init builds a single view binder for the ad layout and creates the BcNative with an
 * AdLogListener. getNativeAd rebuilds that object lazily from the saved context after destroy has
 * cleared it. loadAd2 and insertAds both do nothing unless the remote switch is on and
 * AdNoviceStrategy already allows ads, so the strategy must be initialised first. Ad slots come
 * from a stored "3&9"-style setting that is parsed into a sorted set.
 */
package app.joke.ad;

import android.content.Context;

import com.bc.datalayer.model.JokeListResponse;
import com.bc.mediation.sdk.ad.nativead.BcNative;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;

import f.o.b.r.settings.PreferenceProvider;
import com.lornelio.browser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class AdController {

    public static final String TAG = "AdController";

    public static final int DEFAULT_POSITION = 9;

    public static BcNative nativeAd;

    public static Context context;

    /**
     * Must run with a real context before any lazy rebuild, because getNativeAd reuses the context
     * saved here.
     */
    public static void init(Context c) {
        AdController.context = c;
        List<ViewBinder> darwinList = new ArrayList<>();
        ViewBinder darwinView = new ViewBinder.Builder(R.layout.item_joke_native_ad_layout)
                .titleId(R.id.ad_title)
                .textId(R.id.ad_text)
                .mideaId(R.id.ad_media)
                .callToActionId(R.id.ad_btn).build();
        darwinView.setNativeType(1);
        darwinList.add(darwinView);
        nativeAd = new BcNative(AdController.context, "YOUR_AD_PLACEMENT_ID", darwinList, new AdLogListener());
    }
    
    /**
     * Returns the existing ad if there is one; after destroy it creates a new one from the saved
     * context.
     */
    public static BcNative getNativeAd() {
        if (nativeAd != null) {
            return nativeAd;
        }
        init(context);
        return nativeAd;
    }
    
    /**
     * Splits the setting on '&' and caps each index at DEFAULT_POSITION. For example, "3&12&9"
     * yields {3, 9}: 12 becomes 9 and the set drops the duplicate. Any parse error falls back to 3
     * and 9.
     */
    public static TreeSet<Integer> getAdPositions() {
        TreeSet<Integer> adPostions = new TreeSet<>();
        int defaultPosition;
        try {
            String result =
                PreferenceProvider.getString("joke_ad_position", "3&9");
            String[] splits = result.split("&");
            for (String split : splits) {
                int temp = Integer.parseInt(split);
                defaultPosition = temp < DEFAULT_POSITION ? Integer.parseInt(split) : DEFAULT_POSITION;
                adPostions.add(defaultPosition);
            }
        } catch (Exception e) {
            String[] split = "3&9".split("&");
            for (String s : split) {
                defaultPosition = Integer.parseInt(s);
                adPostions.add(defaultPosition);
            }
        }
        return adPostions;
    }

    public static void loadAd2() {
        if (PreferenceProvider.getBoolean("joke_list_ad_switch", true) && AdNoviceStrategy.getShouldShowAd()) {
            getNativeAd().loadAd();
        }
    }
    
    /**
     * Destroys and clears the shared ad, so the next getNativeAd builds a fresh one.
     */
    public static void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
    
    public static List<JokeListResponse> insertAds(List<JokeListResponse> jokeList) {
        if (!PreferenceProvider.getBoolean("joke_list_ad_switch", true) || !AdNoviceStrategy.getShouldShowAd()) {
            return jokeList;
        }
        // A list of fewer than 10 jokes is returned untouched; with 10 or more, every capped index
        // up to 9 is a valid add position.
        if(jokeList.size()<10){
            return jokeList;
        }
        TreeSet<Integer> adPostions = getAdPositions();
        // TreeSet iterates in ascending order, and each insert shifts the later jokes. With {3, 9}
        // on 10 jokes, the ads land at indexes 3 and 9 of the 12-item list, with five jokes
        // between them. The passed list itself is changed and returned.
        for (Integer adPostion : adPostions) {
            jokeList.add(adPostion, createAdItem());
        }
        return jokeList;
    }
    
    /**
     * Builds the entry that insertAds places at each slot; only jokeType is set on it.
     */
    public static JokeListResponse createAdItem() {
        JokeListResponse response = new JokeListResponse();
        response.jokeType = 4;
        return response;
    }
}
