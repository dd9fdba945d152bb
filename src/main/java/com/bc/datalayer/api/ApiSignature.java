/*
 * Signs a parameter map by joining its values in sorted key order, appending the static KEY, and
 * hashing the result with Md5Utils.md5Hex.
 */
package com.bc.datalayer.api;

import android.text.TextUtils;

import app.events.Md5Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class ApiSignature {

    /**
     * Appended after the values. It is a mutable static, so reassigning it changes every signature
     * computed afterwards.
     */
    public static String KEY = "YOUR_API_SIGN_KEY";
    public static final String TAG = "ApiSignature";

    public static String getSign(Map<String, String> params){
        //将所有参数排序后拼接
        ArrayList<String> keyList = new ArrayList<>();
        for(Map.Entry<String, String> entry : params.entrySet()) {
            // Null and empty keys are skipped, because TextUtils.isEmpty is true for both.
            if (!TextUtils.isEmpty(entry.getKey())) {
                keyList.add(entry.getKey());
            }
        }
        int size = keyList.size();
        String[] keyArray = keyList.toArray(new String[size]);
        // Keys sort in String natural order, and only values enter the string, never keys. For
        // {b=2, a=1} the text hashed is "12" followed by KEY.
        Arrays.sort(keyArray);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            // A null value is appended as the text "null". An empty map hashes KEY alone.
            sb.append((params.get(keyArray[i])));
        }
        sb.append(KEY);
        String sign = sb.toString();
        sign = Md5Utils.md5Hex(sign);
        return sign;
    }
}
