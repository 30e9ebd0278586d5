/*
 * Plain holder with no logic; isplayable is a string compared as "1", not a boolean.
 */
package cn.obnotra.iov.app.messages.voice.msc.result;

/**
 * A spoken request and the car's answer: what was said, the reply, the scene it selects, its
 * kind, the destination asked for and whether the reply is read aloud ("1").
 */
public class SpeechMsg {
    public String sendTxt;
    public String receiveTxt;
    public Scene scene;
    public String type;
    public String endLoc;
    public String isplayable;
}
