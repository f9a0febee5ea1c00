/*
 * Stand-in for the app's REST backend, which can't be had here. A small HTTP server on 127.0.0.1
 * and a free port that answers the actions ApiClient posts (POST <root><action>, body
 * {"params": {...}}) from state kept in memory: accounts and their sessions, SMS codes, homework
 * pictures, messages, rate reasons and credit. Replies are HTTP 200 with
 * {"status":"success","data":...} or {"status":"error","code":n,"message":"..."}, and HTTP 401
 * for an action that needs an account without a valid session cookie.
 *
 * What a teacher or the service side does (correct or sort a picture, publish messages, set
 * credit, add rate reasons) are public methods that a run or a test calls with its own input.
 * Point the app at it with System.setProperty("zuoye.api.root", server.getRootUrl()).
 */
package com.taldelor.zuoye.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A JDK HttpServer hands every request to serve, which parses the params and then runs dispatch
 * while holding this object's monitor. The synchronized public methods hold the same monitor, so
 * request threads and test calls change the maps one at a time. dispatch answers the open actions
 * first, then turns the session cookie into an account for the rest. Refusals travel as Failure
 * exceptions that serve turns into envelopes, and any other RuntimeException becomes HTTP 400.
 * Picture stamps come from now() in whole seconds, and touch keeps them rising, which
 * latest/picture relies on. getRootUrl works only between start and stop.
 */
public class BackendServer {

    /**
     * Its value is a random UUID that sessions maps to a mobile.
     */
    private static final String SESSION_COOKIE = "ZYSESSION";
    /**
     * A fixed +08:00 offset with no daylight saving, so 16:30 UTC is formatted as 00:30 of the
     * next day, and that later day is the picture's created day.
     */
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");
    /** list/picture answers this many created days per page, as the app pages its local list. */
    private static final int PAGE_DAYS = 10;
    /**
     * These numbers also go out as the "type" field of the messages/latest rows.
     */
    private static final int TYPE_ACTIVITY = 1;
    private static final int TYPE_INFORM = 2;
    /**
     * These are answered without a session, so logout with no cookie only removes the key "",
     * which is never a token.
     */
    private static final List<String> OPEN_ACTIONS = Arrays.asList("parent/login",
            "parent/registerwithpwd", "parent/getcode", "user/forgetpassword", "logout",
            "timeinsec/get", "osstoken/sign", "config/rate");
    /**
     * The two lists only decide between 404 and going on, so a new action also needs a case in the
     * matching switch or it still ends in 404.
     */
    private static final List<String> ACCOUNT_ACTIONS = Arrays.asList("user/resetpassword",
            "mobile/bind", "profile/get", "profile/change", "credit/get", "credit/pay",
            "picture/add", "latest/picture", "list/picture", "subjects/mistakes", "mistake/rate",
            "remind/update", "messages/unread/count", "messages/latest", "activity/details",
            "inform/details");
    /**
     * The rest of the path is the client id, e.g. "getuiclient/register/abc" stores "abc".
     */
    private static final String CLIENT_REGISTER = "getuiclient/register/";

    /**
     * Keyed by mobile; each id comes from nextId, and nothing here removes an account.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /**
     * Token to mobile, with no expiry; each login adds a token, so several tokens can name one
     * account.
     */
    private final Map<String, String> sessions = new HashMap<>();
    /**
     * Keyed "purpose:mobile" (0 reset, 1 register, 2 bind); a new code replaces the old one for
     * that key, and useCode removes it once it is used.
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Per mobile whatever the purpose, and never cleared, so a test can read a code after it was
     * used.
     */
    private final Map<String, String> lastCodes = new HashMap<>();
    /**
     * Insertion order is upload order, and so creation order, which history relies on to list the
     * newest first.
     */
    private final Map<String, Picture> pictures = new LinkedHashMap<>();
    /**
     * Teacher name to an id such as "t1", numbered in order of first use.
     */
    private final Map<String, String> teacherIds = new HashMap<>();
    /**
     * In publish order; a message's id is its position plus one.
     */
    private final List<Message> messages = new ArrayList<>();
    private final JsonArray rateReasons = new JsonArray();
    private final SecureRandom random = new SecureRandom();
    /**
     * HMAC key for sign, refilled on each start, so a signature made before a restart no longer
     * matches.
     */
    private final byte[] secret = new byte[20];
    private int nextId = 10001;
    private HttpServer http;
    private ExecutorService pool;

    /** One account and what the server keeps for it. */
    private static final class Account {
        String mobile, password, id, type, contactPhone, clientId;
        /**
         * Empty by default, so profile/get answers "" rather than null for fields never set.
         */
        String name = "", school = "", clazz = "";
        /**
         * Boxed so that an unset or cleared grade goes out as JSON null.
         */
        Integer grade;
        int credit;
        boolean remindOn;
        /**
         * With the defaults, reminder() reads "off 20:00" until remind/update runs.
         */
        int remindHour = 20, remindMinute;
        /**
         * Ids of messages listed by readMessages; unread counts leave these out.
         */
        final Set<Integer> readMessages = new HashSet<>();

        /**
         * The body that login and register answer with.
         */
        JsonObject user() {
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("mobile", mobile);
            user.addProperty("type", type);
            user.addProperty("contact_phone", contactPhone);
            return user;
        }
    }

    /** One uploaded homework picture; times are epoch milliseconds, whole seconds. */
    private static final class Picture {
        String key, owner;
        /**
         * irregular is 0 for a normal picture and otherwise the id markUnreadable was given.
         */
        int width, height, rotate, irregular;
        /**
         * correctTime stays 0 until finish, and toJson then writes correct_time as null.
         */
        long created, updated, correctTime;
        boolean completed;
        JsonObject subject, teacher;
        List<Rect> mistakes = new ArrayList<>();

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("created_at", format(created, "yyyy-MM-dd HH:mm:ss"));
            o.addProperty("created_day", day(created));
            o.addProperty("updated_at", format(updated, "yyyy-MM-dd HH:mm:ss"));
            o.addProperty("is_completed", completed);
            o.add("correct_time", correctTime == 0 ? JsonNull.INSTANCE
                    : new JsonPrimitive(format(correctTime, "yyyy-MM-dd HH:mm:ss")));
            o.addProperty("rotate", rotate);
            // The subject key is left out, not set to null, for unsorted and unreadable pictures.
            if (subject != null) {
                o.add("subject", subject.deepCopy());
            }
            if (irregular != 0) {
                JsonObject id = new JsonObject();
                id.addProperty("id", irregular);
                o.add("irregular", id);
            }
            if (teacher != null) {
                // The same teacher object goes under sort_teacher for an unreadable picture and
                // under correct_teacher otherwise.
                o.add(irregular != 0 ? "sort_teacher" : "correct_teacher", teacher.deepCopy());
            }
            JsonArray list = new JsonArray();
            for (Rect rect : mistakes) {
                list.add(rect.toJson());
            }
            o.add("mistakes", list);
            return o;
        }

        /** Stamps a change; the stamp always moves forward, so a sync by seconds never misses it. */
        void touch(long now) {
            // For example, with updated at 50000 ms and a second change in that same second, now
            // is 50000 and the stamp becomes 51000, so a startTime of 51 still finds the change.
            updated = Math.max(now, updated + 1000);
        }
    }

    /** A corrected rectangle with its marks, e.g. new Rect(10, 20, 300, 80).mark("计算错误", 40, 30). */
    public static final class Rect {
        /**
         * mistake/rate finds a rectangle by these four numbers, so two rects with equal numbers
         * can't be rated apart.
         */
        final int x, y, width, height;
        /**
         * 0 until mistake/rate sets it.
         */
        int rate;
        final JsonArray errors = new JsonArray();

        public Rect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        /** A mark with no position. */
        public Rect mark(String comment) {
            JsonObject error = new JsonObject();
            error.addProperty("comment", comment);
            errors.add(error);
            return this;
        }

        /** A mark at a position inside the picture. */
        public Rect mark(String comment, int markX, int markY) {
            mark(comment);
            JsonObject position = new JsonObject();
            position.addProperty("x", markX);
            position.addProperty("y", markY);
            // The entry just added by mark(comment) is always the last one, so the position goes
            // onto that mark.
            errors.get(errors.size() - 1).getAsJsonObject().add("position", position);
            return this;
        }

        JsonObject toJson() {
            JsonObject rect = new JsonObject();
            rect.addProperty("x", x);
            rect.addProperty("y", y);
            rect.addProperty("width", width);
            rect.addProperty("height", height);
            JsonObject o = new JsonObject();
            o.add("rect", rect);
            o.addProperty("rate", rate);
            // Copied so the reply tree shares no nodes with the stored marks.
            o.add("errors", errors.deepCopy());
            return o;
        }
    }

    /** An activity (type 1) or an inform (type 2) as the message lists show it. */
    private static final class Message {
        /**
         * The id is counted across both types: after one inform, the next activity gets id 2.
         */
        final int id, type;
        final String title;
        final JsonObject json;

        Message(int id, int type, String title, JsonObject json) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.json = json;
        }
    }

    /** Ends a request: an error envelope with HTTP 200, or another HTTP status. */
    private static final class Failure extends RuntimeException {
        /**
         * status is the HTTP status; code goes into the error envelope.
         */
        final int status, code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * HTTP 200 with an error envelope, so the app reads the code from the body.
     */
    private static Failure refuse(int code, String message) {
        return new Failure(200, code, message);
    }

    // ---- lifecycle ----

    public synchronized BackendServer start() throws IOException {
        random.nextBytes(secret);
        // Daemon threads, so a test JVM can exit even if stop is never called.
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "backend-stub");
                thread.setDaemon(true);
                return thread;
            }
        });
        // Port 0 lets the system pick a free port; backlog 0 means the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // This context takes every path under /rest/; serve removes the prefix to get the action.
        http.createContext("/rest/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(pool);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            // stop(0) waits for no open exchange, and shutdownNow interrupts the pool's threads;
            // clearing http makes a second stop do nothing.
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** The API root the app is pointed at, e.g. "http://127.0.0.1:41234/rest/". */
    public String getRootUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/rest/";
    }

    // ---- the service side ----

    public synchronized void addAccount(String mobile, String password, String type) {
        // register checks this case itself first, so over HTTP it gets code 1002 and never reaches
        // this exception.
        if (accounts.containsKey(mobile)) {
            throw new IllegalArgumentException("account exists: " + mobile);
        }
        Account account = new Account();
        account.mobile = mobile;
        account.password = password;
        // Ids are sequential: the first account gets "10001".
        account.id = String.valueOf(nextId++);
        account.type = type;
        // The contact phone starts as the login number; mobile/bind changes only this.
        account.contactPhone = mobile;
        accounts.put(mobile, account);
    }

    public synchronized void setCredit(String mobile, int credit) {
        // account() throws IllegalArgumentException for an unknown number.
        account(mobile).credit = credit;
    }

    /** A teacher sorts and corrects a picture: its subject (0..2), teacher, rotation and mistakes. */
    public synchronized void correct(String key, int subjectId, String subjectName,
                                     String teacherName, int rotate, Rect... mistakes) {
        // The picture must already exist through picture/add; otherwise picture() throws.
        Picture picture = picture(key);
        picture.subject = new JsonObject();
        picture.subject.addProperty("id", subjectId);
        picture.subject.addProperty("name", subjectName);
        picture.teacher = teacher(teacherName);
        picture.rotate = rotate;
        // Clearing irregular means a picture marked unreadable and then corrected shows
        // correct_teacher and no irregular object.
        picture.irregular = 0;
        // Copies the varargs into a new list that the server owns.
        picture.mistakes = new ArrayList<>(Arrays.asList(mistakes));
        finish(picture);
    }

    /** A sorter marks a picture that can't be corrected (irregularId 9001..9004). */
    public synchronized void markUnreadable(String key, int irregularId, String sorterName) {
        Picture picture = picture(key);
        picture.subject = null;
        // A null sorter leaves out both teacher keys in toJson.
        picture.teacher = sorterName == null ? null : teacher(sorterName);
        picture.irregular = irregularId;
        picture.mistakes = new ArrayList<>();
        finish(picture);
    }

    public synchronized void publishActivity(String title, String content, String imageUrl,
                                             String activityUrl, boolean finished) {
        JsonObject json = new JsonObject();
        // Today as a yyyy-MM-dd string at +08:00.
        json.addProperty("started_date", day(now()));
        json.addProperty("title", title);
        json.addProperty("image_url", imageUrl == null ? "" : imageUrl);
        json.addProperty("content", content);
        json.addProperty("activity_url", activityUrl == null ? "" : activityUrl);
        // Sent as the text "true" or "false", not as a JSON boolean.
        json.addProperty("is_finished", String.valueOf(finished));
        messages.add(new Message(messages.size() + 1, TYPE_ACTIVITY, title, json));
    }

    public synchronized void publishInform(String title, String detail, String url) {
        JsonObject json = new JsonObject();
        json.addProperty("created_at", format(now(), "yyyy-MM-dd HH:mm:ss"));
        json.addProperty("title", title);
        json.addProperty("detail", detail);
        // With no url the key is left out, not sent as null.
        if (url != null) {
            json.addProperty("url", url);
        }
        messages.add(new Message(messages.size() + 1, TYPE_INFORM, title, json));
    }

    public synchronized void addRateReason(int type, String text, boolean active) {
        JsonObject reason = new JsonObject();
        reason.addProperty("type", type);
        reason.addProperty("text", text);
        // Sent as 1 or 0.
        reason.addProperty("active", active ? 1 : 0);
        rateReasons.add(reason);
    }

    // ---- readers for a test ----

    /** The SMS code last sent to this number, or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /**
     * Keys come in upload order.
     */
    public synchronized List<String> pictureKeys(String mobile) {
        List<String> keys = new ArrayList<>();
        for (Picture picture : pictures.values()) {
            if (picture.owner.equals(mobile)) {
                keys.add(picture.key);
            }
        }
        return keys;
    }

    /** The homework record as latest/picture answers it. */
    public synchronized String homework(String key) {
        return picture(key).toJson().toString();
    }

    public synchronized int credit(String mobile) {
        return account(mobile).credit;
    }

    /** For example "on 20:30" or "off 20:00". */
    public synchronized String reminder(String mobile) {
        Account account = account(mobile);
        // For example, on at 7:05 gives "on 07:05".
        return String.format(Locale.US, "%s %02d:%02d", account.remindOn ? "on" : "off",
                account.remindHour, account.remindMinute);
    }

    public synchronized String clientId(String mobile) {
        return account(mobile).clientId;
    }

    public synchronized String contactPhone(String mobile) {
        return account(mobile).contactPhone;
    }

    /** The profile as profile/get answers it. */
    public synchronized String profile(String mobile) {
        return profileJson(account(mobile)).toString();
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                // Any method but POST gets HTTP 405 with the same code in the envelope.
                throw new Failure(405, 405, "POST only");
            }
            // getPath carries no query string, so "/rest/parent/login?x=1" gives "parent/login".
            String action = exchange.getRequestURI().getPath().substring("/rest/".length());
            JsonElement body = JsonParser.parseString(read(exchange.getRequestBody()));
            // A body that is not an object, or whose params is not an object, gives empty params,
            // so each action then sees "" for strings and fails with 400 on numbers.
            JsonElement params = body.isJsonObject() ? body.getAsJsonObject().get("params") : null;
            JsonObject p = params != null && params.isJsonObject()
                    ? params.getAsJsonObject() : new JsonObject();
            JsonElement data;
            // Only dispatch runs under the lock; parsing the body and writing the reply happen
            // outside it.
            synchronized (this) {
                data = dispatch(action, p, exchange);
            }
            reply.addProperty("status", "success");
            reply.add("data", data);
        } catch (Failure failure) {
            status = failure.status;
            reply = error(failure.code, failure.getMessage());
        } catch (RuntimeException bad) {
            status = 400;
            reply = error(400, "参数错误: " + bad);
        }
        // The length is the UTF-8 byte count, not the character count, since the Chinese messages
        // take three bytes per character.
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        // Headers must be set before sendResponseHeaders, and closing the body ends the exchange.
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonElement dispatch(String action, JsonObject p, HttpExchange exchange) {
        // This check comes before the session check, so an unknown action gives 404 even with no
        // login.
        if (!OPEN_ACTIONS.contains(action) && !ACCOUNT_ACTIONS.contains(action)
                && !action.startsWith(CLIENT_REGISTER)) {
            throw new Failure(404, 404, "no such action: " + action);
        }
        switch (action) {
            case "parent/login":
                return login(p, exchange);
            case "parent/registerwithpwd":
                return register(p, exchange);
            case "parent/getcode":
                return sendCode(str(p, "cellno"), num(p, "isRegister"));
            case "user/forgetpassword":
                return forgetPassword(p);
            case "logout":
                sessions.remove(sessionToken(exchange));
                // Max-Age=0 tells the client to drop the cookie.
                exchange.getResponseHeaders().add("Set-Cookie",
                        SESSION_COOKIE + "=; Path=/; Max-Age=0");
                return new JsonObject();
            case "timeinsec/get":
                // Whole seconds since the epoch.
                return new JsonPrimitive(now() / 1000);
            case "osstoken/sign":
                return new JsonPrimitive(sign(p));
            case "config/rate":
                return rateReasons.deepCopy();
            default:
                break;
        }
        // With no cookie the token is "", and a stale token finds nothing; both end in 401.
        String mobile = sessions.get(sessionToken(exchange));
        if (mobile == null) {
            throw new Failure(401, 401, "请先登录");
        }
        // This is never null, since sessions only holds numbers of accounts and no account is
        // removed.
        Account account = accounts.get(mobile);
        if (action.startsWith(CLIENT_REGISTER)) {
            account.clientId = action.substring(CLIENT_REGISTER.length());
            return new JsonObject();
        }
        switch (action) {
            case "user/resetpassword":
                // A logged-in user may reset only their own number, and no code is needed.
                if (!account.mobile.equals(str(p, "cellno"))) {
                    throw refuse(1005, "只能修改本人的密码");
                }
                account.password = str(p, "password");
                account.type = "2";
                return new JsonObject();
            case "mobile/bind":
                // The code must have been sent to the new number with purpose 2, and it is used up
                // even if a later step fails.
                useCode(2, str(p, "cellno"), str(p, "code"));
                account.contactPhone = str(p, "cellno");
                return new JsonObject();
            case "profile/get":
                return profileJson(account);
            case "profile/change":
                changeProfile(account, p);
                return new JsonObject();
            case "credit/get":
                JsonObject credit = new JsonObject();
                credit.addProperty("credit", account.credit);
                return credit;
            case "credit/pay":
                // With credit 50, a bill of 60 or -1 gets 1006 and a bill of 50 leaves 0.
                int bill = num(p, "bill");
                if (bill < 0 || bill > account.credit) {
                    throw refuse(1006, "积分不足");
                }
                account.credit -= bill;
                return new JsonObject();
            case "picture/add":
                return addPicture(account, p);
            case "latest/picture":
                // startTime arrives in seconds and is scaled to match the millisecond stamps, e.g.
                // 51 becomes 51000.
                return latest(account, p.get("startTime").getAsLong() * 1000);
            case "list/picture":
                return history(account, str(p, "startDayName"));
            case "subjects/mistakes":
                return mistakeSummary(account);
            case "mistake/rate":
                rate(account, p);
                return new JsonObject();
            case "remind/update":
                // A missing switch throws here and gives 400, and since hour and minute are read
                // next, none of the three fields change.
                account.remindOn = p.get("switch").getAsBoolean();
                account.remindHour = num(p, "hour");
                account.remindMinute = num(p, "minute");
                return new JsonObject();
            case "messages/unread/count":
                JsonObject count = new JsonObject();
                count.addProperty("unread_count",
                        unread(account, TYPE_ACTIVITY) + unread(account, TYPE_INFORM));
                return count;
            case "messages/latest":
                JsonArray rows = new JsonArray();
                // Always two rows, activity then inform, with an empty title and a 0 count when a
                // type has no messages.
                rows.add(latestRow(account, TYPE_ACTIVITY));
                rows.add(latestRow(account, TYPE_INFORM));
                return rows;
            case "activity/details":
                return readMessages(account, TYPE_ACTIVITY);
            case "inform/details":
                return readMessages(account, TYPE_INFORM);
            default:
                throw new Failure(404, 404, "no such action: " + action);
        }
    }

    // ---- accounts and codes ----

    private JsonElement login(JsonObject p, HttpExchange exchange) {
        Account account = accounts.get(str(p, "mobile"));
        // An unknown number and a wrong password give the same code.
        if (account == null || !account.password.equals(str(p, "password"))) {
            throw refuse(1001, "手机号或密码错误");
        }
        return startSession(account, exchange);
    }

    private JsonElement register(JsonObject p, HttpExchange exchange) {
        String mobile = str(p, "mobile");
        // Checked before useCode, so a code sent for a taken number is not used up.
        if (accounts.containsKey(mobile)) {
            throw refuse(1002, "该手机号已注册");
        }
        useCode(1, mobile, str(p, "code"));
        // addAccount is synchronized, and the monitor is already held here, which Java allows
        // because monitors are reentrant.
        addAccount(mobile, str(p, "pwd"), "2");
        return startSession(accounts.get(mobile), exchange);
    }

    private JsonElement startSession(Account account, HttpExchange exchange) {
        // A new token on every login; older tokens stay valid.
        String token = UUID.randomUUID().toString();
        sessions.put(token, account.mobile);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
        return account.user();
    }

    private JsonElement sendCode(String mobile, int purpose) {
        // A missing cellno gives "" through str and is refused here with 1004.
        if (purpose < 0 || purpose > 2 || mobile.isEmpty()) {
            throw refuse(1004, "参数错误");
        }
        if (purpose == 1 && accounts.containsKey(mobile)) {
            throw refuse(1002, "该手机号已注册");
        }
        if (purpose == 0 && !accounts.containsKey(mobile)) {
            throw refuse(1003, "该手机号尚未注册");
        }
        // Six digits, zero-padded: 42 becomes "000042".
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, code);
        lastCodes.put(mobile, code);
        // Printed so that a manual run can read the code from the console.
        System.out.println("SMS to " + mobile + ": code " + code);
        return new JsonObject();
    }

    /** Accepts only the current code for this number and purpose, once. */
    private void useCode(int purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        // A wrong code leaves the stored one in place; only a match removes it, so the same code
        // works once.
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            throw refuse(1007, "验证码错误");
        }
        codes.remove(key);
    }

    private JsonElement forgetPassword(JsonObject p) {
        Account account = accounts.get(str(p, "cellno"));
        if (account == null) {
            throw refuse(1003, "该手机号尚未注册");
        }
        // Uses a code sent with purpose 0, which sendCode gives only for numbers that are
        // registered.
        useCode(0, account.mobile, str(p, "code"));
        account.password = str(p, "password");
        account.type = "2";
        return new JsonObject();
    }

    private static JsonObject profileJson(Account account) {
        JsonObject profile = new JsonObject();
        profile.addProperty("name", account.name);
        profile.addProperty("school", account.school);
        profile.addProperty("clazz", account.clazz);
        profile.add("grade", account.grade == null ? JsonNull.INSTANCE : new JsonPrimitive(account.grade));
        return profile;
    }

    private static void changeProfile(Account account, JsonObject p) {
        // Only the keys present change; a grade of JSON null clears the grade.
        if (p.has("name")) {
            account.name = str(p, "name");
        }
        if (p.has("school")) {
            account.school = str(p, "school");
        }
        if (p.has("clazz")) {
            account.clazz = str(p, "clazz");
        }
        if (p.has("grade")) {
            account.grade = p.get("grade").isJsonNull() ? null : p.get("grade").getAsInt();
        }
    }

    // ---- homework ----

    private JsonElement addPicture(Account account, JsonObject p) {
        String key = str(p, "key");
        Picture picture = pictures.get(key);
        // A key already held by another account gets 1008; the same owner sending the key again
        // keeps created and updated and only changes the size.
        if (picture != null && !picture.owner.equals(account.mobile)) {
            throw refuse(1008, "图片已存在");
        }
        if (picture == null) {
            picture = new Picture();
            picture.key = key;
            picture.owner = account.mobile;
            picture.created = now();
            picture.updated = picture.created;
            pictures.put(key, picture);
        }
        picture.width = num(p, "width");
        picture.height = num(p, "height");
        return new JsonObject();
    }

    private JsonArray latest(Account account, long since) {
        JsonArray list = new JsonArray();
        for (Picture picture : pictures.values()) {
            // Inclusive, so a picture stamped exactly at the asked second is sent again.
            if (picture.owner.equals(account.mobile) && picture.updated >= since) {
                list.add(picture.toJson());
            }
        }
        return list;
    }

    /** The pictures of the PAGE_DAYS newest created days on or before startDay, newest first. */
    private JsonArray history(Account account, String startDay) {
        TreeSet<String> days = new TreeSet<>();
        for (Picture picture : pictures.values()) {
            // yyyy-MM-dd strings sort the same as the dates, so the string compare picks days on
            // or before startDay; a missing startDayName is "", which no day precedes, so the
            // answer is empty.
            if (picture.owner.equals(account.mobile) && day(picture.created).compareTo(startDay) <= 0) {
                days.add(day(picture.created));
            }
        }
        // A sorted set polls its smallest first, so with 12 days the two oldest go and the 10
        // newest stay.
        while (days.size() > PAGE_DAYS) {
            days.pollFirst();
        }
        List<Picture> page = new ArrayList<>();
        for (Picture picture : pictures.values()) {
            if (picture.owner.equals(account.mobile) && days.contains(day(picture.created))) {
                // Adding at the front reverses upload order, so the newest picture comes first.
                page.add(0, picture);
            }
        }
        JsonArray list = new JsonArray();
        for (Picture picture : page) {
            list.add(picture.toJson());
        }
        return list;
    }

    /** Per subject, the number of mistakes on each created day, days in order. */
    private JsonArray mistakeSummary(Account account) {
        // A TreeMap, so subjects come out in ascending id order.
        Map<Integer, JsonObject> subjects = new TreeMap<>();
        Map<Integer, TreeMap<String, Integer>> days = new HashMap<>();
        for (Picture picture : pictures.values()) {
            if (!picture.owner.equals(account.mobile) || picture.subject == null) {
                continue;
            }
            int id = picture.subject.get("id").getAsInt();
            // The subject object of the last picture seen for an id is the one sent.
            subjects.put(id, picture.subject);
            if (!days.containsKey(id)) {
                days.put(id, new TreeMap<String, Integer>());
            }
            TreeMap<String, Integer> perDay = days.get(id);
            String day = day(picture.created);
            // Counts add up per day: two math pictures on one day with 2 and 3 mistakes give 5.
            perDay.put(day, (perDay.containsKey(day) ? perDay.get(day) : 0) + picture.mistakes.size());
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<Integer, JsonObject> subject : subjects.entrySet()) {
            JsonArray summary = new JsonArray();
            for (Map.Entry<String, Integer> day : days.get(subject.getKey()).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("_id", day.getKey());
                row.addProperty("mistakes", day.getValue());
                summary.add(row);
            }
            JsonObject item = new JsonObject();
            item.add("subject", subject.getValue().deepCopy());
            item.add("summary", summary);
            result.add(item);
        }
        return result;
    }

    private void rate(Account account, JsonObject p) {
        Picture picture = pictures.get(str(p, "key"));
        if (picture != null && picture.owner.equals(account.mobile)) {
            for (Rect rect : picture.mistakes) {
                // The first rectangle whose four numbers all match is rated; the rest are not
                // checked.
                if (rect.x == num(p, "x") && rect.y == num(p, "y")
                        && rect.width == num(p, "width") && rect.height == num(p, "height")) {
                    rect.rate = num(p, "rate");
                    // touch moves the stamp on, so latest/picture sends the rated picture again.
                    picture.touch(now());
                    return;
                }
            }
        }
        // An unknown key, a picture of another account and an unmatched rectangle all give 1009.
        throw refuse(1009, "没有找到这道错题");
    }

    private Picture picture(String key) {
        Picture picture = pictures.get(key);
        if (picture == null) {
            throw new IllegalArgumentException("no picture " + key);
        }
        return picture;
    }

    private void finish(Picture picture) {
        picture.completed = true;
        picture.touch(now());
        // correct_time equals the new updated stamp.
        picture.correctTime = picture.updated;
    }

    private JsonObject teacher(String name) {
        if (!teacherIds.containsKey(name)) {
            // The id comes from the map's size, so the first name gets "t1" and the next new name
            // "t2".
            teacherIds.put(name, "t" + (teacherIds.size() + 1));
        }
        JsonObject teacher = new JsonObject();
        teacher.addProperty("id", teacherIds.get(name));
        teacher.addProperty("name", name);
        teacher.add("photo", JsonNull.INSTANCE);
        return teacher;
    }

    // ---- messages ----

    private int unread(Account account, int type) {
        int count = 0;
        for (Message message : messages) {
            if (message.type == type && !account.readMessages.contains(message.id)) {
                count++;
            }
        }
        return count;
    }

    private JsonObject latestRow(Account account, int type) {
        String title = "";
        // The loop keeps the last match, which is the newest title, or "" when a type has none.
        for (Message message : messages) {
            if (message.type == type) {
                title = message.title;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("latest_title", title);
        row.addProperty("type", type);
        row.addProperty("unread_count", unread(account, type));
        return row;
    }

    /** The messages of one type, newest first; reading them marks them read. */
    private JsonArray readMessages(Account account, int type) {
        JsonArray list = new JsonArray();
        // Walking backwards lists the newest first.
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (message.type == type) {
                list.add(message.json.deepCopy());
                account.readMessages.add(message.id);
            }
        }
        return list;
    }

    // ---- helpers ----

    private String sign(JsonObject p) {
        // Method, md5, content type and date each end with a newline, and headers and resource
        // follow joined directly, in the order TokenGenerator.generateToken takes them.
        String text = str(p, "method") + "\n" + str(p, "md5") + "\n" + str(p, "content_type")
                + "\n" + str(p, "date") + "\n" + str(p, "headers") + str(p, "resource");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return "OSS stub:" + Base64.getEncoder().encodeToString(
                    mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // HmacSHA1 is a standard Java algorithm, so this is not expected; it would end in 400
            // through serve.
            throw new IllegalStateException(e);
        }
    }

    private Account account(String mobile) {
        Account account = accounts.get(mobile);
        if (account == null) {
            throw new IllegalArgumentException("no account " + mobile);
        }
        return account;
    }

    private static String sessionToken(HttpExchange exchange) {
        // There may be several Cookie headers, each holding pairs split by ';'.
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String cookie : header.split(";")) {
                    // The limit of 2 keeps any '=' inside the value.
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                        return pair[1];
                    }
                }
            }
        }
        return "";
    }

    private static String str(JsonObject p, String name) {
        JsonElement value = p.get(name);
        // A missing key and JSON null both give "".
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int num(JsonObject p, String name) {
        // A missing key throws NullPointerException here, which serve answers with 400.
        return p.get(name).getAsInt();
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the stream ends; read returns at least one byte unless the stream is at its
        // end.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The server's clock in whole seconds, as the replies carry it. */
    private static long now() {
        // Truncates to whole seconds: 1234567 ms becomes 1234000.
        return System.currentTimeMillis() / 1000 * 1000;
    }

    private static String day(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    private static String format(long millis, String pattern) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(CHINA);
        return format.format(new Date(millis));
    }
}
