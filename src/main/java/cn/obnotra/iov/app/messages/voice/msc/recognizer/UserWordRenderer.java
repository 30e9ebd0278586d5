/*
 * Holds the keyword string and turns it into a recognizer grammar on request;
 * MscSpeechRecognizerControl calls buildGrammar from doWorkForRenderer.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import android.content.Context;

import cn.obnotra.iov.app.messages.voice.msc.util.FucUtil;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * The app's own keywords ("a-b-c", from the speech scene config) as a recognition grammar.
 */
public class UserWordRenderer {

    private final String mWords;

    public UserWordRenderer(String words) {
        mWords = words;
    }

    /** The ABNF grammar of the keywords, or null when there are none. */
    public String buildGrammar(Context context) {
        // Blank words yield null, which leaves the recognizer without a keyword fallback for empty
        // results.
        return MyTextUtils.isBlank(mWords) ? null : FucUtil.buildGrammar(context, mWords);
    }
}
