/*
 * Finds #tag# spans in text with a lazy regex. Each match with no line break and a non-blank name
 * goes to the callback, with its raw form, its stripped name and its character range.
 */
package cn.obnotra.iov.app.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextTagUtil {

    /**
     * The lazy match turns "#a# b #c#" into "#a#" and "#c#", never one long span. "##" never
     * matches.
     */
    private static final String REXG = "#[^#]+?#";

    public static void findTextTag(String text, TagActionCallBack callBack) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Pattern p = Pattern.compile(REXG);
        Matcher m = p.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String tag = m.group();
            if (!tag.contains("\n") && !tag.contains("\r")) {
                String newTag = tag.replaceAll("#", "").trim();
                if (newTag.length() > 0 && callBack != null) {
                    callBack.doWithTag(tag, newTag, start, end);
                }
            }
        }

    }

    public interface TagActionCallBack {
        void doWithTag(String tag, String newTag, int start, int end);
    }
}
