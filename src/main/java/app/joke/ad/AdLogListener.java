/*
 * Native ad callback that passes load and failure events, each with a label, to TextBuilder. The
 * click, impression and dislike callbacks are left empty. AdController attaches it whenever it
 * creates the shared ad.
 */
package app.joke.ad;

import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.NativeAdListener;

import app.text.TextBuilder;

public final class AdLogListener implements NativeAdListener {

    @Override
    public void onADLoad(BcNativeAd bcNativeAd, String s) {
        TextBuilder.concat("-----onADLoad-----", bcNativeAd);
    }

    @Override
    public void onADFail(String errorcode, String message) {
        TextBuilder.concatStrings("-----onADFail-----,errorcode:", errorcode);
    }

    @Override
    public void onClick(String s) {

    }

    @Override
    public void onImpression(String s) {

    }

    @Override
    public void onADDislike(String s) {

    }
}
