// Stand-in for the app's own servers (they cannot be had here): accounts, sessions, my info.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Users are rows of "users" holding the keys of GetMyInfoTask_V32's result (plus password and
 * paypassword: md5 hex as the app sends them). Sessions are rows {uid, sid} of "sessions"; a new
 * login ends the user's other sessions and leaves an offline notice. SMS codes (rows of "sms")
 * cannot be sent: they are printed and kept for AppServerStandIn.smsCode().
 */
final class AccountApi implements Api {
    private static final long CODE_LIFETIME = 600;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Profile keys the app may edit through UPDATE_USER_INFO. */
    private static final String[] EDITABLE = {"birthday", "province", "city", "nickname", "signature", "sex",
            "license_type", "license_sn", "license_time", "license_expire_time", "id_card", "real_name",
            "background_url", "license_number", "is_license_valid", "interests", "email"};
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on(UserAppServerUrl.GET_VALIDATION_SMS_CODE, this::sendCode);
        r.on(UserAppServerUrl.GET_VALIDATION_CODE, this::sendCode);
        r.on(UserAppServerUrl.VERIFY_VERIFY_V420, req -> {
            checkCode(s.store, req.need("mobile"), req.need("verify"), false);
            return null;
        });
        r.on(UserAppServerUrl.REGISTER_BY_VALIDATION_CODE, this::register);
        r.on(UserAppServerUrl.LOGIN, this::login);
        r.on(UserAppServerUrl.LOGIN_BY_VALIDATION_CODE, this::loginByCode);
        r.on(UserAppServerUrl.LOGOUT, req -> {
            req.uid();
            String sid = req.sid();
            s.store.remove("sessions", row -> sid != null && sid.equals(Json.str(row, "sid")));
            return null;
        });
        r.on(UserAppServerUrl.GET_OFFLINE_NOTICE, req -> {
            JsonObject n = s.store.first("notices", "sid", req.q("sid"));
            return Json.obj("notice", n != null ? Json.str(n, "notice")
                    : "Your session has ended. Please sign in again.");
        });
        r.on(UserAppServerUrl.GET_USER_INFO_V32, this::myInfo);
        r.on(UserAppServerUrl.UPDATE_USER_INFO, this::updateInfo);
        r.on(UserAppServerUrl.UPDATE_PELDENO_NO, this::updateAccountNumber);
        r.on(UserAppServerUrl.BIND_MOBILE_NO, this::bindMobile);
        r.on(UserAppServerUrl.VERIFY_PASSWORD, req -> {
            if (!req.need("password").equals(Json.str(req.me(), "password"))) {
                throw Router.fail("Wrong password.");
            }
            return null;
        });
        r.on(UserAppServerUrl.RESET_LOGIN_PWD, req -> resetPassword(req, "password"));
        r.on(UserAppServerUrl.RESET_PAY_PWD, req -> resetPassword(req, "paypassword"));
        r.on(UserAppServerUrl.UPDATE_APP_TOKEN, req -> {
            req.uid();
            Json.merge(s.store.first("sessions", "sid", req.sid()), req.obj(), "uid", "sid");
            return null;
        });
        r.on(UserAppServerUrl.SET_PUSH_TYPE, req -> set(req, "pushtype", req.need("pushtype")));
        r.on(UserAppServerUrl.SET_AUTHORIZE_SWITCH, req -> set(req, "validate", req.obj().get("authorize")));
        r.on(UserAppServerUrl.SET_DISTURB_MODE, req -> {
            Json.merge(req.me(), Json.pick(req.obj(), "dont_disturb_mode", "sound_mode", "vibration_mode",
                    "dont_disturb_start", "dont_disturb_end"));
            return null;
        });
        r.on(UserAppServerUrl.USER_GPS, req -> {
            Json.merge(req.me(), Json.pick(req.obj(), "lat", "lng", "head", "time"));
            return null;
        });
        r.on(UserAppServerUrl.ADD_USER_ALBUM, this::addAlbum);
    }

    /** Issues a 6-digit code for mobile; SMS cannot be sent, so it is printed. */
    private Object sendCode(Router.Req req) {
        String mobile = req.need("mobile");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.store.remove("sms", row -> mobile.equals(Json.str(row, "mobile")));
        s.store.add("sms", Json.obj("mobile", mobile, "code", code, "time", Json.now()));
        System.out.println("[stand-in] SMS to " + mobile + ": verification code " + code);
        return new JsonObject();
    }

    /** Fails unless code is the live one issued to mobile; use ends it. */
    static void checkCode(Store store, String mobile, String code, boolean use) {
        JsonObject row = store.first("sms", "mobile", mobile);
        if (row == null || !Json.str(row, "code").equals(code) || Json.now() - Json.num(row, "time", 0) > CODE_LIFETIME) {
            throw Router.fail("Wrong or expired verification code.");
        }
        if (use) {
            store.remove("sms", r -> r == row);
        }
    }

    private Object register(Router.Req req) {
        JsonObject body = req.obj();
        String mobile = req.need("mobile");
        if (s.store.first("users", "mobile", mobile) != null) {
            throw Router.fail("This mobile number is already registered.");
        }
        checkCode(s.store, mobile, req.need("verify"), true);
        String uid = String.valueOf(s.store.next("uid", 10001));
        String nickname = Json.str(body, "nickname", "");
        JsonObject user = s.store.add("users", Json.obj("uid", uid, "mobile", mobile,
                "peldeno", String.valueOf(s.store.next("account_number", 60000001)), "nickname", nickname,
                "password", "", "paypassword", "", "sex", 0, "signature", "", "path", "", "validate", 1, "privacy", "0",
                "pushtype", "1", "lv", 1, "vip", "0", "comefrom", Json.str(body, "appid"),
                "register_time", String.valueOf(Json.now()), "albums", new JsonArray(), "interests", new JsonArray()));
        FriendApi.onRegistered(s, user);
        return loginResult(user, body);
    }

    private Object login(Router.Req req) {
        String name = req.need("username");
        JsonObject user = s.store.find("users", u -> name.equals(Json.str(u, "mobile"))
                || name.equals(Json.str(u, "peldeno"))).stream().findFirst().orElse(null);
        String password = Json.str(req.obj(), "password", "");
        if (user == null || password.isEmpty() || !password.equals(Json.str(user, "password"))) {
            throw Router.fail("Wrong account or password.");
        }
        return loginResult(user, req.obj());
    }

    private Object loginByCode(Router.Req req) {
        String mobile = req.need("mobile");
        JsonObject user = s.store.first("users", "mobile", mobile);
        if (user == null) {
            throw Router.fail("This mobile number is not registered yet.");
        }
        checkCode(s.store, mobile, req.need("verify"), true);
        return loginResult(user, req.obj());
    }

    /** Opens a session (ending the user's others) and answers LoginTask's result. */
    private JsonObject loginResult(JsonObject user, JsonObject body) {
        String uid = Json.str(user, "uid");
        for (JsonObject old : s.store.find("sessions", "uid", uid)) {
            s.store.add("notices", Json.obj("sid", Json.str(old, "sid"),
                    "notice", "Your account was signed in on another device."));
        }
        s.store.remove("sessions", row -> uid.equals(Json.str(row, "uid")));
        String sid = UUID.randomUUID().toString().replace("-", "");
        s.store.add("sessions", Json.obj("uid", uid, "sid", sid, "time", Json.now(),
                "token", body.get("token"), "device_info", body.get("device_info")));
        return Json.obj("uid", uid, "sid", sid, "peldeno", Json.str(user, "peldeno"), "mobile", Json.str(user, "mobile"));
    }

    /** GetMyInfoTask_V32's result. */
    private Object myInfo(Router.Req req) {
        JsonObject me = req.me().deepCopy();
        me.addProperty("loginpsw", Json.str(me, "password", "").isEmpty() ? 0 : 1);
        me.addProperty("paypsw", Json.str(me, "paypassword", "").isEmpty() ? 0 : 1);
        me.remove("password");
        me.remove("paypassword");
        me.add("cars", CarApi.userCars(s, req.uid()));
        me.addProperty("qrcode", UserApi.qrcodeOf(s, "user", req.uid()));
        return me;
    }

    /** UpdateMyInfoDynamicFieldTask / UpdateMyInfoByGuideTask: "avatar" is kept as "path". */
    private Object updateInfo(Router.Req req) {
        JsonObject me = req.me(), body = req.obj();
        Json.merge(me, Json.pick(body, EDITABLE));
        if (body.has("avatar") && !body.get("avatar").isJsonNull()) {
            me.add("path", body.get("avatar"));
        }
        return null;
    }

    private Object updateAccountNumber(Router.Req req) {
        String number = req.need("username");
        JsonObject other = s.store.first("users", "peldeno", number);
        if (other != null && other != req.me()) {
            throw Router.fail("This account number is taken.");
        }
        return set(req, "peldeno", number);
    }

    private Object bindMobile(Router.Req req) {
        String mobile = req.need("mobile");
        if (s.store.first("users", "mobile", mobile) != null) {
            throw Router.fail("This mobile number is already bound to an account.");
        }
        checkCode(s.store, mobile, req.need("verify"), true);
        return set(req, "mobile", mobile);
    }

    /** ResetLoginPwdTask / ResetPayPwdTask: {mobile, verify, password}. */
    private Object resetPassword(Router.Req req, String key) {
        String mobile = req.need("mobile");
        JsonObject user = s.store.first("users", "mobile", mobile);
        if (user == null) {
            throw Router.fail("This mobile number is not registered yet.");
        }
        checkCode(s.store, mobile, req.need("verify"), true);
        user.addProperty(key, req.need("password"));
        return null;
    }

    /** AddUserAlbumTask: the whole album, each picture {id, album_url, is_head}; is_head is the avatar. */
    private Object addAlbum(Router.Req req) {
        JsonArray albums = new JsonArray();
        for (JsonElement e : Json.arr(req.obj(), "albums")) {
            JsonObject pic = Json.pick(e.getAsJsonObject(), "id", "album_url");
            if (Json.str(pic, "id", "").isEmpty()) {
                pic.addProperty("id", String.valueOf(s.store.next("album", 1)));
            }
            if ("true".equals(Json.str(e.getAsJsonObject(), "is_head"))) {
                req.me().add("path", pic.get("album_url"));
            }
            albums.add(pic);
        }
        req.me().add("albums", albums);
        return null;
    }

    private Object set(Router.Req req, String key, Object value) {
        Json.put(req.me(), key, value);
        return null;
    }

    /** What other users see of a user (no mobile, no passwords). */
    static JsonObject profile(JsonObject user) {
        return Json.pick(user, "uid", "nickname", "signature", "sex", "path", "birthday", "peldeno", "province",
                "city", "vip", "lv", "validate", "privacy", "background_url", "albums", "interests");
    }
}
