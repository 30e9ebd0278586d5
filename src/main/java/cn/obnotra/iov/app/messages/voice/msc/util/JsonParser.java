/*
 * Turns speech-recognition JSON into plain text. parseIatResult joins the first candidate word of
 * every "ws" entry. parseGrammarResult maps the JSON onto SpeechResult, lets parseKeyWord pick the
 * single candidate with the highest sc score across all entries, then strips filler characters
 * with selectKeyWord. Parse failures are printed and yield an empty or partial string, not an
 * exception.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.msc.bean.SpeechResult;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {

    /**
     * Filler characters and phrases that are removed from a keyword one after another in this
     * order, so the order changes the outcome.
     */
    static String[] extraWords = { "我", "的", "车的", "是", "有", "在", "什", "么", "多", "少", "吗" };

    /**
     * 解析听写json
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            // An exception partway through keeps the words appended so far, so the returned text
            // can be partial.
            e.printStackTrace();
        }
        return ret.toString();
    }


    /**
     * 解析语法json，并从中获取关键词
     */
    public static String parseGrammarResult(String json, String grammar) {
        StringBuffer ret = new StringBuffer();
        try {
            SpeechResult bean = MyJsonUtils.jsonToBean(json, SpeechResult.class);
            if (bean == null) return "";
            String keyword = JsonParser.parseKeyWord(bean);
            ret.append(selectKeyWord(keyword, extraWords));
        } catch (Exception e) {
            e.printStackTrace();
            ret.append("");
        }
        return ret.toString();
    }

    /**
     * 尝试将一些补充的字符去除,目前的规则较不完善
     */
    private static String selectKeyWord(String keyword, String[] extra) {
        if (MyTextUtils.isBlank(keyword)) return "";
        // "车的" is removed as a unit first because the loop removes "的" before it reaches "车的",
        // which would leave "车" behind. Example: "我的车的油量" becomes "我的油量", then "的油量", then "油量".
        if (keyword.contains("车的")) {
            keyword = keyword.replace("车的", "");
        }
        for (String s : extra) {
            if (keyword.contains(s)) {
                keyword = keyword.replace(s, "");
            }
        }
        return keyword;
    }

    /**
     * 获得关键字，可能返回null
     */
    public static String parseKeyWord(SpeechResult bean) {
        if (bean == null) return "";
        List<SpeechResult.Word> wordList = bean.ws;
        if (wordList == null) return "";
        SpeechResult.ChWord temp = null;

        // Scans every candidate of every word and keeps a running best. For scores 40, 70, 70 the
        // first 70 wins, because a later candidate must score strictly higher to replace it.
        for(SpeechResult.Word w: wordList) {
            List<SpeechResult.ChWord> cwList = w.cw;
            if (cwList == null) continue;
            for(SpeechResult.ChWord cw: cwList) {
                if (cw == null) continue;
                temp = selectHighSc(cw, temp);
            }
        }
        if (temp == null) return "";
        return temp.w;
    }

    /**
     * 选择分值较高的
     */
    private static SpeechResult.ChWord selectHighSc(SpeechResult.ChWord first,
                                                    SpeechResult.ChWord second) {
        if (first == null && second != null) return second;
        if (first != null && second == null) return first;

        // A tie returns second, which parseKeyWord passes in as the best found so far.
        if (first.sc > second.sc) {
            return first;
        }
        return second;
    }

}
