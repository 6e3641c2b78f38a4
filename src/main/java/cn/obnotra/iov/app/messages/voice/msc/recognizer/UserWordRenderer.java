/*
 * Uploads a user-word lexicon to the iFlytek recognizer under the "userword" type. A recognizer
 * control applies the lexicon parameters from getParameters and then calls doWork. The upload
 * result arrives asynchronously and is only logged. getObject returns the same shared-preferences
 * grammar id that GrammarRenderer saves.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class UserWordRenderer implements IRecognizerRenderer<SpeechRecognizer, String> {

    private String mContent;
    private final String KEY_TYPE = "userword";

    private String TAG = "UserWordRenderer";

    private LexiconListener lexiconListener = new LexiconListener() {

        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            // Nothing is stored on success, unlike the grammar build, so the returned lexiconId is
            // dropped.
            if (error == null) {
                Log.i(TAG, ":更新热词词典成功：");
            } else {
                Log.i(TAG, error.toString() + "===:更新热词词典失败");
            }
        }
    };

    public UserWordRenderer(String lexicon) {
        this.mContent = lexicon;
    }

    @Override
    public String getObject() {
        return SharedPreferencesUtils.getGrammarId(AppHelper.getInstance().getContext());
    }

    @Override
    public Parameter getParameters() {
        return new Parameter()
                .buildCloudLexiconParameter();
    }

    @Override
    public void doWork(SpeechRecognizer object) {
        if (null != object) {
            int ret = object.updateLexicon(KEY_TYPE, mContent, lexiconListener);
            // A non-zero code is only logged, and doWork gives its caller no way to see it.
            if (ret != 0) {
                Log.i(TAG, ":上传热词失败,错误码：" + ret);
            }
        }
    }
}
