/*
 * Colours the words a search server reported as matched inside a result text, without changing the
 * text itself.
 */
package cn.obnotra.iov.app.discovery.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Locale;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;

/**
 * Search result helpers.
 */
public class SearchUtil {
    private static final int HIGHLIGHT_COLOR = 0xFF28A6F7;

    /**
     * Shows text with every word the server reported as matched coloured.
     */
    public static void hightLightServerMarch(TextView textView, String text, MatchResJo match) {
        // Empty text clears the view instead of leaving old content in it.
        if (MyTextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (match != null && match.words != null) {
            // Text and words are both lowered with Locale.ROOT, so matching ignores case: the word
            // "car" colours "CAR" in "My CAR", indices 3 to 6.
            String lower = text.toLowerCase(Locale.ROOT);
            for (String word : match.words) {
                // Empty words are skipped, because with length 0 the search below would never move
                // forward.
                if (MyTextUtils.isEmpty(word)) continue;
                String key = word.toLowerCase(Locale.ROOT);
                // Each search resumes after the previous match, so overlapping matches are not
                // coloured twice: in "aaa", the word "aa" colours only 0 to 2.
                for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
                    ssb.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), i, i + key.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(ssb);
    }
}
