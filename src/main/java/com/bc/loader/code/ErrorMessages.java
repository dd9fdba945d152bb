/*
 * Maps numeric error codes to English message text, building the lookup table lazily on first use.
 * getMessage calls ensureLoaded before each lookup, so callers need no setup call.
 */
package com.bc.loader.code;

import android.util.SparseArray;

public class ErrorMessages {

    public static SparseArray<String> messages;

	public static String getMessage(int code){
        ensureLoaded();
	    // Codes outside 1001 to 1010, such as 2000, fall through to the generic "unknown error"
	    // text instead of returning null.
	    if (messages != null && messages.indexOfKey(code) >=0){
	        return messages.get(code);
        }
        return "unknown error";
    }

    public static void ensureLoaded(){
	    if (messages == null){
	        messages = new SparseArray<>();
	        messages.put(1001, "request time out");
	        messages.put(1002, "no ad fill");
	        messages.put(1003, "load image failed");
	        messages.put(1004, "activity is destroyed");
	        messages.put(1005, "container not visibility");
	        messages.put(1006, "container width or height invalid");
	        messages.put(1007, "request failed");
	        messages.put(1008, "RewardVideo is null");
	        messages.put(1009, "RewardVideo cache failed");
	        messages.put(1010, "RewardVideo is not ready");
        }
    }
}
