/*
 * Turns a speech recognition result into a SpeechMsg holding the user's text (sendTxt), a reply
 * (receiveTxt) and, for grammar results, a matched Scene. filterResult is the public entry point
 * and calls parserResult, which switches on the result's type string. Answer, map, weather and air
 * quality results are mapped from JSON into bean classes, while grammar results have their words
 * read directly. Weather and quality replies are built from resource strings by helper builders,
 * and a result with no usable reply falls back to a fixed retry text. Scene matching uses the
 * static scenes list, which is loaded once from SharedPreferences.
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

public class ResultUtil {
    //语法识别类型
    public static final String RESULT_TYPE_PELDENO_GRAMMAR = "result_type_peldeno_grammar";
    //理解后所有
    public static final String RESULT_TYPE_ANSWER = "result_type_answer";
    //理解后-地图类型
    public static final String RESULT_TYPE_MAP = "result_type_map";
    //理解后-天气类型
    public static final String RESULT_TYPE_WEATHER = "result_type_weather";
    //理解后-空气质量类型
    public static final String RESULT_TYPE_QUALITY = "result_type_air_quality";
    //理解后-其他类型
    public static final String RESULT_TYPE_OTHER = "result_type_other";
    //语法识别原类型
    public static final String RESULT_TYPE_GRAMMAR = "result_type_grammar";

    /**
     * Keyword scenes used by parserScene. The field is public and static, so reassigning it
     * changes matching for every later call. Scenes stored after the class has loaded are not read
     * again here.
     */
    public static ArrayList<Scenes> scenes;

    static{
        // Runs once, on first use of the class, so the context from AppHelper must already be
        // available by then.
        scenes = SharedPreferencesUtils.getCarChatVoiceScene(AppHelper.getInstance().getContext());
    }

    /**
     * With isFilter, the text is first matched against the local scenes as a grammar result. Only
     * when no scene matches is the result parsed again under its own type. The caller's
     * result.type is changed, and it stays RESULT_TYPE_PELDENO_GRAMMAR when a scene matched.
     */
    public static SpeechMsg filterResult(SpeechResult result, boolean isFilter) {
        SpeechMsg resultMsg = new SpeechMsg();
        resultMsg.sendTxt = result.text;

        if (isFilter) {
            // The original type is saved because result.type is overwritten to force the first
            // pass down the text-based grammar branch of parserResult.
            String tempType = result.type;
            // With this type, parserResult matches result.text against the scenes, not the JSON.
            // It still returns early with no scene when result.result is blank, so no second pass
            // happens in that case.
            result.type = RESULT_TYPE_PELDENO_GRAMMAR;

            resultMsg = parserResult(result);

            //语法识别结果未匹配任何场景，按原类型再进行一次理解
            if (resultMsg.scene != null && resultMsg.scene.type == -1) {
                result.type = tempType;
                resultMsg = parserResult(result);
            }
        } else {
            resultMsg = parserResult(result);
        }
        return resultMsg;
    }

    /**
     * Builds a new SpeechMsg from result.type and result.result. A null result or a blank
     * result.result returns an empty message with no type set. Each branch catches its own parse
     * errors and puts the retry text into receiveTxt when it ends up empty, except the grammar
     * branches, which leave receiveTxt untouched.
     */
    private static SpeechMsg parserResult(SpeechResult result) {
        SpeechMsg resultMsg = new SpeechMsg();

        if(result == null ||MyTextUtils.isBlank(result.result)) {
            return resultMsg;
        }
        String resultJson = result.result;

        resultMsg.type = result.type;
        String type = result.type;
        // The switch needs a non-null type. Any unlisted type falls to the default branch and is
        // reported as RESULT_TYPE_OTHER.
        switch (type) {
            case RESULT_TYPE_ANSWER:
                try {
                    // If answer or answer.answer is missing, the exception is caught, possibly
                    // after sendTxt has already been set. The empty receiveTxt then gets the retry
                    // text.
                    UnderAnswer answer = MyJsonUtils.jsonToBean(resultJson, UnderAnswer.class);
                    resultMsg.type = RESULT_TYPE_ANSWER;
                    resultMsg.sendTxt = answer.text;
                    resultMsg.receiveTxt = answer.answer.text;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(TextUtils.isEmpty(resultMsg.receiveTxt))
                    setDefaultReceiveTxt(resultMsg);
                break;
            case RESULT_TYPE_GRAMMAR:
            case RESULT_TYPE_PELDENO_GRAMMAR:
                if (type.equals(RESULT_TYPE_GRAMMAR)) {
                    try {
                        // Takes the first candidate word of the first word slot.
                        JSONObject wordObject = new JSONObject(resultJson).getJSONArray("ws").getJSONObject(0).getJSONArray("cw").getJSONObject(0);
                        // Both grammar types are reported as RESULT_TYPE_PELDENO_GRAMMAR. If the
                        // lookup above throws, type stays RESULT_TYPE_GRAMMAR and scene stays
                        // null.
                        resultMsg.type = RESULT_TYPE_PELDENO_GRAMMAR;
                        // The "sc" value is read as a string and parsed as an int. A score below
                        // 55 replaces the word with the "nomatch:out-of-voca" marker, which is
                        // still passed to parserScene. Example: sc "40" gives the marker, while sc
                        // "80" keeps w.
                        if (Integer.parseInt(wordObject.getString("sc")) < 55) {
                            resultMsg.sendTxt = "nomatch:out-of-voca";
                        } else {
                            resultMsg.sendTxt = wordObject.getString("w");
                        }
                        resultMsg.scene = parserScene(resultMsg.sendTxt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Here result.result is used only for the blank check above; the spoken text
                    // itself is matched. Blank text becomes the same nomatch marker.
                    resultMsg.type = RESULT_TYPE_PELDENO_GRAMMAR;
                    if(MyTextUtils.isBlank(result.text)) {
                        resultMsg.sendTxt = "nomatch:out-of-voca";
                    } else {
                        resultMsg.sendTxt = result.text;
                    }
                    resultMsg.scene = parserScene(resultMsg.sendTxt);
                }
                break;
            case RESULT_TYPE_MAP:
                // Only a null bean sets this flag. An exception leaves it false and is then caught
                // by the empty endLoc check below.
                boolean isParseError=false;
                try {
                    UnderstandMap understandMap= MyJsonUtils.jsonToBean(resultJson, UnderstandMap.class);
                    if(understandMap!=null) {
                        resultMsg.type = RESULT_TYPE_MAP;
                        // POSITION takes the location slot and ROUTE takes the end location slot.
                        // A POI location uses its poi and a basic one its areaAddr. Any other
                        // location type or operation leaves endLoc empty, so the retry text
                        // replaces receiveTxt.
                        if ("POSITION".equals(understandMap.operation)) {
                            resultMsg.sendTxt = understandMap.text;
                            Location location = understandMap.semantic.slots.location;
                            if ("LOC_POI".equals(location.type)) {
                                resultMsg.endLoc = location.poi;
                            } else if ("LOC_BASIC".equals(location.type)) {
                                resultMsg.endLoc = location.areaAddr;
                            }
                            resultMsg.receiveTxt = AppHelper.getInstance().getString(R.string.common_text_find_to);
                        } else if ("ROUTE".equals(understandMap.operation)) {
                            resultMsg.sendTxt = understandMap.text;
                            Location location = understandMap.semantic.slots.endLoc;
                            if ("LOC_POI".equals(location.type)) {
                                resultMsg.endLoc = location.poi;
                            } else if ("LOC_BASIC".equals(location.type)) {
                                resultMsg.endLoc = location.areaAddr;
                            }
                            resultMsg.receiveTxt = AppHelper.getInstance().getString(R.string.common_text_find_to);
                        }
                    }else{
                        isParseError=true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(isParseError){
                    setDefaultReceiveTxt(resultMsg);
                }else{
                    if(TextUtils.isEmpty(resultMsg.endLoc))
                        setDefaultReceiveTxt(resultMsg);
                }
                break;

            case RESULT_TYPE_WEATHER:
                UnderstandWeather understandWeather=null;
                try {
                    understandWeather= MyJsonUtils.jsonToBean(resultJson, UnderstandWeather.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null bean means parsing failed, so the raw spoken text is kept as sendTxt.
                if(understandWeather == null){
                    resultMsg.sendTxt = result.text;
                    setDefaultReceiveTxt(resultMsg);
                }else {
                    resultMsg.sendTxt = understandWeather.text;
                    resultMsg.receiveTxt = setWeatherReceive(understandWeather);
                    if(MyTextUtils.isEmpty(resultMsg.receiveTxt))
                        setDefaultReceiveTxt(resultMsg);
                }
                break;

            case RESULT_TYPE_QUALITY:
                UnderStandQuality understandQuality=null;
                try {
                    understandQuality=MyJsonUtils.jsonToBean(resultJson, UnderStandQuality.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(understandQuality == null){
                    resultMsg.sendTxt = result.text;
                    setDefaultReceiveTxt(resultMsg);
                }else {
                    resultMsg.sendTxt = understandQuality.text;
                    resultMsg.receiveTxt = setQualityReceive(understandQuality);
                    if(MyTextUtils.isEmpty(resultMsg.receiveTxt))
                        setDefaultReceiveTxt(resultMsg);
                }
                break;
            default:
                resultMsg.type = RESULT_TYPE_OTHER;

                try {
                    // Only the "text" field is read. On a JSON error, sendTxt keeps the value
                    // SpeechMsg starts with, and the reply is always the retry text.
                    JSONObject jsonObject = new JSONObject(resultJson);
                    resultMsg.sendTxt = jsonObject.getString("text");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setDefaultReceiveTxt(resultMsg);
                break;
        }

        return resultMsg;
    }

    /**
     * Builds the weather reply only when the slots carry a datetime and a location with an area or
     * city; otherwise it returns "". Each entry whose date equals the resolved date overwrites
     * receiveTxt, so the last match wins. Example: dateOrig D, city C, tempRange "20~25", weather
     * "W" and blank humidity and wind give D + C + temperature label + "20~25，W，。".
     */
    private static String setWeatherReceive(UnderstandWeather understandWeather) {
        String receiveTxt="";
        if(understandWeather.semantic != null && understandWeather.semantic.slots != null && understandWeather.semantic.slots.datetime != null) {
            String dateOrig = understandWeather.semantic.slots.datetime.dateOrig;
            String date = understandWeather.semantic.slots.datetime.date;
            Location location = understandWeather.semantic.slots.location;
            // This flag stays true unless the location names an area or a city, and a reply is
            // built only when it is false.
            boolean isAnotherCity = true;
            if (location != null) {
                if (!MyTextUtils.isBlank(location.area) || !MyTextUtils.isBlank(location.city)) {
                    isAnotherCity = false;
                }
            }
            if (!isAnotherCity) {
                // When no date was spoken, or the date is the CURRENT_DAY marker, the reply is
                // keyed to today's formatted date and prefixed with the today string. An entry's
                // date must equal this string exactly to be used.
                if(dateOrig == null || "CURRENT_DAY".equals(understandWeather.semantic.slots.datetime.date)) {
                    date = MyDateUtils.getCurrentDateFormatString();
                    dateOrig = AppHelper.getInstance().getString(R.string.today);
                }
                List<UnderstandWeather.Weather> resultList = understandWeather.data == null ? null : understandWeather.data.result;
                if(resultList != null && !resultList.isEmpty()) {
                    for (UnderstandWeather.Weather result : resultList) {
                        if (date.equals(result.date)) {
                            String temp = parseContent(result.tempRange, AppHelper.getInstance().getString(R.string.chat_voice_tem), "，");
                            String humidity = parseContent(result.humidity, AppHelper.getInstance().getString(R.string.chat_voice_shi), "，");
                            String weathers = parseContent(result.weather, "", "，");
                            String wind = parseContent(result.wind, AppHelper.getInstance().getString(R.string.chat_voice_wind), "");
                            receiveTxt = dateOrig + result.city
                                    + temp
                                    + weathers
                                    + humidity
                                    + wind + "。";
                        }
                    }
                }
            }
        }
        return receiveTxt;
    }
    /**
     * Wraps a value in a prefix and suffix, or returns "" for a blank value, so absent fields drop
     * out of the sentence along with their labels. Example: ("3", label, "，") gives label + "3，".
     */
    private static String parseContent(String str, String start, String end) {
        if(MyTextUtils.isBlank(str)) return "";
        return start + str + end;
    }

    /**
     * Builds the air quality reply from the first data entry only. It does so when the location
     * names an area or a city other than the CURRENT_CITY marker and data holds at least one
     * entry; otherwise it returns "".
     */
    private static String setQualityReceive(UnderStandQuality understandQuality) {
        String receiveTxt="";
        if(understandQuality.semantic != null && understandQuality.semantic.slots != null && understandQuality.semantic.slots.location != null) {
            Location location = understandQuality.semantic.slots.location;
            boolean isAnotherCity = true;
            if (location != null) {
                if (!MyTextUtils.isBlank(location.area) || !MyTextUtils.isBlank(location.city)) {
                    isAnotherCity = false;
                }
            }
            // Setting the flag again here also keeps get(0) below from running on missing or empty
            // data.
            if (!isAnotherCity && ("CURRENT_CITY".equals(location.city) || understandQuality.data == null || understandQuality.data.result == null || understandQuality.data.result.isEmpty())) {
                isAnotherCity = true;
            }

            if (!isAnotherCity) {
                UnderStandQuality.Quality result = understandQuality.data.result.get(0);
                String qualitys = parseContent(result.quality, AppHelper.getInstance().getString(R.string.chat_voice_air), "，");
                // aqi and pm25 are concatenated with "" first, so any value whose text form is not
                // blank gets its label.
                String aqi = parseContent(result.aqi + "", AppHelper.getInstance().getString(R.string.chat_voice_index), "，");
                String pm25 = parseContent(result.pm25 + "", "PM25：", "");

                // The reply always says today, followed by the entry's area, whatever date was
                // spoken.
                receiveTxt = AppHelper.getInstance().getString(R.string.today) + result.area
                        + qualitys
                        + aqi
                        + pm25 + "。";
            }
        }
        return receiveTxt;
    }

    /**
     * Shared fallback for every branch that ends without a usable reply; it overwrites receiveTxt.
     */
    private static void setDefaultReceiveTxt(SpeechMsg resultMsg) {
        resultMsg.receiveTxt = AppHelper.getInstance().getString(R.string.chat_voice_no_try);
    }

    public static Scene parserScene(String content) {
        return parserTxt(scenes, content);
    }

    /**
     * Returns a new Scene with type -1 and an empty key when the list is null or empty, when txt
     * is empty, or when nothing matches. filterResult tests for type -1 to detect no match. A key
     * matches when either string contains the other.
     */
    public static Scene parserTxt(ArrayList<Scenes> scenes, String txt) {
        Scene scene = new Scene();
        scene.type = -1;
        scene.key="";
        if(scenes != null && !scenes.isEmpty() && !TextUtils.isEmpty(txt)){
            for(Scenes candidate : scenes){
                String[] keys = candidate.keys;
                for(String key : keys){
                    if(key.contains(txt) || txt.contains(key)){
                        //初始化，不论匹配值
                        if(scene.type == -1){
                            scene.type=candidate.type;
                            scene.key=key;
                        }
                        //取匹配位置前面的
                        if(txt.indexOf(scene.key)>txt.indexOf(key)){
                            scene.type=candidate.type;
                            scene.key=key;
                        }
                    }
                }
            }
        }
        return scene;
    }

}
