/*
 * Downloads the speech recognition scene configuration and saves it into shared preferences
 * through SharedPreferencesUtils, using the application instance as context. No query parameters
 * are sent. The parsed reply passes through process, which writes gmcontent, the scene tips and
 * the scene list, then returns the reply unchanged to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.messages.voice.msc.result.Scenes;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.List;

public class GetSpeechRecognitionSceneConfigTask extends
        AppServerRequest<Void, Void, GetSpeechRecognitionSceneConfigTask.ResJO> implements
        ResponsePostProcessor<Void, Void, GetSpeechRecognitionSceneConfigTask.ResJO> {

    public GetSpeechRecognitionSceneConfigTask(AppServerTaskCallback<Void, Void,
            ResJO> callback) {
        // No query object is passed, which matches the Void query type.
        super(Method.GET, CommonDataServerUrl.SPEECH_RECOGNITION_SCENE_CONFIG, true,
                ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<Void, Void, ResJO> request, ResJO resJO) throws Throwable {
        // Only a present result is required; isSuccess is not checked, so a reply that carries a
        // result is stored whatever its status. A field the reply leaves out is passed to its
        // setter as null.
        if (resJO.result != null) {
            SharedPreferencesUtils.setCarChatVoiceGMContent(PeldenoApplication.getInstance(), resJO.result.gmcontent);
            SharedPreferencesUtils.saveCarChatVoiceTip(PeldenoApplication.getInstance(),resJO.result.scenetips);
            SharedPreferencesUtils.saveCarChatVoiceScene(PeldenoApplication.getInstance(),
                    resJO.result.scene);
        }
        return resJO;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Private, yet process can read its fields because Java lets a top-level class reach the
         * private members of its nested classes.
         */
        private class Result {
            public String gmcontent;
            public List<VoiceCarChatController.TipText> scenetips;
            public List<Scenes> scene;
        }
    }
}
