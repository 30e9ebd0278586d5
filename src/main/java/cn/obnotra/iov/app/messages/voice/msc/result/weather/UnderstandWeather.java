/*
 * Follows the service JSON: semantic.slots gives the place and a Datetime with date and dateOrig,
 * and data.result holds one Weather per forecast day. Every Weather value, temperature range and
 * humidity included, is a string, so readers must parse any numbers themselves.
 */
package cn.obnotra.iov.app.messages.voice.msc.result.weather;

import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;
import cn.obnotra.iov.app.messages.voice.msc.result.map.Location;

import java.util.List;

/**
 * A weather request with the forecast days found.
 */
public class UnderstandWeather extends SemanticResult {
    public Semantic semantic;
    public Data data;

    public static class Semantic {
        public Slots slots;
    }

    public static class Slots {
        public Location location;
        public Datetime datetime;
    }

    public static class Datetime {
        public String date;
        public String dateOrig;
    }

    public static class Data {
        public List<Weather> result;
    }

    public static class Weather {
        public String date;
        public String city;
        public String tempRange;
        public String humidity;
        public String weather;
        public String wind;
    }
}
