/*
 * Turns bracketed emoticon tokens in chat text into inline images, using a fixed table that maps
 * each token to a drawable resource. One shared instance, created on the first getInstance() call,
 * compiles every token in the table into a single alternation regex. Each strToSmiley overload
 * scans text with that regex and covers every match with an image span sized to its drawable. The
 * overload that takes a width and a paint first shortens the text to fit that width, measuring
 * plain runs with the paint and tokens by drawable width, and ends it with "..." when a token does
 * not fit. The table is public and static, and the regex reflects it as it was when the instance
 * was built.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.widget.customtext.CustomImageSpan;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyParser {

    /**
     * Token to drawable id, filled once by the static block. Insertion order sets the order of the
     * regex alternatives. Each matched token is looked up here again, so the key set must not
     * shrink after the pattern is built.
     */
    public final static LinkedHashMap<String, Integer> sSmileyToRes = new LinkedHashMap<String, Integer>();

    private static SmileyParser sInstance;

    /**
     * Application context from getInstance(); used only to load drawables.
     */
    private final Context mContext;
    /**
     * Built once in the constructor and shared by every call.
     */
    private final Pattern mPattern;

    /**
     * Lazily creates one shared parser tied to PeldenoApplication.getInstance(). The method is
     * synchronized so concurrent first calls build only one.
     */
    public static synchronized SmileyParser getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyParser(PeldenoApplication.getInstance());
        }
        return sInstance;
    }

    /**
     * Runs only after class initialization, so the static block has already filled the table that
     * buildPattern() reads.
     */
    private SmileyParser(Context context) {
        mContext = context;
        mPattern = buildPattern();
    }

    static {
        sSmileyToRes.put("[笑脸]", R.drawable.exp_base_1);
        sSmileyToRes.put("[微笑]", R.drawable.exp_base_2);
        sSmileyToRes.put("[高兴]", R.drawable.exp_base_3);

        sSmileyToRes.put("[色]", R.drawable.exp_base_4);
        sSmileyToRes.put("[哭]", R.drawable.exp_base_5);
        sSmileyToRes.put("[害羞]", R.drawable.exp_base_6);
        sSmileyToRes.put("[汗]", R.drawable.exp_base_7);
        sSmileyToRes.put("[亲]", R.drawable.exp_base_8);
        sSmileyToRes.put("[调皮]", R.drawable.exp_base_9);
        sSmileyToRes.put("[吐舌头]", R.drawable.exp_base_10);
        sSmileyToRes.put("[飞吻]", R.drawable.exp_base_11);
        sSmileyToRes.put("[媚眼]", R.drawable.exp_base_12);
        sSmileyToRes.put("[破涕为笑]", R.drawable.exp_base_13);
        sSmileyToRes.put("[瞌睡]", R.drawable.exp_base_14);
        sSmileyToRes.put("[苦逼]", R.drawable.exp_base_15);
        sSmileyToRes.put("[累]", R.drawable.exp_base_16);
        sSmileyToRes.put("[哼哼]", R.drawable.exp_base_17);
        sSmileyToRes.put("[龇牙]", R.drawable.exp_base_18);
        sSmileyToRes.put("[烦恼]", R.drawable.exp_base_19);
        sSmileyToRes.put("[生气]", R.drawable.exp_base_20);
        sSmileyToRes.put("[不屑]", R.drawable.exp_base_21);
        sSmileyToRes.put("[刺瞎]", R.drawable.exp_base_22);
        sSmileyToRes.put("[呆]", R.drawable.exp_base_23);
        sSmileyToRes.put("[吃惊]", R.drawable.exp_base_24);
        sSmileyToRes.put("[难过]", R.drawable.exp_base_25);
        sSmileyToRes.put("[忧郁]", R.drawable.exp_base_26);
        sSmileyToRes.put("[尴尬]", R.drawable.exp_base_27);
        sSmileyToRes.put("[害怕]", R.drawable.exp_base_28);
        sSmileyToRes.put("[愤怒]", R.drawable.exp_base_29);
        sSmileyToRes.put("[紧张]", R.drawable.exp_base_30);
        sSmileyToRes.put("[口罩]", R.drawable.exp_base_31);
        sSmileyToRes.put("[悠闲]", R.drawable.exp_base_32);
        sSmileyToRes.put("[恶魔]", R.drawable.exp_base_33);
        sSmileyToRes.put("[诱惑]", R.drawable.exp_base_34);
        sSmileyToRes.put("[猪头]", R.drawable.exp_base_35);
        sSmileyToRes.put("[奖杯]", R.drawable.exp_base_36);
        sSmileyToRes.put("[女孩]", R.drawable.exp_base_37);
        sSmileyToRes.put("[男孩]", R.drawable.exp_base_38);
        sSmileyToRes.put("[爱心]", R.drawable.exp_base_39);
        sSmileyToRes.put("[心碎]", R.drawable.exp_base_40);
        sSmileyToRes.put("[玫瑰]", R.drawable.exp_base_41);
        sSmileyToRes.put("[厉害]", R.drawable.exp_base_42);
        sSmileyToRes.put("[差劲]", R.drawable.exp_base_43);
        sSmileyToRes.put("[好的]", R.drawable.exp_base_44);
        sSmileyToRes.put("[肌肉]", R.drawable.exp_base_45);
        sSmileyToRes.put("[拳头]", R.drawable.exp_base_46);
        sSmileyToRes.put("[石头]", R.drawable.exp_base_47);
        sSmileyToRes.put("[禁止]", R.drawable.exp_base_48);
        sSmileyToRes.put("[喊话]", R.drawable.exp_base_49);
        sSmileyToRes.put("[布]", R.drawable.exp_base_50);
        sSmileyToRes.put("[胜利]", R.drawable.exp_base_51);
        sSmileyToRes.put("[鼓掌]", R.drawable.exp_base_52);
        sSmileyToRes.put("[推掌]", R.drawable.exp_base_53);
        sSmileyToRes.put("[阿弥陀佛]", R.drawable.exp_base_54);
        sSmileyToRes.put("[钻戒]", R.drawable.exp_base_55);
        sSmileyToRes.put("[钻石]", R.drawable.exp_base_56);
        sSmileyToRes.put("[爱情]", R.drawable.exp_base_57);
        sSmileyToRes.put("[小鬼]", R.drawable.exp_base_58);
        sSmileyToRes.put("[小狗]", R.drawable.exp_base_59);
        sSmileyToRes.put("[熊]", R.drawable.exp_base_60);
        sSmileyToRes.put("[高跟鞋]", R.drawable.exp_base_61);
        sSmileyToRes.put("[丘比特之箭]", R.drawable.exp_base_62);
        sSmileyToRes.put("[向上]", R.drawable.exp_base_63);
        sSmileyToRes.put("[向下]", R.drawable.exp_base_64);
        sSmileyToRes.put("[向右]", R.drawable.exp_base_65);
        sSmileyToRes.put("[向左]", R.drawable.exp_base_66);
        sSmileyToRes.put("[蛋糕]", R.drawable.exp_base_67);
        sSmileyToRes.put("[啤酒]", R.drawable.exp_base_68);
        sSmileyToRes.put("[冰淇淋]", R.drawable.exp_base_69);
        sSmileyToRes.put("[咖啡]", R.drawable.exp_base_70);
        sSmileyToRes.put("[茶]", R.drawable.exp_base_71);
        sSmileyToRes.put("[酒杯]", R.drawable.exp_base_72);
        sSmileyToRes.put("[生日蛋糕]", R.drawable.exp_base_73);
        sSmileyToRes.put("[米饭]", R.drawable.exp_base_74);
        sSmileyToRes.put("[面条]", R.drawable.exp_base_75);
        sSmileyToRes.put("[皇冠]", R.drawable.exp_base_76);
        sSmileyToRes.put("[礼物]", R.drawable.exp_base_77);
        sSmileyToRes.put("[薯条]", R.drawable.exp_base_78);
        sSmileyToRes.put("[沙冰]", R.drawable.exp_base_79);
        sSmileyToRes.put("[云]", R.drawable.exp_base_80);
        sSmileyToRes.put("[闪电]", R.drawable.exp_base_81);
        sSmileyToRes.put("[太阳]", R.drawable.exp_base_82);
        sSmileyToRes.put("[月亮]", R.drawable.exp_base_83);
        sSmileyToRes.put("[五角星]", R.drawable.exp_base_84);
        sSmileyToRes.put("[叹号]", R.drawable.exp_base_85);
        sSmileyToRes.put("[问号]", R.drawable.exp_base_86);
        sSmileyToRes.put("[天使]", R.drawable.exp_base_87);
        sSmileyToRes.put("[吹气]", R.drawable.exp_base_88);
        sSmileyToRes.put("[对抗]", R.drawable.exp_base_89);
        sSmileyToRes.put("[有钱]", R.drawable.exp_base_90);
        sSmileyToRes.put("[毒蛇]", R.drawable.exp_base_91);
        sSmileyToRes.put("[毛毛虫]", R.drawable.exp_base_92);
        sSmileyToRes.put("[青蛙]", R.drawable.exp_base_93);
        sSmileyToRes.put("[圣诞老人]", R.drawable.exp_base_94);
        sSmileyToRes.put("[飞镖]", R.drawable.exp_base_95);
        sSmileyToRes.put("[广播]", R.drawable.exp_base_96);
        sSmileyToRes.put("[睡觉]", R.drawable.exp_base_97);
        sSmileyToRes.put("[红叶]", R.drawable.exp_base_98);
        sSmileyToRes.put("[十八禁]", R.drawable.exp_base_99);
        sSmileyToRes.put("[K歌]", R.drawable.exp_base_100);
    }

    /**
     * Example result: (\Q[笑脸]\E|\Q[微笑]\E|...|\Q[K歌]\E), with one quoted alternative per key in
     * table order.
     */
    private Pattern buildPattern() {
        // Set the StringBuilder capacity with the assumption that the average
        // smiley is 3 characters long.
        StringBuilder patternString = new StringBuilder(sSmileyToRes.size() * 3);

        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        patternString.append('(');
        for (String s : sSmileyToRes.keySet()) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * Returns a new SpannableStringBuilder over the text with a bottom-aligned ImageSpan on each
     * token; the token characters stay underneath the images. text must not be null.
     */
    public CharSequence strToSmiley(CharSequence text) {
        // An empty String becomes a one-character placeholder, so the result has a character to
        // render.
        if (text.equals("")) {
            text = "　";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        // find() resumes after each match, so adjacent tokens such as "[哭][汗]" each get their own
        // span.
        while (matcher.find()) {
            // The group is a table key because the pattern was built from the keys; the Integer is
            // unboxed here.
            int value = sSmileyToRes.get(matcher.group());
            Drawable smiley = mContext.getResources().getDrawable(value);
            // An ImageSpan draws the drawable within its bounds, so they are set to the intrinsic
            // size.
            smiley.setBounds(0, 0, smiley.getIntrinsicWidth(), smiley.getIntrinsicHeight());
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the token out of the image
            // span.
            builder.setSpan(new ImageSpan(smiley, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Shortens the text with parserChar to fit view_width_dp, then adds image spans to the
     * shortened string. Any spans already on text are lost, because the shortened text is built as
     * a plain String.
     */
    public CharSequence strToSmiley(int view_width_dp, TextPaint paint, CharSequence text) {
        if (text.equals("")) {
            text = "　";
        }
        return strToSmiley(parserChar(view_width_dp, paint, text));
    }

    /**
     * Splits the text into runs that are either plain text or a single token, each with a width:
     * the paint width for text, the drawable's intrinsic width for a token. It then appends whole
     * runs while their running total stays within the budget.
     */
    private CharSequence parserChar(int view_width_dp, TextPaint paint, CharSequence text) {
        if (text.equals("")) {
            text = "　";
        }
        List<CharSequence> list = new ArrayList<>();
        List<Integer> idx_w_list = new ArrayList<>();
        String message = "";
        // Budget is the given width minus room for "..." and a margin of 5. Example: width 200,
        // with "..." measuring 15, gives 200 - (15 + 5) = 180.
        int textWidthDp = view_width_dp - (getCharsWidth("...", paint) + 5);
        int sum = 0;
        int start_ = 0;
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            int value = sSmileyToRes.get(matcher.group());
            Drawable smiley = mContext.getResources().getDrawable(value);
            // Text between the previous match and this one becomes its own run; no run is added
            // when two tokens are adjacent or the text starts with a token.
            if (start_ != matcher.start()) {
                list.add(text.subSequence(start_, matcher.start()));
                idx_w_list.add(getCharsWidth(text.subSequence(start_, matcher.start()).toString(), paint));
            }
            list.add(matcher.group());
            idx_w_list.add(smiley.getIntrinsicWidth());
            start_ = matcher.end();
        }
        // Trailing text after the last token, or the whole text when no token matched.
        if (start_ != text.length()) {
            list.add(text.subSequence(start_, text.length()));
            idx_w_list.add(getCharsWidth(text.subSequence(start_, text.length()).toString(), paint));
        }
        // Example with budget 180 and runs "hi"(40), "[笑脸]"(60), "ok"(50), "[哭]"(60): totals 40,
        // 100 and 150 fit, 210 does not, and "[哭]" is a token, so the result is "hi[笑脸]ok...". Had
        // that last run been plain text, it would be appended whole with no "...", so the result
        // can exceed the budget.
        for (int i = 0; i < idx_w_list.size(); i++) {
            sum += idx_w_list.get(i);
            if (sum <= textWidthDp) {
                message += list.get(i);
            } else {
                if (isOnlyChar(list.get(i))) {
                    message += list.get(i);
                } else {
                    message += "...";
                }
                // Stops at the first run that overflows; later runs are dropped even if they are
                // narrower.
                break;
            }
        }
        return message;
    }

    /**
     * True when the run contains no token, which marks a plain-text run.
     */
    private boolean isOnlyChar(CharSequence word) {
        Matcher matcher = mPattern.matcher(word);
        return !matcher.find();
    }

    /**
     * measureText returns a float; the cast truncates, so each run's width can come out under the
     * true value by less than one.
     */
    public int getCharsWidth(String text, TextPaint mPaint) {
        return (int) mPaint.measureText(text);
    }

    /**
     * Adds spans to the given builder in place and returns that same instance. Uses
     * CustomImageSpan instead of a bottom-aligned ImageSpan. It has no placeholder for empty
     * input, which simply gets no spans.
     */
    public SpannableStringBuilder strToSmiley(SpannableStringBuilder builder) {
        // Setting spans does not change the characters, so the matcher's positions stay valid
        // while the loop adds spans to builder.
        Matcher matcher = mPattern.matcher(builder);
        while (matcher.find()) {
            int value = sSmileyToRes.get(matcher.group());
            Drawable target = mContext.getResources().getDrawable(value);
            target.setBounds(0, 0, target.getIntrinsicWidth(), target.getIntrinsicHeight());
            builder.setSpan(new CustomImageSpan(target), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
