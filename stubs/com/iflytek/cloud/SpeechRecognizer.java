// Stand-in for iFlytek MSC's SpeechRecognizer, with no speech engine: what is written with writeAudio during a
// session is taken as UTF-8 text, and stopListening hands it back in the result JSON of the mode the parameters
// ask for (asr_sch=1: semantic JSON, understanding only a request to go somewhere as a map route, else rc 4; cloud_grammar: words scored 100 when the grammar
// holds the text, else 30; otherwise dictation words). Callbacks arrive on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SpeechRecognizer {
    private static SpeechRecognizer sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private final Map<String, String> mGrammars = new HashMap<>();
    private final Map<String, String> mLexicons = new HashMap<>();
    private final ByteArrayOutputStream mAudio = new ByteArrayOutputStream();
    private RecognizerListener mListener;
    private boolean mListening;
    private int mSession;

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        sInstance = new SpeechRecognizer();
        if (listener != null) {
            sInstance.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return sInstance;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return sInstance;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public int buildGrammar(String grammarType, String grammarContent, final GrammarListener listener) {
        // The grammar id is a hash of type and content made here with no server, so the same
        // grammar always gets the same id; the real engine gets its id back from the cloud build.
        final String id = UUID.nameUUIDFromBytes((grammarType + grammarContent).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
        mGrammars.put(id, grammarContent == null ? "" : grammarContent);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBuildFinish(id, null);
            }
        });
        return 0;
    }

    public int updateLexicon(final String lexiconName, String lexiconContent, final LexiconListener listener) {
        mLexicons.put(lexiconName, lexiconContent);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLexiconUpdated(lexiconName, null);
            }
        });
        return 0;
    }

    public int startListening(final RecognizerListener listener) {
        if (mListening) {
            return 20017;
        }
        mListener = listener;
        mAudio.reset();
        mListening = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        if (!mListening) {
            return 21004;
        }
        mAudio.write(data, offset, length);
        // The volume here is only the chunk length divided by 32 and capped at 30, not measured
        // from the audio, though it keeps the real engine's 0 to 30 range; for example 640 bytes
        // give 20 and 1280 bytes give 30.
        final int volume = Math.min(30, length / 32);
        final byte[] chunk = new byte[length];
        final RecognizerListener listener = mListener;
        System.arraycopy(data, offset, chunk, 0, length);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onVolumeChanged(volume, chunk);
            }
        });
        return 0;
    }

    public void stopListening() {
        if (!mListening) {
            return;
        }
        mListening = false;
        String text = new String(mAudio.toByteArray(), Charset.forName("UTF-8")).trim();
        final String json = TextUtils.isEmpty(text) ? null : resultJson(text);
        final RecognizerListener listener = mListener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onEndOfSpeech();
                if (json == null) {
                    listener.onError(new SpeechError(10119, "您好像没有说话哦"));
                } else {
                    // There is always exactly one result, marked last; the real engine may split a
                    // result over several onResult calls.
                    listener.onResult(new RecognizerResult(json), true);
                }
            }
        });
    }

    public void cancel() {
        mSession++;
        mListening = false;
        mAudio.reset();
    }

    public boolean isListening() {
        return mListening;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        return true;
    }

    /**
     * Each callback remembers the session it was queued in and is dropped if cancel or destroy has
     * since bumped the counter, as the real engine gives no callbacks after cancel.
     */
    private void post(final Runnable r) {
        final int session = mSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session == mSession) {
                    r.run();
                }
            }
        });
    }

    private String resultJson(String text) {
        try {
            if ("1".equals(mParams.get(SpeechConstant.ASR_SCH))) {
                JSONObject semantic = new JSONObject().put("rc", 4).put("text", text);
                // "导航到X", "导航去X" or "去X" is understood as a route to the place X.
                java.util.regex.Matcher route = java.util.regex.Pattern.compile("(?:导航到|导航去|去)(.+?)[。！]?").matcher(text);
                if (route.matches()) {
                    semantic.put("rc", 0).put("service", "map").put("operation", "ROUTE").put("semantic",
                            new JSONObject().put("slots", new JSONObject().put("endLoc",
                                    new JSONObject().put("type", "LOC_POI").put("poi", route.group(1)))));
                }
                return semantic.toString();
            }
            JSONObject word = new JSONObject().put("w", text).put("sc", 0);
            String grammar = mGrammars.get(mParams.get(SpeechConstant.CLOUD_GRAMMAR));
            if (grammar != null) {
                word.put("sc", grammar.contains(text) ? 100 : 30);
            }
            JSONArray ws = new JSONArray().put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word)));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
