/*
 * Uploads an ABNF grammar text to the iFlytek recognizer and saves the grammar id that the cloud
 * returns. A caller hands this renderer to a recognizer control. The control applies the
 * cloud-grammar parameters from getParameters and then calls doWork. The build finishes
 * asynchronously in the listener, which writes the id to shared preferences. getObject reads that
 * stored id back, so it returns whatever the last successful build saved, not necessarily the
 * grammar held by this instance.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * 语法的渲染实现类
 */
public class GrammarRenderer implements IRecognizerRenderer<SpeechRecognizer, String> {
    private final String GRAMMAR_TYPE_ABNF = "abnf";
    private final String GRAMMAR_TYPE_BNF = "bnf";

    private String TAG = "GrammarRenderer";

    private String mContent;
    /**
     * Runs when the build completes. On failure only a log line is written, and any id saved
     * earlier stays in place.
     */
    private GrammarListener grammarListener = new GrammarListener() {
        @Override
        public void onBuildFinish(String grammarId, SpeechError error) {
            if (error == null) {
                Log.i(TAG, ":语法构建成功：" + grammarId);
                //得到grammarId之后,将grammarId保存起来，以后若有变化，再更新
                SharedPreferencesUtils.saveGrammarId(AppHelper.getInstance().getContext(), grammarId);
            } else {
                Log.i(TAG, error.toString() + "===:在线语法更新失败");
            }
        }
    };

    public GrammarRenderer(String grammar) {

        this.mContent = grammar;
    }

    @Override
    public String getObject() {
        return SharedPreferencesUtils.getGrammarId(AppHelper.getInstance().getContext());
    }

    @Override
    public Parameter getParameters() {
        return new Parameter()
                .buildCloudGrammarParameter();
    }

    @Override
    public void doWork(SpeechRecognizer object) {
        if (null != object) {
            //如果想使用ABNF语法，传入“abnf”。bnf语法，传入“bnf”。
            object.buildGrammar(GRAMMAR_TYPE_ABNF, mContent, grammarListener);
        }
    }
}
