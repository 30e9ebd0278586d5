/*
 * Turns a recognition or understanding result into a SpeechMsg holding the user's text, a reply
 * text, an optional destination and a matched scene. filterResult hands the result to
 * parserResult, which switches on the result type. Grammar results are scored and matched against
 * scenes. Answer, map, weather and air-quality results are mapped onto beans and phrased as
 * replies, and fall back to setDefaultReceiveTxt when no reply can be built. The catch-all branch
 * always uses the default reply. Scene matching uses the static scenes list, loaded from shared
 * preferences once when the class is first used.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.result.Scene;
import cn.obnotra.iov.app.messages.voice.msc.result.Scenes;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.messages.voice.msc.result.answer.UnderAnswer;
import cn.obnotra.iov.app.messages.voice.msc.result.map.Location;
import cn.obnotra.iov.app.messages.voice.msc.result.map.UnderstandMap;
import cn.obnotra.iov.app.messages.voice.msc.result.quality.UnderStandQuality;
import cn.obnotra.iov.app.messages.voice.msc.result.weather.UnderstandWeather;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音结果过滤类
 */
public class ResultUtil {

    //语音类型:语法名词
    public static final String RESULT_TYPE_GRAMMAR = "result_type_grammar";

    //语音类型:并开通语法名词匹配
    public static final String RESULT_TYPE_PELDENO_GRAMMAR = "result_type_peldeno_grammar";
    //语音类型:天气
    public static final String RESULT_TYPE_WEATHER = "result_type_weather";

    //语音类型:空气质量
    public static final String RESULT_TYPE_QUALITY = "result_type_air_quality";

    //语音类型:地图类型
    public static final String RESULT_TYPE_MAP = "result_type_map";

    // 语音类型: 在线知识库
    public static final String RESULT_TYPE_ANSWER = "result_type_answer";

    //语音类型: 错误状态
    public static final String RESULT_TYPE_OTHER = "result_type_other";

    //已配置好场景的数据
    public static  ArrayList<Scenes> scenes;

    static {
        //从本地读取全部场景
        scenes = SharedPreferencesUtils.getCarChatVoiceScene(AppHelper.getInstance().getContext());
    }

    //过滤出所有可能的结果
    public static SpeechMsg filterResult(SpeechResult result, boolean matchPeldenoGrammar) {
        // With matchPeldenoGrammar set, the keyword parse is tried first. Only if it finds no scene
        // (type -1) is the original type restored and parsed again. If a scene is found,
        // result.type stays RESULT_TYPE_PELDENO_GRAMMAR.
        SpeechMsg msg;
        msg = new SpeechMsg();
        msg.sendTxt = result.text;
        String type;
        if (matchPeldenoGrammar) {
            // The caller's type is saved so it can be restored. result is changed in place, so the
            // caller sees whichever type is left after the call.
            type = result.type;
            result.type = RESULT_TYPE_PELDENO_GRAMMAR;
            msg = parserResult(result);
            // A null scene, as when parserResult returns early on a blank result, also skips the
            // retry, and the peldeno message is returned.
            if (msg.scene != null && msg.scene.type == -1) {
                result.type = type;
                msg = parserResult(result);
            }
        } else {
            msg = parserResult(result);
        }
        return msg;
    }

    /**
     * 根据语音类别选择不同的解析方式
     * 天气 、 地图等
     * @param speechResult
     */
    private static SpeechMsg parserResult(SpeechResult speechResult) {
        SpeechMsg msg = new SpeechMsg();
        // A null or blank result gives a message with no type, text or scene.
        if (speechResult == null || MyTextUtils.isBlank(speechResult.result)) {
            return msg;
        }

        String result = speechResult.result;
        //type类型:语音物体名称
        msg.type = speechResult.type;
        switch (speechResult.type) {
            case RESULT_TYPE_GRAMMAR:
                try {
                    JSONObject isw = new JSONObject(result);
                    JSONObject jsontemp = isw.getJSONArray("ws").getJSONObject(0);
                    JSONObject object = jsontemp.getJSONArray("cw").getJSONObject(0);
                    // Plain grammar results are reported under the peldeno grammar type, so
                    // callers see one type for both grammar paths.
                    msg.type = RESULT_TYPE_PELDENO_GRAMMAR;
                    //匹配度
                    int score = Integer.parseInt(object.getString("sc"));
                    // The first candidate's sc score decides the text. With 60 the matched word
                    // "w" becomes the text, with 50 the no-match marker does, and parserScene then
                    // runs on whichever text was set.
                    if (score < 55) {//小于匹配度  没有在语音库里面找到
                        msg.sendTxt = "nomatch:out-of-voca";
                    } else {
                        //匹配成功的词语
                        msg.sendTxt = object.getString("w");
                    }
                    msg.scene = parserScene(msg.sendTxt);
                } catch (Exception e) {
                    // On a parse failure scene stays null, and type stays the plain grammar type
                    // if the failure happened before it was switched.
                    e.printStackTrace();
                }
                break;
            case RESULT_TYPE_PELDENO_GRAMMAR :
            {
                msg.type = RESULT_TYPE_PELDENO_GRAMMAR;
                // This path reads the plain text field, not the JSON result.
                if (MyTextUtils.isBlank(speechResult.text)) {
                    msg.sendTxt = "nomatch:out-of-voca";
                } else {
                    msg.sendTxt = speechResult.text;
                }
                msg.scene = parserScene(msg.sendTxt);
            }
            break;
            case RESULT_TYPE_ANSWER:
                try {
                    UnderAnswer underAnswer = MyJsonUtils.jsonToBean(result, UnderAnswer.class);
                    msg.type = RESULT_TYPE_ANSWER;
                    // If the bean or its answer object is missing, the exception is caught and
                    // receiveTxt stays empty, so the default reply is set below.
                    msg.sendTxt = underAnswer.text;
                    msg.receiveTxt = underAnswer.answer.text;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(msg.receiveTxt)) {
                    setDefaultReceiveTxt(msg);
                }
                break;
            //地图类型
            case RESULT_TYPE_MAP:
                try {
                    UnderstandMap map = MyJsonUtils.jsonToBean(result, UnderstandMap.class);
                    if (map == null) {
                        setDefaultReceiveTxt(msg);
                        // This break leaves the switch at once and skips the endLoc check below,
                        // since the default reply is already set.
                        break;
                    }
                    msg.type = RESULT_TYPE_MAP;
                    // POSITION takes the place from slots.location and ROUTE from slots.endLoc.
                    // Any other operation leaves endLoc empty.
                    if ("POSITION".equals(map.operation)) {
                        msg.sendTxt = map.text;
                        Location location = map.semantic.slots.location;
                        // LOC_POI yields the named place and LOC_BASIC the area address. Other
                        // location types leave endLoc empty.
                        if ("LOC_POI".equals(location.type)) { //明确具体地址
                            msg.endLoc = location.poi;
                        } else if ("LOC_BASIC".equals(location.type)) { //模糊地址
                            msg.endLoc = location.areaAddr;
                        }
                        msg.receiveTxt = AppHelper.getInstance().getString(R.string.common_text_find_to);
                    } else if ("ROUTE".equals(map.operation)) {
                        msg.sendTxt = map.text;
                        Location location = map.semantic.slots.endLoc;
                        if ("LOC_POI".equals(location.type)) { //明确具体地址
                            msg.endLoc = location.poi;
                        } else if ("LOC_BASIC".equals(location.type)) { //模糊地址
                            msg.endLoc = location.areaAddr;
                        }
                        msg.receiveTxt = AppHelper.getInstance().getString(R.string.common_text_find_to);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both success and failure. With no destination, the default reply
                // replaces the find-to text.
                if (TextUtils.isEmpty(msg.endLoc)) {
                    setDefaultReceiveTxt(msg);
                }
                break;
            case RESULT_TYPE_WEATHER: //语音天气类型
            {
                UnderstandWeather underStand = null;
                try {
                    underStand = MyJsonUtils.jsonToBean(result, UnderstandWeather.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (underStand == null) {
                    // When the bean could not be built, the raw text field is still used as the
                    // user's words.
                    msg.sendTxt = speechResult.text;
                    setDefaultReceiveTxt(msg);
                } else {
                    msg.sendTxt = underStand.text;
                    msg.receiveTxt = setWeatherReceive(underStand);
                    if (MyTextUtils.isEmpty(msg.receiveTxt)) {
                        setDefaultReceiveTxt(msg);
                    }
                }
            }
            break;
            case RESULT_TYPE_QUALITY: {
                UnderStandQuality underStandQuality = null;
                try {
                    underStandQuality = MyJsonUtils.jsonToBean(result, UnderStandQuality.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (underStandQuality == null) {
                    msg.sendTxt = speechResult.text;
                    setDefaultReceiveTxt(msg);
                } else {
                    msg.sendTxt = underStandQuality.text;
                    msg.receiveTxt = setQualityReceive(underStandQuality);
                    if (MyTextUtils.isEmpty(msg.receiveTxt)) {
                        setDefaultReceiveTxt(msg);
                    }
                }
            }
            break;
            //其他的情况下暂时都设置为result_type_other
            default:
                // Any unlisted type is reported as other. The text field is read if the result
                // parses, and the reply is always the default.
                msg.type = RESULT_TYPE_OTHER;
                try {
                    JSONObject object = new JSONObject(result);
                    msg.sendTxt = object.getString("text");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setDefaultReceiveTxt(msg);
                break;
        }
        return msg;
    }

    /**
     * 天气的回答模式
     *
     * @param underStand
     * @return
     */
    private static String setWeatherReceive(UnderstandWeather underStand) {
        String text = "";
        // Returns "", which makes the caller set the default reply, unless datetime and a location
        // with an area or city are present.
        if (underStand.semantic == null || underStand.semantic.slots == null || underStand.semantic.slots.datetime == null) {
            return "";
        }
        String strDatetimeOrig = underStand.semantic.slots.datetime.dateOrig;
        String strDatetime = underStand.semantic.slots.datetime.date;
        Location mLocation = underStand.semantic.slots.location;
        if (mLocation == null) {
            return "";
        }
        if (MyTextUtils.isBlank(mLocation.area) && MyTextUtils.isBlank(mLocation.city)) {
            return "";
        }
        // A missing original date phrase or a CURRENT_DAY date means today. The lookup date
        // becomes today's formatted date and the spoken label becomes the today string.
        if (strDatetimeOrig == null || "CURRENT_DAY".equals(underStand.semantic.slots.datetime.date)) {
            strDatetime = MyDateUtils.getCurrentDateFormatString();
            strDatetimeOrig = AppHelper.getInstance().getString(R.string.today);
        }

        List<UnderstandWeather.Weather> listResult = underStand.data == null ? null : underStand.data.result;
        if (listResult != null && !listResult.isEmpty()) {
            // Every forecast entry is checked, and the last one whose date equals the lookup date
            // wins. With no match the text stays empty.
            for (UnderstandWeather.Weather weather : listResult) {
                if (strDatetime.equals(weather.date)) {
                    String strDate = weather.city;
                    String strTemp = parseContent(weather.tempRange, AppHelper.getInstance().getString(R.string.chat_voice_tem), "，");
                    String strForecast = parseContent(weather.humidity, AppHelper.getInstance().getString(R.string.chat_voice_shi), "，");
                    String strWeather = parseContent(weather.weather, "","，");
                    String strWind = parseContent(weather.wind, AppHelper.getInstance().getString(R.string.chat_voice_wind), "");
                    // Example: with tempRange "20~25", weather "晴" and blank humidity and wind,
                    // the reply is the date label, the city, the temperature label plus "20~25，",
                    // then "晴，" and "。".
                    text = strDatetimeOrig + strDate + strTemp + strWeather + strForecast + strWind + "。";
                }
            }
        }
        return text;
    }

    /**
     * Wraps non-blank content in prefix and suffix and drops blank content, so ("20", "X", "，")
     * gives "X20，".
     */
    private static String parseContent(String content, String prefix, String suffix) {
        if (MyTextUtils.isBlank(content)) {
            return "";
        } else {
            return prefix + content + suffix;
        }
    }

    /**
     * 空气质量的回答模式
     *
     * @param underStand
     * @return
     */
    private static String setQualityReceive(UnderStandQuality underStand)  {
        String text = "";
        if (underStand.semantic == null || underStand.semantic.slots == null || underStand.semantic.slots.location == null) {
            return "";
        }
        Location mLocation = underStand.semantic.slots.location;
        if (mLocation == null) {
            return "";
        }
        if (MyTextUtils.isBlank(mLocation.area) && MyTextUtils.isBlank(mLocation.city)) {
            return "";
        }
        // A CURRENT_CITY location, or no data, gives "" and so the default reply. Otherwise only
        // the first result entry is used.
        if (!"CURRENT_CITY".equals(mLocation.city) && underStand.data != null && underStand.data.result != null && !underStand.data.result.isEmpty()) {
            UnderStandQuality.Quality quality = underStand.data.result.get(0);
            String area = quality.area;
            String quality_text = parseContent(quality.quality, AppHelper.getInstance().getString(R.string.chat_voice_air), "，");
            // aqi and pm25 are turned into strings by concatenation before the blank check.
            String air = parseContent("" + quality.aqi, AppHelper.getInstance().getString(R.string.chat_voice_index), "，");
            String aqi = parseContent("" + quality.pm25, "PM25：", "");
            // The reply always uses the today label, and the area comes from the data entry rather
            // than the location that was asked about.
            text = AppHelper.getInstance().getString(R.string.today) + area + quality_text + air + aqi + "。";
        }
        return text;
    }

    private static void setDefaultReceiveTxt(SpeechMsg msg) {
        msg.receiveTxt = AppHelper.getInstance().getString(R.string.chat_voice_no_try);
    }

    /**
     * 从返回的语音文字中提取关键词
     *
     * @param result
     * @return
     */
    public static Scene parserScene(String result) {
        // Matches against the list loaded at class initialization, so assigning a new list to
        // scenes changes what later calls see.
        return parserTxt(scenes, result);
    }

    /**
     * 从关键词中搜索场景
     *
     * @param text
     */
    public static Scene parserTxt(ArrayList<Scenes> scenesList, String text) {
        Scene scene = new Scene();
        // Type -1 with an empty key means no scene matched, and filterResult checks for -1 to
        // decide whether to parse again.
        scene.type = -1;
        scene.key = "";

        if (scenesList == null || scenesList.isEmpty() || TextUtils.isEmpty(text)) {
            return scene;
        }
        for (Scenes s : scenesList) {
            for (String key : s.keys) {
                // A key matches when either string contains the other, so a short spoken text
                // inside a longer key also counts.
                if (key.contains(text) || text.contains(key)) {
                    //之前类型为-1
                    if (scene.type == -1) {
                        scene.type = s.type;
                        scene.key = key;
                    }
                    // Among matches, the key that appears earliest in the text wins, and ties keep
                    // the first one found. For text "navigate home" with "home" found first at
                    // index 9, "navigate" at index 0 replaces it because 9 > 0. A key that
                    // contains the text but does not occur in it has index -1, so it replaces any
                    // key actually found in the text.
                    if (text.indexOf(scene.key) > text.indexOf(key)) {
                        //记录字符最前面的关键词
                        scene.type = s.type;
                        scene.key = key;
                    }
                }
            }
        }
        return scene;
    }


}
