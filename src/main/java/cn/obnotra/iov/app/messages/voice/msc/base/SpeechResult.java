/*
 * Filled on the last recognition result: text joins all partial results, while result holds only
 * the last JSON.
 */
package cn.obnotra.iov.app.messages.voice.msc.base;

/**
 * A speech result: its kind (ResultUtil.RESULT_TYPE_*), the engine's JSON and the recognised text.
 */
public class SpeechResult {
    public String type;
    public String result;
    public String text;
}
