// Stand-in for iFlytek MSC's SpeechUtility: keeps the "key=value,..." init parameters (appid=...); recognizer and
// synthesizer can only be created after it.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    private final Map<String, String> mParams = new HashMap<>();

    private SpeechUtility(Context context, String params) {
        if (params != null) {
            for (String kv : params.split(",")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    mParams.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
                }
            }
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(context, params);
        return sUtility;
    }

    public static synchronized SpeechUtility getUtility() {
        return sUtility;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }
}
