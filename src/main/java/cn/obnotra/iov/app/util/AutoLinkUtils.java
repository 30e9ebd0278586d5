/*
 * Turns text into link-bearing text. detachLink strips HTML anchors found by ANCHOR, keeping only
 * their inner text and, optionally, a URLSpan to the href on that text. hyperlink then adds
 * Linkify links for bare web addresses and phone numbers. It puts back any URLSpans the input
 * already carried, so the two can be chained: detachLink with keepLink, then hyperlink.
 */
package cn.obnotra.iov.app.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Links in message text. Server texts may carry HTML anchors: &lt;a href="url"&gt;text&lt;/a&gt;.
 */
public final class AutoLinkUtils {

    /**
     * Group 1 is the href value, which must be in single or double quotes; unquoted anchors are
     * not matched and stay as raw text. Group 2 is the inner text up to the first closing tag.
     * CASE_INSENSITIVE also matches upper-case tags, and DOTALL lets the inner text span lines.
     */
    private static final Pattern ANCHOR = Pattern.compile(
            "<a\\s+[^>]*?href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private AutoLinkUtils() {
    }

    /**
     * Replaces each anchor by its text; with keepLink the text becomes a link to the anchor's url.
     */
    public static CharSequence detachLink(String text, boolean keepLink) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Matcher m = ANCHOR.matcher(text);
        // End of the previous match in the source text, so the plain text between anchors is
        // copied over unchanged.
        int last = 0;
        while (m.find()) {
            ssb.append(text, last, m.start());
            int start = ssb.length();
            // Trace: "see <a href='u'>here</a>!" gives "see here!", with the URLSpan for "u" over
            // "here" at offsets 4 to 8.
            ssb.append(m.group(2));
            if (keepLink) {
                ssb.setSpan(new URLSpan(m.group(1)), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = m.end();
        }
        ssb.append(text, last, text.length());
        // Without keepLink a plain String is returned, so no spans survive.
        return keepLink ? ssb : ssb.toString();
    }

    /** Adds links for the web addresses (and, with withPhone, phone numbers) in the text. */
    public static CharSequence hyperlink(CharSequence text, boolean withPhone) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        // For example, withPhone false links only web addresses and leaves digit runs as plain
        // text.
        int mask = Linkify.WEB_URLS | (withPhone ? Linkify.PHONE_NUMBERS : 0);
        // addLinks drops existing URLSpans, so the anchors' links are put back afterwards
        URLSpan[] kept = spannable.getSpans(0, spannable.length(), URLSpan.class);
        int[][] ranges = new int[kept.length][];
        for (int i = 0; i < kept.length; i++) {
            ranges[i] = new int[]{spannable.getSpanStart(kept[i]), spannable.getSpanEnd(kept[i])};
        }
        Linkify.addLinks(spannable, mask);
        for (int i = 0; i < kept.length; i++) {
            spannable.setSpan(kept[i], ranges[i][0], ranges[i][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
