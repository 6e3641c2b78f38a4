/*
 * Pushes every key/value pair of a Parameter onto an iFlytek SpeechRecognizer or
 * SpeechSynthesizer, after resetting that engine's earlier parameters. An object of any other type
 * is left untouched.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;

import java.util.Map;

/**
 * Applies a Parameter set to a recognizer or synthesizer T: earlier parameters are cleared first.
 */
public class SpeechUtil<T> {

    public void buildParameters(T object, Parameter parameter) {
        // A null engine or a null parameter set makes the call a silent no-op.
        if (object == null || parameter == null) {
            return;
        }
        if (object instanceof SpeechRecognizer) {
            SpeechRecognizer recognizer = (SpeechRecognizer) object;
            // The reset must come before the loop; done afterwards, it would drop the values just
            // set.
            recognizer.setParameter(SpeechConstant.PARAMS, null);
            for (Map.Entry<String, String> e : parameter.getParams().entrySet()) {
                recognizer.setParameter(e.getKey(), e.getValue());
            }
        } else if (object instanceof SpeechSynthesizer) {
            SpeechSynthesizer synthesizer = (SpeechSynthesizer) object;
            synthesizer.setParameter(SpeechConstant.PARAMS, null);
            for (Map.Entry<String, String> e : parameter.getParams().entrySet()) {
                synthesizer.setParameter(e.getKey(), e.getValue());
            }
        }
    }
}
