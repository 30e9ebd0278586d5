/*
 * Shares its name with the base package's SpeechResult but is a separate class; its fields follow
 * the grammar JSON keys ws, cw, w and sc.
 */
package cn.obnotra.iov.app.messages.voice.msc.bean;

import java.util.List;

/**
 * A grammar recognition result: words, each with its scored candidates.
 */
public class SpeechResult {
    public List<Word> ws;

    public static class Word {
        public List<ChWord> cw;
    }

    public static class ChWord {
        public String w;
        public int sc;
    }
}
