/*
 * Requests the voice config with no query or body and, as its own ResponsePostProcessor, stores
 * the reply before returning it. process runs on the parsed ResJO. Grammar, scenes and tips are
 * saved only when present, while keywords and idle prompts are always handed to storage. The
 * scenes also replace the static ResultUtil.scenes, which is state shared across the app rather
 * than held by this task.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.messages.voice.msc.result.Scenes;
import cn.obnotra.iov.app.messages.voice.msc.util.ResultUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * Fetches the car-chat voice config (recognition grammar, scenes, tips, keywords and the
 * prompts of a silent team voice) and stores each part that the server sends.
 */
public class GetSpeechRecognitionSceneConfigTask extends AppServerRequest<Void, Void, GetSpeechRecognitionSceneConfigTask.ResJO>
        implements ResponsePostProcessor<Void, Void, GetSpeechRecognitionSceneConfigTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String grammar;
            public ArrayList<Scenes> scenes;
            public ArrayList<VoiceCarChatController.TipText> tips;
            public String[] keywords;
            public ArrayList<String> idle_prompts;
        }
    }

    public GetSpeechRecognitionSceneConfigTask(AppServerTaskCallback<Void, Void, ResJO> callback) {
        super(Request.Method.GET, CommonDataServerUrl.SPEECH_RECOGNITION_SCENE_CONFIG, false, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<Void, Void, ResJO> request, ResJO response) throws Throwable {
        // A reply without result is returned as is, and nothing is stored or logged.
        ResJO.Result result = response.result;
        if (result != null) {
            // The application context comes from AppHelper because process receives only the
            // request and the reply.
            Context context = AppHelper.getInstance().getContext();
            if (result.grammar != null) {
                SharedPreferencesUtils.setCarChatVoiceGMContent(context, result.grammar);
            }
            // Scenes are both persisted and set on the static ResultUtil.scenes, so the in-memory
            // list matches what was saved without reading it back.
            if (result.scenes != null) {
                SharedPreferencesUtils.saveCarChatVoiceScene(context, result.scenes);
                ResultUtil.scenes = result.scenes;
            }
            if (result.tips != null) {
                SharedPreferencesUtils.saveCarChatVoiceTip(context, result.tips);
            }
            // Keywords and idle prompts are saved with no null check, so a reply that omits them
            // passes null to these two save calls.
            SharedPreferencesUtils.saveCarChatVoiceKeywordData(context, result.keywords);
            SharedPreferencesUtils.saveCircleTeamVoicePlayIdlePrompt(context, result.idle_prompts);
            Log.i("GetSpeechRecognitionSceneConfigTask", ":保存语音场景配置成功");
        }
        // Returns the same reply object it was given; process only reads from it.
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
