/*
 * Result for operation ANSWER; the reply is in answer.text, separate from the inherited text
 * field.
 */
package cn.obnotra.iov.app.messages.voice.msc.result.answer;

import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;

/**
 * A question the knowledge base answered.
 */
public class UnderAnswer extends SemanticResult {
    public Answer answer;

    public static class Answer {
        public String text;
    }
}
