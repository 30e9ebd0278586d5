/*
 * Collects speech-engine settings as ordered string key/value pairs for one kind of session: cloud
 * dictation, dictation from an audio stream, cloud grammar recognition, grammar or lexicon upload,
 * cloud understanding, or speech synthesis. Each builder puts its keys into this map and returns
 * this, so a caller creates an instance, calls a builder and hands the map on. The three
 * recognizer builders first apply shared recognition defaults. ENGINE_TYPE is static, so setting
 * it changes the value every instance sees.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import android.media.AudioManager;

import java.util.LinkedHashMap;

/**
 * Extends LinkedHashMap so keys keep insertion order, which SpeechUtil relies on when it passes
 * pairs in sequence. Null values such as the one for params are allowed.
 */
public class Parameter extends LinkedHashMap<String, String> {

    /**语音引擎参数*/
    public static String ENGINE_TYPE= "local";
    public static String RESULT_TYPE = "json";

    /**
     * 基础的语音识别参数
     */
    private void buildBaseSpeechParameter() {
        // Stores null under params. A later put of the same key replaces the value but keeps the
        // key's first position in the order.
        put("params", null);
        put("result_type", RESULT_TYPE);
        put("language", "zh_cn");

        put("asr_ptt", "0"); // 禁掉自己的标点
        // Numbers are concatenated into strings because the map holds only strings.
        put("timeout", "" + 5000);
        put("vad_bos", "" + 5000); // 前端点检测
        put("vad_eos", "" + 1500); // 后断点检测

        put("text_encoding", "utf-8");
    }

    /**
     * 云端语音理解(上传音频)参数配置
     *
     * @return
     */
    public Parameter buildCloudUnderstanderParameter() {
        ENGINE_TYPE = "cloud";
        put("engine_type", ENGINE_TYPE);
        put("result_type", RESULT_TYPE);
        return this;
    }


    /**
     * 云端语音评测（听写）参数配置
     */
    public Parameter buildCloudRecognizerParameter(boolean endPunctuation) {
        buildBaseSpeechParameter();
        ENGINE_TYPE = "cloud";
        put("engine_type", ENGINE_TYPE);
        if (endPunctuation) {
            put("asr_sch", "1"); // 支持带标点听写
            put("nlp_version", "2.0"); // 必须设置，默认v1
        }
        return this;
    }

    /**
     * 带有音频流的语音识别
     * @param endPunctuation
     * @return
     */
    public Parameter buildCloudRecognizerAudioParameter(boolean endPunctuation) {
        buildBaseSpeechParameter();
        ENGINE_TYPE = "cloud";
        put("engine_type", ENGINE_TYPE);
        // The only difference from buildCloudRecognizerParameter(boolean) is this audio_source
        // value of "-1".
        put("audio_source", "-1");
        if (endPunctuation) {
            put("asr_sch", "1"); // 支持带标点听写
            put("nlp_version", "2.0"); // 必须设置，默认v1
        }
        return this;
    }

    /**
     * 云端语法识别(文本识别)参数配置
     *
     * @param grammarId
     *            语法id，来源于上传语法
     * @return
     */
    public Parameter buildCloudRecognizerParameter(String grammarId) {
        buildBaseSpeechParameter();
        ENGINE_TYPE = "cloud";
        put("engine_type", ENGINE_TYPE);
        put("subject", "asr");
        put("cloud_grammar", grammarId);
        return this;
    }


    /**
     * 上传云端语法参数配置
     *
     * @return
     */
    public Parameter buildCloudGrammarParameter() {
        put("params", null);
        ENGINE_TYPE = "cloud";
        put("engine_type", ENGINE_TYPE);
        put("text_encoding", "utf-8");
        return this;
    }


    /**
     * 上传云端词典参数配置
     *
     * @return
     */
    public Parameter buildCloudLexiconParameter() {
        put("params", null);
        ENGINE_TYPE = "cloud";
        put("engine_type", ENGINE_TYPE);
        put("text_encoding", "utf-8");
        return this;
    }

    /**
     * 本地语法识别(文本识别)参数配置
     *
     * @return
     */
    public Parameter buildLocalGrammarParameter() {
        return this;
    }

    /**
     * 云端语音合成参数配置
     */
    public Parameter buildCloudTTSParameter() {
        put("params", null);
        ENGINE_TYPE = "cloud";
        put("voice_name", "xiaoqi");
        put("speed", "50");
        put("pitch", "50");
        put("volume", "100");
        // The platform's music stream constant is stored in its decimal string form.
        put("stream_type", AudioManager.STREAM_MUSIC + "");
        put("request_audio_focus", "true");

        return this;
    }
}
