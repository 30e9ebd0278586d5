/*
 * Follows the JSON nesting semantic.slots, so a route's destination is read as
 * semantic.slots.endLoc and a position as semantic.slots.location.
 */
package cn.obnotra.iov.app.messages.voice.msc.result.map;

import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;

/**
 * A map request: POSITION (location slot) or ROUTE (endLoc slot).
 */
public class UnderstandMap extends SemanticResult {
    public Semantic semantic;

    public static class Semantic {
        public Slots slots;
    }

    public static class Slots {
        public Location location;
        public Location endLoc;
    }
}
