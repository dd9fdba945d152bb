/*
 * A fragment that passes its own onResume on to callbacks registered under string ids.
 */
package com.bc.mediation.dislike;

import android.app.Fragment;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CallbackFragment extends Fragment {

    public interface ResumeCallback{
        void onResumed();
    }
    public Map<String,ResumeCallback> callbacks = new HashMap();

    /**
     * Reusing an id replaces the earlier callback; all callbacks are dropped in onDestroy.
     */
    public void addCallback(String id, ResumeCallback callback){
        callbacks.put(id,callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callbacks.clear();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The map is a HashMap, so callbacks run in no fixed order; null entries are skipped.
        for(Map.Entry<String,ResumeCallback> entry : callbacks.entrySet()){
            if(entry.getValue() != null) {
                entry.getValue().onResumed();
            }
        }
    }

}
