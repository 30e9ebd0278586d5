/*
 * Follows the service JSON: semantic.slots.location is the place asked about, and data.result
 * lists the readings. Each Quality entry holds one area, its quality label as text and AQI and
 * PM2.5 as integers.
 */
package cn.obnotra.iov.app.messages.voice.msc.result.quality;

import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;
import cn.obnotra.iov.app.messages.voice.msc.result.map.Location;

import java.util.List;

/**
 * An air quality request with the readings found.
 */
public class UnderStandQuality extends SemanticResult {
    public Semantic semantic;
    public Data data;

    public static class Semantic {
        public Slots slots;
    }

    public static class Slots {
        public Location location;
    }

    public static class Data {
        public List<Quality> result;
    }

    public static class Quality {
        public String area;
        public String quality;
        public int aqi;
        public int pm25;
    }
}
