/*
 * Counts an event's sign-ups while holding the store's lock, so polls with await do not race the
 * server's writes.
 */
package cn.obnotra.iov.app.discovery;

import cn.obnotra.iov.standin.AppServerStandIn;
import cn.obnotra.iov.standin.Json;

import com.google.gson.JsonObject;

/** Reads the stand-in's event rows under its lock. */
final class EventApiRows {
    static int applies(AppServerStandIn s, JsonObject event) {
        synchronized (s.store) {
            return Json.arr(event, "applies").size();
        }
    }

    private EventApiRows() {
    }
}
