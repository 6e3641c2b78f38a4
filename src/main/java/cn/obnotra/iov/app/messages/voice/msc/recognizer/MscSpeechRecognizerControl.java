/*
 * Wraps one iFlytek SpeechRecognizer and forwards its lifecycle and results to a single
 * OnSpeechRecognizerListener. The constructor creates the recognizer, and the outcome of its init
 * arrives later through mInitListener. Before a session, an optional renderer can push grammar or
 * lexicon data through doWorkForRenderer. startSpeech then picks recognition parameters by
 * renderer kind, while startAudioSpeech feeds one byte buffer in place of the microphone. The
 * shared isSemantic flag decides both the parameters sent and how onResult turns the returned JSON
 * into a typed SpeechResult.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;
import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.messages.voice.msc.util.SpeechUtil;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * 科大讯飞的语音识别控制类
 */
public class MscSpeechRecognizerControl implements ISpeechRecognizerControl<OnSpeechRecognizerListener> {
    private static String TAG = MscSpeechRecognizerControl.class.getSimpleName();

    public Context                                           mContext;
    private SpeechRecognizer                                 mRecognizer;
    private IRecognizerRenderer<SpeechRecognizer, String>    mRenderer;
    private SpeechUtil<SpeechRecognizer>                     mSpeechUtil;
    /**
     * Receives every callback. It is set in the constructor and can be replaced by
     * setSpeechListener. It must be non-null before init completes or any session starts, because
     * the listeners call it directly.
     */
    private OnSpeechRecognizerListener                       mCallBack;
    /**
     * Read both when parameters are built and when results are parsed. Changing it during a
     * session therefore changes how the pending result is interpreted.
     */
    private boolean                                          isSemantic;//语义还是非语义

    public MscSpeechRecognizerControl(Context context, @NonNull Bundle bundle,
                                      OnSpeechRecognizerListener listener) {
        this.mContext = context;
        this.mCallBack = listener;
        onCreate(bundle);
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        // The bundle is not used here. The recognizer is created at once, and its init status
        // comes back through mInitListener.
        initSpeech();//构造识别对象
    }

    @Override
    public void setSpeechListener(OnSpeechRecognizerListener callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void initSpeech() {
        mSpeechUtil = new SpeechUtil<>();
        mRecognizer = SpeechRecognizer.createRecognizer(mContext, mInitListener);
    }

    @Override
    public void setSpeechRenderer(IRecognizerRenderer renderer) {
        mRenderer = renderer;
    }

    @Override
    public void doWorkForRenderer() {
        if (null != mRenderer) {
            // Parameters are applied first, so the grammar build or lexicon upload in doWork runs
            // under the renderer's settings. If no renderer is set, nothing happens.
            mSpeechUtil.buildParameters(mRecognizer, mRenderer.getParameters());
            mRenderer.doWork(mRecognizer);
        }
    }

    @Override
    public void setSemantic(boolean isOpen) {
        this.isSemantic = isOpen;
    }

    @Override
    public void startAudioSpeech(byte[] audio) {
        if (mRecognizer != null) {
            //设置参数
            mSpeechUtil.buildParameters(mRecognizer, new Parameter().buildCloudRecognizerAudioParameter
                    (isSemantic));
            //开始识别，并设置监听器
            int rCode = mRecognizer.startListening(mRecognizerListener);
            // A non-zero code means the session did not start. The listener then gets
            // onSpeechFailed and also an error message with the code appended.
            if (rCode != 0) {
                mCallBack.onSpeechFailed();
                mCallBack.onSpeechError(mContext
                        .getString(R.string.setting_xunfei_rec_fail) + rCode);
            } else if (audio != null) {
                //音频流识别
                mRecognizer.writeAudio(audio, 0, audio.length);
                //音频流结束
                mRecognizer.stopListening();
            } else {
                // A null buffer after a successful start cancels the open session rather than
                // leaving it waiting for audio.
                mRecognizer.cancel();
                mCallBack.onSpeechError(mContext
                        .getString(R.string.error_audio_data));
            }
        }
    }

    @Override
    public void startSpeech() {
        if (mRecognizer != null) {
            // Grammar mode forces semantic off, so onResult tags the result as grammar output, and
            // it passes the stored grammar id from getObject into the parameters. The user-word
            // branch and the default branch build identical parameters from isSemantic.
            if (mRenderer != null && mRenderer instanceof GrammarRenderer) {
                setSemantic(false);
                mSpeechUtil.buildParameters(mRecognizer, new Parameter().buildCloudRecognizerParameter(mRenderer
                        .getObject()));
            } else if (mRenderer != null && mRenderer instanceof UserWordRenderer) {
                mSpeechUtil.buildParameters(mRecognizer, new Parameter().buildCloudRecognizerParameter(isSemantic));
            } else {
                //正常模式
                mSpeechUtil.buildParameters(mRecognizer, new Parameter().buildCloudRecognizerParameter(isSemantic));
            }
            //开始识别，并设置监听器
            int rCode = mRecognizer.startListening(mRecognizerListener);
            if (rCode != 0) {
                mCallBack.onSpeechFailed();
                mCallBack.onSpeechError(mContext
                        .getString(R.string.setting_xunfei_rec_fail) + rCode);
            }
        }
    }

    @Override
    public void cancelSpeech() {
        if (mRecognizer != null) {
            mRecognizer.cancel();//这个为取消本次会话
            // The cancel callback fires at once, from inside this call.
            mCallBack.onSpeechCancel();
        }
    }

    @Override
    public void stopSpeech() {
        if (mRecognizer != null) {
            // Stops taking audio but keeps the session, so pending results can still arrive
            // through mRecognizerListener.
            mRecognizer.stopListening();
        }
    }

    @Override
    public void destroySpeech() {
        if (mRecognizer != null) {
            mRecognizer.cancel();
            mRecognizer.destroy();
            // Nulling the field turns later start, cancel and stop calls into no-ops.
            mRecognizer = null;
        }
    }

    @Override
    public boolean isSpeech() {
        return mRecognizer.isListening();
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Zero means success. Any other code is appended to the init-failure message.
            if (code != 0) {
                mCallBack.onSpeechError(mContext
                        .getString(R.string.setting_xunfei_init_fail) + code);
            } else {
                mCallBack.initSpeechSuccess();
            }
        }
    };

    /**
     * 识别监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            mCallBack.onVolumeChanged(volume, data);
        }

        @Override
        public void onBeginOfSpeech() {
            mCallBack.onSpeechStart();
        }

        @Override
        public void onEndOfSpeech() {
            mCallBack.onSpeechComplete();
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // isLast is not checked, so every result callback is parsed and delivered as its own
            // success.
            Log.d(TAG, "RecognizerResult = " +
                    result.getResultString());
            // onSpeechComplete fires again here for each result, in addition to onEndOfSpeech,
            // before the result is checked.
            mCallBack.onSpeechComplete();
            String resultJson = result.getResultString();
            // A blank JSON string is reported as a failure.
            if (MyTextUtils.isBlank(resultJson)) {
                mCallBack.onSpeechFailed();
            } else {
                SpeechResult speechResult = new SpeechResult();
                speechResult.result = resultJson;
                if (isSemantic) {
                    //语义理解返回
                    try {
                        SemanticResult semanticResult = (SemanticResult) MyJsonUtils.
                                jsonToBean(resultJson, SemanticResult.class);
                        // A null parse result, or any exception below, reports failure and returns
                        // without calling onSpeechSuccess.
                        if (semanticResult == null) {
                            mCallBack.onSpeechFailed();
                            return;
                        }
                        speechResult.text = semanticResult.text;
                        // The checks run in this order, so the first match wins. For example,
                        // service "weather" with operation "ANSWER" gives result_type_answer,
                        // because the ANSWER test comes before the weather test.
                        if ("map".equals(semanticResult.service)) {
                            speechResult.type = "result_type_map";
                        } else if ("ANSWER".equals(semanticResult.operation)) {
                            speechResult.type = "result_type_answer";
                        } else if ("pm25".equals(semanticResult.service)) {
                            speechResult.type = "result_type_air_quality";
                        } else if ("weather".equals(semanticResult.service)) {
                            speechResult.type = "result_type_weather";
                        } else {
                            speechResult.type = "result_type_other";
                        }

                    } catch (Exception e) {
                        mCallBack.onSpeechFailed();
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // Non-semantic results, including grammar sessions, carry only the raw JSON in
                    // result, because this branch sets no text.
                    speechResult.type = "result_type_peldeno_grammar";
                }
                mCallBack.onSpeechSuccess(speechResult);
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Error code 10119 is shown with the error_no_speech string. Every other error passes
            // on the SDK's own description.
            if (error.getErrorCode() == 10119) {
                mCallBack.onSpeechError(mContext.getString(R.string.error_no_speech));
            } else {
                mCallBack.onSpeechError(error.getErrorDescription());
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

}
