/*
 * Assembles one stats log line from numbered slots. Slots 0 to 4 are joined with ";", parts inside
 * a slot are joined with "|", and slot 5 holds the trailing newline. The build methods can be
 * called in any order; build() reads the slots in index order, skips blank or unset ones together
 * with their separator, and rebuilds the line from scratch on each call.
 */
package cn.obnotra.iov.statistics;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StatisticBuilder implements Serializable {

    public static final String SEPARATE_1 = ";";
    public static final String SEPARATE_2 = "|";

    //统计类型;客户端类型|OS_VERSION|APP_VERSION|LOGIN_SEQ_NO|EVENT_SEQ_NO;事件id;时间戳;业务自定义参数 ["\n"]
    public StringBuilder mBuilder = new StringBuilder();

    /**
     * Slot index mapped to text: 0 type, 1 common data, 2 event id, 3 timestamp, 4 business data,
     * 5 newline.
     */
    public Map<Integer, StringBuilder> mMap = new HashMap<>();

    public static StatisticBuilder create() {
        return new StatisticBuilder();
    }

    public String build() {
        createBuilder();
        return mBuilder.toString();
    }

    public StatisticBuilder buildStatisticType(int statisticType) {
        StringBuilder builder = new StringBuilder().append(statisticType);
        mMap.put(0, builder);
        return this;
    }

    public StatisticBuilder buildCommonData(int APP_SERVER_CLIENT_TYPE, String OS_VERSION,
                                            String APP_VERSION, long LOGIN_SEQ_NO,
                                            long EVENT_SEQ_NO) {
        StringBuilder builder = new StringBuilder()
                .append(APP_SERVER_CLIENT_TYPE).append(SEPARATE_2)
                .append(OS_VERSION).append(SEPARATE_2)
                .append(APP_VERSION).append(SEPARATE_2)
                .append(LOGIN_SEQ_NO).append(SEPARATE_2)
                .append(EVENT_SEQ_NO);
        mMap.put(1, builder);
        return this;
    }

    public StatisticBuilder buildEventId(String eventId) {
        StringBuilder builder = new StringBuilder(eventId);
        mMap.put(2, builder);
        return this;
    }

    public StatisticBuilder buildTimeStamp(long timeStamp) {
        StringBuilder builder = new StringBuilder().append(timeStamp);
        mMap.put(3, builder);
        return this;
    }

    /**
     * Null items become empty strings, and the single trailing "|" is removed. Example: ["a",
     * null, "b"] gives "a||b". A null array leaves slot 4 unset, so the field is skipped.
     */
    public StatisticBuilder buildBusinessData(String... businessData) {
        StringBuilder builder = new StringBuilder();
        if (businessData == null) {
            return this;
        }
        for (String data : businessData) {
            if (data == null) {
                data = "";
            }
            builder.append(data);
            builder.append(SEPARATE_2);
        }
        if (builder.length() > 0 && SEPARATE_2.equals("" + builder.toString().charAt(builder.length() - 1))) {
            builder.deleteCharAt(builder.length() - 1);
        }
        mMap.put(4, builder);
        return this;
    }

    public StatisticBuilder buildNewLine() {
        StringBuilder builder = new StringBuilder();
        mMap.put(5, builder.append("\n"));
        return this;
    }

    private StringBuilder createBuilder() {
        // Reset on each call, so calling build() twice returns the same string.
        mBuilder = new StringBuilder("");
        // Example: type 6, common "2|10|1.0|5|2", event "e1", timestamp 1000, business "a" give
        // "6;2|10|1.0|5|2;e1;1000;a", and then the newline.
        for (int i = 0; i < 5; i++) {
            StringBuilder builder = mMap.get(i);
            if (MyTextUtils.isNotBlank(builder)) {
                mBuilder.append(builder);
                mBuilder.append(SEPARATE_1);
            }
        }
        // Removes the ";" after the last field that was kept, so the line never ends with a
        // separator.
        if (mBuilder.length() > 0 && SEPARATE_1.equals("" + mBuilder.toString().charAt(mBuilder.length() - 1))) {
            mBuilder.deleteCharAt(mBuilder.length() - 1);

        }
        // The newline is appended after trimming so it follows the last field directly.
        StringBuilder newLine = mMap.get(5);
        mBuilder.append(newLine);
        return mBuilder;
    }
}
