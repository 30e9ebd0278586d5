/*
 * Keeps one instance, made by init, and passes text on to SmileyParser; getInstance returns null
 * until init has run, and null text counts as empty.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;

/**
 * Turns the picture tokens in notice texts into images; the tokens are the chat's smileys.
 */
public class FunctionParser {

    private static FunctionParser sInstance;

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new FunctionParser();
        }
    }

    public static FunctionParser getInstance() {
        return sInstance;
    }

    public CharSequence strToPicture(CharSequence text) {
        return SmileyParser.getInstance().strToSmiley(text == null ? "" : text);
    }
}
