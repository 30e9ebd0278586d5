// Stand-in for the app's own servers (they cannot be had here): the driving report (days, events,
// medals, honey, warnings and plans, month/year pages, report shares), computed from the cars'
// stored data and the device data file.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * A bound car's days come from its trips (device.json, shifted like CarApi so the last trip ended an
 * hour ago); its warnings and plans from the expiry dates and mileages stored with the car
 * (UPDATE_CAR_V49, SET_TOTAL_MILEAGE). Shares are rows of "shares", shown at /s/{id} (ShareApi).
 */
final class ReportApi implements Api {
    /** Fuel price per litre. */
    static final double FUEL_PRICE = 7.5;
    private static final long DAY = 24 * 3600;
    /** Warn types: maintenance, annual inspection, insurance. */
    static final int WARN_MAINTAIN = 41, WARN_INSPECTION = 42, WARN_INSURANCE = 43;
    /** Medal types: 2+ trips in a day, a day without events, 20+ km in a month. */
    static final int MEDAL_BUSY_DAY = 1, MEDAL_CALM_DAY = 2, MEDAL_MONTH_20KM = 3;

    private AppServerStandIn s;
    private long shift;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        long last = 0;
        for (JsonElement t : Json.arr(s.device, "tracks")) {
            last = Math.max(last, Json.num(t.getAsJsonObject(), "eti", 0));
        }
        shift = last == 0 ? 0 : Json.now() - 3600 - last;

        r.on(CarAppServerUrl.CAR_REPORT, req -> report(ownCar(req, req.need("cid"))));
        r.on(CarAppServerUrl.CAR_REPORT_TIP, req -> tip(ownCar(req, req.need("cid"))));
        r.on(CarAppServerUrl.CAR_REPORT_SHARE, req -> {
            JsonObject car = ownCar(req, req.need("cid"));
            long start = req.n("start", Json.now());
            JsonObject day = dayRecord(car, dayStart(start));
            String date = String.format("%tF", start * 1000);
            String content = day == null ? "No driving on " + date : String.format("%s: %.1f km, %.1f l, %.0f yuan",
                    date, Json.dbl(day, "mile", 0), Json.dbl(day, "fule", 0), Json.dbl(day, "price", 0));
            return ShareApi.share(s, req.uid(), "report", Json.str(car, "cid"), "Driving report of "
                    + Json.str(car, "plate", ""), content);
        });
        r.on(CarAppServerUrl.MEDAL_WALL_SHARE, req -> {
            JsonObject car = ownCar(req, req.need("cid"));
            int n = 0;
            for (JsonElement m : Json.arr(report(car), "daymedals")) {
                n += Json.arr(m.getAsJsonObject(), "medal").size();
            }
            return ShareApi.share(s, req.uid(), "medals", Json.str(car, "cid"), "Medal wall", n + " medals won");
        });
        r.on(CarAppServerUrl.CAR_REPORT_CONFIG, req -> config());
        r.on(CarAppServerUrl.CAR_REPORT_HOLIDAY, req -> {
            Calendar c = Calendar.getInstance();
            JsonArray list = new JsonArray();
            for (int y = c.get(Calendar.YEAR); y <= c.get(Calendar.YEAR) + 1; y++) {
                c.clear();
                c.set(y, Calendar.JANUARY, 1);
                list.add(Json.obj("time", c.getTimeInMillis() / 1000, "info", "New Year", "sign", 1));
            }
            return Json.obj("info", "1", "change", "1".equals(req.q("info")) ? 0 : 2, "holiday", Json.obj("data", list));
        });
        r.rawPrefix("/report/icon/", (ex, req) -> {
            String name = req.path.substring("/report/icon/".length());
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(name.startsWith("medal") ? new Color(240, 138, 36) : name.startsWith("event")
                    ? new Color(208, 2, 27) : new Color(74, 144, 226));
            g.fillOval(0, 0, 48, 48);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            Router.send(ex, 200, "image/png", out.toByteArray());
        });
        r.rawPrefix("/h5/report/", (ex, req) -> {
            JsonObject car = s.store.first("cars", "cid", req.q("cid"));
            long time = Json.num(req.q("time"), Json.now());
            boolean year = req.path.endsWith("/year");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time * 1000);
            double mile = 0, fuel = 0, price = 0;
            for (JsonObject d : car == null ? new ArrayList<JsonObject>() : days(car).values()) {
                Calendar dc = Calendar.getInstance();
                dc.setTimeInMillis(Json.num(d, "time", 0) * 1000);
                if (dc.get(Calendar.YEAR) == c.get(Calendar.YEAR) && (year || dc.get(Calendar.MONTH) == c.get(Calendar.MONTH))) {
                    JsonObject rec = d.getAsJsonObject("record");
                    mile += Json.dbl(rec, "mile", 0);
                    fuel += Json.dbl(rec, "fule", 0);
                    price += Json.dbl(rec, "price", 0);
                }
            }
            String title = year ? String.format("%tY", c) : String.format("%tY-%tm", c, c);
            String html = String.format("<html><body><h1>Driving report %s</h1><p>%.1f km, %.1f l, %.0f yuan</p></body></html>",
                    title, mile, fuel, price);
            Router.send(ex, 200, "text/html; charset=UTF-8", html.getBytes("UTF-8"));
        });
    }

    private JsonObject ownCar(Router.Req req, String cid) {
        JsonObject car = s.store.first("cars", "cid", cid);
        if (car == null || !req.uid().equals(Json.str(car, "uid"))) {
            throw Router.fail("No such car.");
        }
        return car;
    }

    /** The car's trips (none when no box is bound), times shifted to now. */
    List<JsonObject> trips(JsonObject car) {
        List<JsonObject> list = new ArrayList<>();
        if (CarApi.bound(car)) {
            for (JsonElement e : Json.arr(s.device, "tracks")) {
                JsonObject t = e.getAsJsonObject();
                list.add(Json.obj("sti", Json.num(t, "sti", 0) + shift, "eti", Json.num(t, "eti", 0) + shift,
                        "mil", Json.dbl(t, "mil", 0), "duration", Json.num(t, "duration", 0), "oil", Json.dbl(t, "oil", 0)));
            }
        }
        return list;
    }

    /** Device events of a bound car, times shifted to now. */
    private List<JsonObject> events(JsonObject car) {
        List<JsonObject> list = new ArrayList<>();
        if (CarApi.bound(car)) {
            for (JsonElement e : Json.arr(s.device, "events")) {
                JsonObject ev = e.getAsJsonObject();
                list.add(Json.obj("type", "crash".equals(Json.str(ev, "type")) ? 1 : 2,
                        "time", Json.num(ev, "time", 0) + shift, "info", Json.str(ev, "des", ""), "remark", ""));
            }
        }
        return list;
    }

    static long dayStart(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** The car's total mileage: the one set by the owner, else the box's odometer. */
    double totalMile(JsonObject car) {
        String mile = Json.str(car, "mile", "");
        return !mile.isEmpty() ? Json.num(mile, 0) : CarApi.bound(car) ? Json.dbl(s.device.getAsJsonObject("obd"), "mile", 0) : 0;
    }

    /** DayData per day start, in order. */
    TreeMap<Long, JsonObject> days(JsonObject car) {
        TreeMap<Long, JsonObject> days = new TreeMap<>();
        for (JsonObject t : trips(car)) {
            long day = dayStart(Json.num(t, "sti", 0));
            JsonObject d = days.get(day);
            if (d == null) {
                d = Json.obj("time", day, "tmile", totalMile(car), "trace", Json.obj("tracenum", 0),
                        "record", Json.obj("fule", 0.0, "mile", 0.0, "price", 0.0, "speed", 0.0, "duation", 0, "hfule", 0.0));
                days.put(day, d);
            }
            JsonObject rec = d.getAsJsonObject("record");
            double mile = Json.dbl(rec, "mile", 0) + Json.dbl(t, "mil", 0);
            double fuel = Json.dbl(rec, "fule", 0) + Json.dbl(t, "oil", 0);
            long duration = Json.num(rec, "duation", 0) + Json.num(t, "duration", 0);
            Json.merge(rec, Json.obj("mile", mile, "fule", fuel, "price", fuel * FUEL_PRICE, "duation", duration,
                    "speed", duration == 0 ? 0 : mile / (duration / 3600.0), "hfule", mile == 0 ? 0 : fuel / mile * 100));
            JsonObject trace = d.getAsJsonObject("trace");
            trace.addProperty("tracenum", Json.num(trace, "tracenum", 0) + 1);
        }
        return days;
    }

    private JsonObject dayRecord(JsonObject car, long day) {
        JsonObject d = days(car).get(day);
        return d == null ? null : d.getAsJsonObject("record");
    }

    /** CarNewReportTask's result (ReportDataBean). */
    JsonObject report(JsonObject car) {
        TreeMap<Long, JsonObject> days = days(car);
        TreeMap<Long, JsonArray> eventsByDay = new TreeMap<>();
        for (JsonObject e : events(car)) {
            e.addProperty("mile", totalMile(car));
            eventsByDay.computeIfAbsent(dayStart(Json.num(e, "time", 0)), k -> new JsonArray()).add(e);
        }
        JsonArray event = new JsonArray(), dayMedals = new JsonArray(), monthMedals = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : eventsByDay.entrySet()) {
            event.add(Json.obj("time", e.getKey(), "lst", e.getValue()));
        }
        TreeMap<Long, Double> monthMiles = new TreeMap<>();
        for (JsonObject d : days.values()) {
            long day = Json.num(d, "time", 0);
            JsonArray medals = new JsonArray();
            if (Json.num(d.getAsJsonObject("trace"), "tracenum", 0) >= 2) {
                medals.add(Json.obj("type", MEDAL_BUSY_DAY));
            }
            if (!eventsByDay.containsKey(day)) {
                medals.add(Json.obj("type", MEDAL_CALM_DAY));
            }
            if (medals.size() > 0) {
                dayMedals.add(Json.obj("time", day, "medal", medals));
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(day * 1000);
            c.set(Calendar.DAY_OF_MONTH, 1);
            monthMiles.merge(c.getTimeInMillis() / 1000, Json.dbl(d.getAsJsonObject("record"), "mile", 0), Double::sum);
        }
        for (Map.Entry<Long, Double> m : monthMiles.entrySet()) {
            if (m.getValue() >= 20) {
                monthMedals.add(Json.obj("time", dayStart(m.getKey()), "medal",
                        Json.array(java.util.Collections.singletonList(Json.obj("type", MEDAL_MONTH_20KM)))));
            }
        }
        return Json.obj("currentmile", totalMile(car), "welfare", String.valueOf(honeyPoints(car)),
                "parms", days.isEmpty() ? "" : String.valueOf(days.lastKey()), "days", Json.array(days.values()),
                "event", event, "daymedals", dayMedals, "monmedals", monthMedals);
    }

    /** Honey: one point per km driven in the last seven days. */
    private long honeyPoints(JsonObject car) {
        double km = 0;
        for (JsonObject t : trips(car)) {
            if (Json.num(t, "sti", 0) > Json.now() - 7 * DAY) {
                km += Json.dbl(t, "mil", 0);
            }
        }
        return (long) km;
    }

    /** CarNewReportTipTask's result (ReportTipData): warnings, plans, honey. */
    JsonObject tip(JsonObject car) {
        String cid = Json.str(car, "cid");
        long now = Json.now();
        JsonArray warns = new JsonArray(), plans = new JsonArray();
        double mile = totalMile(car);
        long due = Json.num(Json.str(car, "mmile", ""), -1);
        if (due < 0 || mile >= due) {
            warns.add(warn(WARN_MAINTAIN, due < 0 ? "Set when the car was last maintained"
                    : "Maintenance is due (" + due + " km)", "maintain"));
        }
        expiry(car, "nsexpiretime", WARN_INSPECTION, "Annual inspection", "inspection", now, warns, plans);
        expiry(car, "bxexpiretime", WARN_INSURANCE, "Insurance", "insurance", now, warns, plans);
        long honey = honeyPoints(car);
        JsonObject caimi = Json.obj("carId", cid, "txt", honey + " honey points from driving this week",
                "url", s.baseUrl() + "/h5/report/month?cid=" + cid + "&time=" + now, "enter", honey > 0 ? 1 : 0);
        return Json.obj("tip", warns, "plan", plans, "caimi", caimi, "banners", new JsonArray());
    }

    private static void expiry(JsonObject car, String key, int type, String name, String skip, long now,
                               JsonArray warns, JsonArray plans) {
        long expire = Json.num(Json.str(car, key, ""), -1);
        if (expire < 0 || expire - now < 30 * DAY) {
            warns.add(warn(type, expire < 0 ? name + ": expiry date unknown"
                    : String.format("%s expires on %tF", name, expire * 1000), skip));
        }
        if (expire > now) {
            plans.add(Json.obj("time", dayStart(expire), "lst", Json.array(java.util.Collections.singletonList(
                    Json.obj("type", type - 40, "time", expire, "info1", name + " expires",
                            "info2", String.format("Renew before %tF", expire * 1000), "url", "")))));
        }
    }

    private static JsonObject warn(int type, String info, String skip) {
        return Json.obj("type", type, "info1", info, "url", "",
                "data", Json.GSON.toJson(Json.obj("data", Json.obj("skip", skip))));
    }

    /** GetReportConfigDataTask's result (ReportConfigData). */
    private JsonObject config() {
        String icons = s.baseUrl() + "/report/icon/";
        JsonArray events = new JsonArray(), medals = new JsonArray(), plans = new JsonArray(), warns = new JsonArray();
        String[] eventNames = {"Collision", "Towed"};
        for (int i = 1; i <= 2; i++) {
            events.add(Json.obj("id", i, "name", eventNames[i - 1], "url1", icons + "event" + i + ".png",
                    "url2", icons + "event" + i + "b.png", "color", "208,2,27", "priority", i));
        }
        String[] medalNames = {"Busy day: two trips or more", "Calm day: no events", "20 km in a month"};
        for (int i = 1; i <= 3; i++) {
            medals.add(Json.obj("id", i, "priority", i, "condition", medalNames[i - 1], "desc", medalNames[i - 1],
                    "url", icons + "medal" + i + ".png"));
        }
        String[] planNames = {"Maintenance", "Inspection", "Insurance"};
        for (int i = 1; i <= 3; i++) {
            plans.add(Json.obj("id", i, "name", planNames[i - 1], "url1", icons + "plan" + i + ".png",
                    "url2", icons + "plan" + i + ".png", "color", "74,144,226", "priority", i));
            warns.add(Json.obj("id", 40 + i, "url", icons + "warn" + (40 + i) + ".png"));
        }
        return Json.obj("event", Json.obj("priority", 2, "data", events), "medal", Json.obj("priority", 1, "data", medals),
                "plan", Json.obj("priority", 3, "data", plans), "warn", Json.obj("priority", 4, "data", warns));
    }
}
