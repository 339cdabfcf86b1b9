// Stand-in back end (the app's servers can't be had): the account endpoints. The passport
// (sign-in) host: sending a sign-in code by SMS (the code is kept in the store under
// "sms_code:<mobile>" and logged, as the SMS would carry it), signing in with that code or with a
// carrier one-key token, logout; and the user service: check-in, check-out, load and save the user,
// the register reward, the teacher's order switch, organisation and subjects, the share code.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;

public final class AccountEndpoints implements Endpoints {
    /** The passport's error codes the app reads. */
    public static final int WRONG_CODE = 1202;
    public static final int BAD_MOBILE = 1001;
    public static final int SESSION_EXPIRED = 105;
    /** Store key of the signed-in user id (one device talks to the stand-in). */
    public static final String SESSION_USER = "session_user";

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(BackendServer server) {
        server.handle("/passport/mobile/send_code/", this::sendCode);
        server.handle("/passport/mobile/sms_login/", this::smsLogin);
        server.handle("/passport/auth/one_login/", this::oneKeyLogin);
        server.handle("/passport/user/user_logout/", (req, store) -> {
            store.set(SESSION_USER, null);
            return passportOk(new JsonObject());
        });
        server.handle("/h_cloud/client/solution/user/check_in", (req, store) -> {
            JsonObject resp = ok();
            resp.addProperty("result", store.get(SESSION_USER) != null);
            return resp;
        });
        server.handle("/h_cloud/client/solution/user/check_out", (req, store) -> {
            JsonObject resp = ok();
            // Check-out answers true for any request and ends no session; only user_logout clears
            // SESSION_USER.
            resp.addProperty("result", true);
            return resp;
        });
        server.handle("/h_cloud/client/solution/user/load", (req, store) -> {
            JsonObject resp = ok();
            JsonObject user = store.find("users", "user_id", longOf(req, "user_id", sessionUser(store)));
            if (user != null) resp.add("user_info", userInfo(user));
            return resp;
        });
        server.handle("/h_cloud/client/solution/user/save", (req, store) -> {
            JsonObject info = req.has("user_info") && req.get("user_info").isJsonObject()
                    ? req.getAsJsonObject("user_info") : new JsonObject();
            long id = longOf(info, "user_id", sessionUser(store));
            JsonObject user = store.find("users", "user_id", id);
            if (user == null) return error(4, "no such user");
            for (String key : new String[] {"nick_name", "icon", "intro"}) {
                if (info.has(key) && !info.get(key).isJsonNull()) user.add(key, info.get(key));
            }
            for (String key : new String[] {"gender", "grade", "role"}) {
                if (info.has(key) && info.get(key).getAsInt() != 0) user.add(key, info.get(key));
            }
            store.put("users", "user_id", user);
            return ok();
        });
        server.handle("/h_cloud/client/solution/get_register_reward_times", (req, store) -> {
            JsonObject resp = ok();
            // The reward count is fixed at 3 for every user.
            resp.addProperty("times", 3);
            return resp;
        });
        server.handle("/h_cloud/client/solution/teacher/save_order_switch", (req, store) -> {
            JsonObject user = store.find("users", "user_id", sessionUser(store));
            if (user != null && req.has("switch")) {
                user.add("order_switch", req.get("switch"));
                store.put("users", "user_id", user);
            }
            return ok();
        });
        server.handle("/h_cloud/client/solution/teacher/load", (req, store) -> {
            JsonObject user = store.find("users", "user_id", longOf(req, "userId", 0L));
            if (user == null) return error(4, "no such user");
            JsonObject resp = ok();
            resp.add("teacher", teacherOf(user));
            return resp;
        });
        server.handle("/h_cloud/client/solution/teacher/save_prefer_subject", (req, store) -> {
            JsonObject user = store.find("users", "user_id", sessionUser(store));
            if (user == null) return error(4, "no such user");
            if (req.has("preferSubjects")) user.add("prefer_subjects", req.get("preferSubjects"));
            store.put("users", "user_id", user);
            return ok();
        });
        server.handle("/h_cloud/client/solution/teacher/save_organization", (req, store) -> {
            JsonObject user = store.find("users", "user_id", sessionUser(store));
            if (user == null) return error(4, "no such user");
            if (req.has("organization")) user.add("organization", req.get("organization"));
            store.put("users", "user_id", user);
            return ok();
        });
        server.handle("/h_cloud/client/solution/get_share_content", (req, store) -> {
            JsonObject resp = ok();
            long id = sessionUser(store);
            resp.addProperty("share_code", id == 0 ? "" : Long.toString(id, 36).toUpperCase());
            JsonObject content = new JsonObject();
            content.addProperty("version", 1);
            // The share URL's host is a fixed example host, with the session user id (0 when
            // signed out) as its last segment.
            content.addProperty("url", "https://share.example/profile/" + id);
            resp.add("content", content);
            return resp;
        });
        server.handle("/h_cloud/client/solution/student/get_bind_teacher", (req, store) -> {
            JsonObject resp = ok();
            com.google.gson.JsonArray teachers = new com.google.gson.JsonArray();
            JsonObject student = store.find("users", "user_id", sessionUser(store));
            JsonObject teacher = student == null || !student.has("teacher_id") ? null
                    : store.find("users", "user_id", student.get("teacher_id").getAsLong());
            if (teacher != null) teachers.add(teacherOf(teacher));
            resp.add("teacher", teachers);
            return resp;
        });
    }

    private Object sendCode(JsonObject req, Store store) {
        String mobile = stringOf(req, "mobile");
        if (mobile.length() != 11 || !mobile.chars().allMatch(Character::isDigit)) {
            return passportError(BAD_MOBILE, "Invalid phone number");
        }
        // The code is four random digits, zero-padded, so nextInt giving 42 yields "0042";
        // retry_time below is a fixed 60.
        String code = String.format("%04d", random.nextInt(10000));
        store.set("sms_code:" + mobile, code);
        System.out.println("backend: sign-in code for " + mobile + " is " + code);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("retry_time", 60);
        return passportOk(data);
    }

    private Object smsLogin(JsonObject req, Store store) {
        String mobile = stringOf(req, "mobile");
        String sent = store.get("sms_code:" + mobile);
        if (sent == null || !sent.equals(stringOf(req, "code"))) {
            return passportError(WRONG_CODE, "Wrong verification code");
        }
        store.set("sms_code:" + mobile, null);
        return signIn(mobile, store);
    }

    private Object oneKeyLogin(JsonObject req, Store store) {
        String token = stringOf(req, "token");
        // No carrier check is made: any token of "onekey:" plus a non-empty rest signs that rest
        // in as the mobile, so "onekey:abc" signs in mobile "abc".
        if (!token.startsWith("onekey:") || token.length() <= "onekey:".length()) {
            return passportError(1203, "Invalid one-key token");
        }
        return signIn(token.substring("onekey:".length()), store);
    }

    /** Finds or registers the user of this mobile and opens a session for it. */
    private Object signIn(String mobile, Store store) {
        JsonObject user = store.find("users", "mobile", mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", store.nextId());
            user.addProperty("mobile", mobile);
            user.addProperty("nick_name", "User" + mobile.substring(Math.max(0, mobile.length() - 4)));
            store.add("users", user);
        }
        long id = user.get("user_id").getAsLong();
        store.set(SESSION_USER, Long.toString(id));
        JsonObject data = new JsonObject();
        data.addProperty("user_id", id);
        // The session key is random and never read back; later handlers find the user through
        // SESSION_USER in the store instead.
        data.addProperty("session_key", "session-" + id + "-" + Long.toHexString(random.nextLong()));
        data.addProperty("mobile", mobile);
        return passportOk(data);
    }

    private static long sessionUser(Store store) {
        String id = store.get(SESSION_USER);
        return id == null ? 0L : Long.parseLong(id);
    }

    /** A teacher as the solution service shows one: the user, order switch (2 off when unset), organisation, subjects. */
    private static JsonObject teacherOf(JsonObject user) {
        JsonObject teacher = new JsonObject();
        teacher.add("userInfo", teacherUserInfo(user));
        teacher.addProperty("orderSwitch", user.has("order_switch") ? user.get("order_switch").getAsInt() : 2);
        if (user.has("organization")) teacher.add("organization", user.get("organization"));
        teacher.add("preferSubjects", user.has("prefer_subjects") ? user.get("prefer_subjects") : new com.google.gson.JsonArray());
        return teacher;
    }

    /** The user as the solution service's teacher carries it (its own field names). */
    private static JsonObject teacherUserInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        String[][] names = {{"user_id", "userId"}, {"nick_name", "nickName"}, {"icon", "icon"}, {"gender", "gender"},
                {"mobile", "mobile"}, {"role", "userRole"}, {"intro", "introduction"}, {"grade", "stuGrade"}};
        for (String[] name : names) {
            if (user.has(name[0])) info.add(name[1], user.get(name[0]));
        }
        return info;
    }

    private static JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[] {"user_id", "nick_name", "icon", "gender", "role", "intro", "grade", "mobile"}) {
            if (user.has(key)) info.add(key, user.get(key));
        }
        return info;
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static long longOf(JsonObject o, String key, long fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsLong() == 0L ? fallback : e.getAsLong();
    }

    /** A user-service answer with error code 0. */
    static JsonObject ok() {
        return error(0, null);
    }

    static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        if (message != null) error.addProperty("eMessage", message);
        JsonObject base = new JsonObject();
        base.add("error", error);
        JsonObject resp = new JsonObject();
        resp.add("BaseResp", base);
        return resp;
    }

    static JsonObject passportOk(JsonObject data) {
        JsonObject resp = new JsonObject();
        resp.addProperty("message", "success");
        resp.add("data", data);
        return resp;
    }

    static JsonObject passportError(int code, String description) {
        JsonObject data = new JsonObject();
        data.addProperty("error_code", code);
        data.addProperty("description", description);
        JsonObject resp = new JsonObject();
        resp.addProperty("message", "error");
        resp.add("data", data);
        return resp;
    }
}
