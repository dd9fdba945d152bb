/*
 * Holds an ad position id, a Context and a test-mode flag; the nested Builder collects these
 * values and build copies them into an AdView the caller already created rather than returning a
 * new one.
 */
package com.bc.loader.view;

import android.content.Context;

public class AdView {
    public String mPosId;
    public Context mContext;
    public boolean mTestMode;
    public AdView(Context context){
        mContext = context;
    }


    public static class Builder{
        public String posId;
        public Context context;
        /**
         * Stays false unless this public field is assigned directly.
         */
        public boolean testMode = false;
        public Builder(Context context){
            this.context = context;
        }

        public void setPosId(String posId) {
            this.posId = posId;
        }

        public void build(AdView adView){
            adView.mContext = context;
            adView.mTestMode = testMode;
            adView.mPosId = posId;
        }
    }
}
