// Stands in for the app's own remote servers (suggest, hot words, navigation sites, remote config, safe browsing) on this machine; answers come from server-data.txt.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves, at http://127.0.0.1:PORT/, what the app's clients call (paths as in com.bc.datalayer.api.ApiService):
 * GET /complete/search?output=firefox&q=Q&hl=en  -> ["Q",["word",...]]  (held words that start with, then contain Q)
 * GET /mpage/page/search_hot_list                -> {"errno":0,"result":[{"kwd","type","url","name"}...]}  (held hot words)
 * GET /query?pid=...                             -> [{"kwd","type","url","name"}...]  (the Sogou hot-word list, same words)
 * GET /mpage/page/nav_list                       -> {"errno":0,"result":[{"name","icon","link_url","id","type","is_hot"}...]}
 * GET /mpage/page/system_config_list             -> {"errno":0,"result":[{"id","key","value","add_time","update_time","status"}...]}
 * POST /v4/threatMatches:find  {"threatInfo":{"threatEntries":[{"url"}...]...}}  (Safe Browsing v4 lookup)
 *                                                -> {} or {"matches":[{"threatType","platformType","threatEntryType","threat":{"url"}}...]}
 *                                                   (entries whose url starts with a held [unsafe] prefix)
 * Feedback, update, account and passport: POST /api/userinfo/add_userinfo, /api/feedback/feed_back (feedback
 *   recorded), /public/api/check_version ([version]; its APK at GET /update/apk/...), /maccount/account/* and /uc/api/*
 *   (phone + SMS code sign-in, profiles kept per user, from [accounts]; the codes sent are recorded; password
 *   reset with a findpwd code, password sign-in and change, the devices signed in, the avatar kept and served at
 *   GET /uc/avatar/UID).
 * POST /mpage/page/check_bookmark_update (bind_id) -> {"errno":0,"result":{"ver","link","save_time"}}; GET the link
 *      /mpage/page/bookmark_file?bind_id=  -> the user's bookmarks; POST /mpage/page/bookmark_save?bind_id= [JSON list]
 *      keeps them as the user's, next version (held [bookmarks] are each user's first ones)
 * POST /is/api/v1/qconf, /is/api/v1/stream?uuid&channel, /is/rp/v1/enRe|enRd  (news feed: channels, pages of unseen news, reports; see the feed block)
 * Jokes: GET /mpage/page/humor_list, humor_review, user_praise_favorite_list, humor_comment_list; POST
 *   humor_praise, humor_favorite, humor_add_comment, humor_review_del -> {"errno":0,"result":...} from [jokes] and
 *   [joke_comments], keeping likes, favorites and comments per user in memory (joke pages past the held ones wrap around);
 *   GET /joke/NAME: a held joke's picture or video thumbnail (a PNG)
 * Ads and stats: POST /songshu/v1/track (stat uploads: the events received are recorded, statsReceived()),
 *   /new_cfg?id=APP (mediation config of the app's [placements]), /api/v1/ad (the [ads] of the request's pos_id and
 *   ad_type), /api/v1/event (ad events, recorded: adEvents()), GET /ads/... (an ad's landing page, image or APK);
 *   the feed's qconf carries the feed's ad slots ([feed-ad-strategy], none by default: hold() adds them).
 * Weather (host api.weathercn.com): GET /locations/v1/cities/search?q=NAME, /locations/v1/cities/geoposition/search?q=LAT,LON,
 *   /currentconditions/v1/KEY, /alerts/v1/KEY from [weather-cities]; each checks the request's accessKey against [weather-keys].
 * Anything else: 404. Point the app at it with the setting com.bc.datalayer.api.Urls.KEY_SERVER_BASE_URL.
 */
public final class ServerStandIn {

    public static final String DATA_FILE = "stubs/server/server-data.txt";

    private static HttpServer server;
    private static final Map<String, List<String>> data = new LinkedHashMap<>();
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private ServerStandIn() {
    }

    /** starts on a free port with the data of stubs/server/server-data.txt; returns the base URL "http://127.0.0.1:PORT/" */
    public static String start() throws IOException {
        File file = new File(DATA_FILE);
        if (!file.exists()) {
            file = new File(System.getProperty("basedir", System.getProperty("user.dir")), DATA_FILE);
        }
        return start(file);
    }

    public static String start(File dataFile) throws IOException {
        stop();
        synchronized (ServerStandIn.class) {
            return startWith(dataFile);
        }
    }

    private static String startWith(File dataFile) throws IOException {
        load(dataFile);
        requests.clear();
        forgetAccountsAndFeedback();
        feedReset();
        forgetAdsAndStats();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ServerStandIn::handle);
        server.start();
        return baseUrl();
    }

    public static void stop() {
        HttpServer stopping;
        synchronized (ServerStandIn.class) { // not held while stopping: stop waits for the answers in progress
            stopping = server;
            server = null;
        }
        if (stopping != null) {
            stopping.stop(0);
        }
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** path?query of every request received since start() */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** the lines held under [section] (words, hot, sites) */
    public static List<String> held(String section) {
        List<String> lines = data.get(section);
        return lines == null ? new ArrayList<String>() : new ArrayList<>(lines);
    }

    private static void load(File file) throws IOException {
        data.clear();
        String section = "";
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1);
                data.put(section, new ArrayList<String>());
            } else if (data.containsKey(section)) {
                data.get(section).add(line);
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(rawQuery == null ? path : path + "?" + rawQuery);
        Map<String, String> query = parseQuery(rawQuery);
        String body;
        if (path.startsWith("/songshu/")) {
            trackUpload(exchange);
            return;
        } else if (path.startsWith("/ads/")) {
            adFile(exchange, path);
            return;
        } else if (path.equals("/new_cfg") || path.equals("/api/v1/ad") || path.equals("/api/v1/event")) {
            body = adsAndConfig(path, query, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        } else if (path.startsWith("/update/apk/")) {
            sendApk(exchange, path);
            return;
        } else if (path.equals("/uc/api/user/avatar")) {
            body = avatar(multipart(readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Type")));
        } else if (path.startsWith("/api/") || path.startsWith("/public/api/") || path.startsWith("/maccount/")
                || path.startsWith("/uc/api/")) {
            body = accountsAndApp(path, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        } else if (path.startsWith("/locations/v1/") || path.startsWith("/currentconditions/v1/") || path.startsWith("/alerts/v1/")) {
            body = weather(path, query);
        } else if (path.equals("/complete/search")) {
            body = suggest(query.get("q"));
        } else if (path.equals("/mpage/page/search_hot_list")) {
            body = envelope(hotWords());
        } else if (path.equals("/query")) {
            body = hotWords().toJSONString();
        } else if (path.equals("/mpage/page/nav_list")) {
            body = envelope(sites());
        } else if (path.equals("/mpage/page/system_config_list")) {
            body = envelope(config());
        } else if (path.equals("/v4/threatMatches:find") && "POST".equals(exchange.getRequestMethod())) {
            body = threatMatches(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        } else if (path.startsWith("/mpage/page/bookmark") || path.equals("/mpage/page/check_bookmark_update")) {
            body = bookmarks(exchange, path, query);
        } else if (path.equals("/is/api/v1/qconf")) {
            body = feedChannels();
        } else if (path.equals("/is/api/v1/stream")) {
            body = feedStream(query, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        } else if (path.startsWith("/is/rp/v1/")) {
            body = feedReport(path.substring("/is/rp/v1/".length()), query, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        } else if (path.startsWith("/mpage/page/humor_") || path.equals("/mpage/page/user_praise_favorite_list")) {
            if ("POST".equals(exchange.getRequestMethod())) {
                query.putAll(parseQuery(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            body = jokes(path.substring("/mpage/page/".length()), query);
        } else if (path.startsWith("/uc/avatar/")) {
            avatarFile(exchange, path.substring("/uc/avatar/".length()));
            return;
        } else if (path.startsWith("/joke/")) {
            jokePicture(exchange, path.substring("/joke/".length()));
            return;
        } else {
            body = null;
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Google/Firefox suggest format: [query, [suggestions]] */
    private static String suggest(String q) {
        String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        List<String> starts = new ArrayList<>();
        List<String> contains = new ArrayList<>();
        if (!needle.isEmpty()) {
            for (String word : held("words")) {
                String lower = word.toLowerCase(Locale.ROOT);
                if (lower.startsWith(needle)) {
                    starts.add(word);
                } else if (lower.contains(needle)) {
                    contains.add(word);
                }
            }
        }
        starts.addAll(contains);
        JSONArray answer = new JSONArray();
        answer.add(q == null ? "" : q);
        answer.add(new JSONArray(new ArrayList<Object>(starts)));
        return answer.toJSONString();
    }

    private static JSONArray hotWords() {
        JSONArray list = new JSONArray();
        for (String line : held("hot")) {
            String[] f = line.split("\\|", -1);
            JSONObject word = new JSONObject(true);
            word.put("kwd", f[0]);
            word.put("type", f.length > 1 && !f[1].isEmpty() ? 1 : 0);
            word.put("url", f.length > 1 ? f[1] : "");
            word.put("name", f[0]);
            list.add(word);
        }
        return list;
    }

    private static JSONArray sites() {
        JSONArray list = new JSONArray();
        int id = 1;
        for (String line : held("sites")) {
            String[] f = line.split("\\|", -1);
            JSONObject site = new JSONObject(true);
            site.put("id", id++);
            site.put("name", f[0]);
            site.put("link_url", f.length > 1 ? f[1] : "");
            site.put("icon", f.length > 2 ? f[2] : "");
            site.put("type", 0);
            site.put("is_hot", f.length > 3 && "1".equals(f[3]) ? 1 : 0);
            list.add(site);
        }
        return list;
    }

    private static JSONArray config() {
        JSONArray list = new JSONArray();
        int id = 1;
        for (String line : held("config")) {
            String[] f = line.split("\\|", -1);
            JSONObject entry = new JSONObject(true);
            entry.put("id", id++);
            entry.put("key", f[0]);
            entry.put("value", f.length > 1 ? f[1] : "");
            entry.put("add_time", "2020-01-01 00:00:00");
            entry.put("update_time", "2020-01-01 00:00:00");
            entry.put("status", 1);
            list.add(entry);
        }
        return list;
    }

    /** Safe Browsing v4 threatMatches:find: a match for each entry whose url starts with a held [unsafe] prefix ("prefix|THREAT_TYPE") */
    private static String threatMatches(String request) {
        JSONArray matches = new JSONArray();
        JSONObject threatInfo = JSONObject.parseObject(request).getJSONObject("threatInfo");
        JSONArray entries = threatInfo == null ? null : threatInfo.getJSONArray("threatEntries");
        for (int i = 0; entries != null && i < entries.size(); i++) {
            String url = entries.getJSONObject(i).getString("url");
            for (String line : held("unsafe")) {
                String[] f = line.split("\\|", -1);
                if (url != null && url.startsWith(f[0])) {
                    JSONObject match = new JSONObject(true);
                    match.put("threatType", f.length > 1 ? f[1] : "MALWARE");
                    match.put("platformType", "ANY_PLATFORM");
                    match.put("threatEntryType", "URL");
                    JSONObject threat = new JSONObject();
                    threat.put("url", url);
                    match.put("threat", threat);
                    match.put("cacheDuration", "300s");
                    matches.add(match);
                    break;
                }
            }
        }
        JSONObject resp = new JSONObject(true);
        if (!matches.isEmpty()) {
            resp.put("matches", matches);
        }
        return resp.toJSONString();
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** the app servers' common envelope (com.bc.datalayer.model.CommonResponse) */
    private static String envelope(JSONArray result) {
        JSONObject resp = new JSONObject(true);
        resp.put("errno", 0);
        resp.put("end_state", 0);
        resp.put("result", result);
        resp.put("updatetime", System.currentTimeMillis() / 1000);
        return resp.toJSONString();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    // --- feedback, update, account and passport ---

    private static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, String> deviceUids = new LinkedHashMap<>();
    private static final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** phone -> what its last code was sent for (login, findpwd, ...) */
    private static final Map<String, String> smsTypes = new LinkedHashMap<>();
    /** phone -> the password kept for it */
    private static final Map<String, String> passwords = new LinkedHashMap<>();
    /** phone -> the devices that signed in to its account, by device and os */
    private static final Map<String, Map<String, JSONObject>> devices = new LinkedHashMap<>();
    /** uid -> the bytes of the uploaded avatar */
    private static final Map<String, byte[]> avatars = new LinkedHashMap<>();
    /** phone -> profile {uid, nick_name, phone, head_url} */
    private static final Map<String, JSONObject> profiles = new LinkedHashMap<>();
    /** token (passport or account) -> phone */
    private static final Map<String, String> sessions = new LinkedHashMap<>();
    private static final java.util.Random random = new java.util.Random();

    private static synchronized void forgetAccountsAndFeedback() {
        feedback.clear();
        deviceUids.clear();
        smsCodes.clear();
        smsTypes.clear();
        passwords.clear();
        devices.clear();
        avatars.clear();
        profiles.clear();
        sessions.clear();
    }

    /** the feedback texts received, oldest first */
    public static List<String> feedbackReceived() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /** the SMS code last sent to the phone, or null */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** the APK served for a held [version] line "package|version_code|version_name|description|forceupdate" */
    public static byte[] apk(String versionLine) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("META-INF/version.txt");
            entry.setTime(0L); // the same bytes on every request
            zip.putNextEntry(entry);
            zip.write(versionLine.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static synchronized String accountsAndApp(String path, String request) throws IOException {
        Map<String, String> form = parseQuery(request);
        JSONObject json = request.startsWith("{") ? JSONObject.parseObject(request) : new JSONObject();
        JSONObject resp = new JSONObject(true);
        if (path.equals("/api/userinfo/add_userinfo")) {
            JSONObject device = JSONObject.parseObject(form.get("app_data"));
            String key = device.getString("android_id") + "|" + device.getString("model");
            if (!deviceUids.containsKey(key)) {
                deviceUids.put(key, String.valueOf(100000 + deviceUids.size()));
            }
            JSONObject result = new JSONObject();
            result.put("uid", deviceUids.get(key));
            return appAnswer(0, result);
        } else if (path.equals("/api/feedback/feed_back")) {
            JSONObject data = JSONObject.parseObject(form.get("app_data"));
            boolean known = deviceUids.containsValue(data.getString("uid"));
            String text = data.getString("feedback");
            if (known && text != null && !text.trim().isEmpty()) {
                feedback.add(text);
                return appAnswer(0, null);
            }
            return appAnswer(1, null);
        } else if (path.equals("/public/api/check_version")) {
            for (String line : held("version")) {
                String[] f = line.split("\\|", -1);
                if (f[0].equals(form.get("project_id"))) {
                    JSONObject result = new JSONObject(true);
                    result.put("version_code", Integer.parseInt(f[1]));
                    result.put("version_name", f[2]);
                    result.put("description", f[3]);
                    result.put("forceupdate", "1".equals(f[4]));
                    result.put("download_url", baseUrl() + "update/apk/" + f[0] + "-" + f[2] + ".apk");
                    result.put("size", String.valueOf(apk(line).length));
                    return appAnswer(0, result);
                }
            }
            return appAnswer(0, null);
        } else if (path.equals("/uc/api/sms/send")) {
            String phone = form.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return passportAnswer(1, "Invalid phone number", null);
            }
            smsCodes.put(phone, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
            smsTypes.put(phone, form.get("type"));
            return passportAnswer(0, null, null);
        } else if (path.equals("/uc/api/login/account")) {
            // the code screen signs in with the phone as account and the SMS code as password
            String phone = form.get("account");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(form.get("password"))) {
                return passportAnswer(2, "Wrong verification code", null);
            }
            smsCodes.remove(phone);
            return signIn(phone, form);
        } else if (path.equals("/uc/api/password/reset")) {
            String phone = form.get("phone");
            String code = smsCodes.get(phone);
            if (code == null || !"findpwd".equals(smsTypes.get(phone)) || !code.equals(form.get("code"))) {
                return passportAnswer(2, "Wrong verification code", null);
            }
            smsCodes.remove(phone);
            passwords.put(phone, form.get("password"));
            return passportAnswer(0, null, null);
        } else if (path.equals("/uc/api/login/password")) {
            String phone = form.get("phone");
            if (!passwordIs(phone, form.get("password"))) {
                return passportAnswer(3, "Wrong phone number or password", null);
            }
            return signIn(phone, form);
        } else if (path.startsWith("/uc/api/")) {
            String phone = sessions.get(form.get("token"));
            if (phone == null) {
                return passportAnswer(401, "Not signed in", null);
            }
            if (path.equals("/uc/api/user/update") && ("1".equals(form.get("field")) || "2".equals(form.get("field")))) {
                profile(phone).put("1".equals(form.get("field")) ? "nick_name" : "head_url", form.get("value"));
            } else if (path.equals("/uc/api/password/change")) {
                if (!passwordIs(phone, form.get("old_password"))) {
                    return passportAnswer(3, "Wrong old password", null);
                }
                passwords.put(phone, form.get("password"));
            } else if (path.equals("/uc/api/logout")) {
                sessions.remove(form.get("token"));
            }
            JSONObject user = user(phone);
            if (path.equals("/uc/api/user/devices")) {
                user.put("devices", new JSONArray(new ArrayList<Object>(devices.get(phone).values())));
            }
            return passportAnswer(0, null, user);
        } else if (path.equals("/maccount/account/third_login")) {
            // the account server trusts a passport session: openId and accessToken as the passport issued them
            String phone = sessions.get(json.getString("accessToken"));
            if (phone == null || !profile(phone).getString("uid").equals(json.getString("openId"))) {
                return accountAnswer("401", "Sign-in not confirmed", null);
            }
            String token = "ac-" + java.util.UUID.randomUUID();
            sessions.put(token, phone);
            JSONObject data = new JSONObject(true);
            data.put("uid", profile(phone).getString("uid"));
            data.put("token", token);
            data.put("expirein", String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
            return accountAnswer("0", null, data);
        } else if (path.equals("/maccount/account/user_login")) {
            // binds only a session that the sign-in issued, to that session's user
            String phone = sessions.get(form.get("token"));
            return appAnswer(phone != null && profile(phone).getString("uid").equals(form.get("user_id")) ? 0 : 1, null);
        } else if (path.startsWith("/maccount/account/")) {
            String phone = sessions.get(json.getString("token"));
            if (phone == null) {
                return accountAnswer("401", "Not signed in", null);
            }
            if (path.equals("/maccount/account/update_info")) {
                profile(phone).put("nick_name", json.getString("fullName"));
            } else if (path.equals("/maccount/account/third_logout")) {
                sessions.remove(json.getString("token"));
            }
            return accountAnswer("0", null, null);
        }
        return null;
    }

    /** a new passport session of the phone's account; the device that the sign-in form names joins its devices */
    private static String signIn(String phone, Map<String, String> form) {
        String token = "uc-" + java.util.UUID.randomUUID();
        sessions.put(token, phone);
        Map<String, JSONObject> known = devices.computeIfAbsent(phone, k -> new LinkedHashMap<String, JSONObject>());
        String key = form.get("device") + "|" + form.get("os");
        if (!known.containsKey(key)) {
            JSONObject device = new JSONObject(true);
            device.put("id", String.valueOf(known.size() + 1));
            device.put("name", form.get("device"));
            device.put("os", form.get("os"));
            known.put(key, device);
        }
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.putAll(user(phone));
        return passportAnswer(0, null, data);
    }

    /** whether a password is kept for the phone and is the one sent */
    private static boolean passwordIs(String phone, String sent) {
        return passwords.get(phone) != null && passwords.get(phone).equals(sent);
    }

    /** the profile as the passport answers it, with whether a password is kept */
    private static JSONObject user(String phone) {
        JSONObject data = new JSONObject(true);
        data.putAll(profile(phone));
        data.put("has_password", passwords.containsKey(phone) ? 1 : 0);
        return data;
    }

    /** user/avatar (multipart token, file): keeps the picture, which the profile's head_url then serves */
    private static synchronized String avatar(Map<String, byte[]> parts) {
        String phone = parts.containsKey("token") ? sessions.get(new String(parts.get("token"), StandardCharsets.UTF_8)) : null;
        if (phone == null) {
            return passportAnswer(401, "Not signed in", null);
        }
        if (parts.get("file") == null || parts.get("file").length == 0) {
            return passportAnswer(4, "No picture received", null);
        }
        avatars.put(profile(phone).getString("uid"), parts.get("file"));
        profile(phone).put("head_url", baseUrl() + "uc/avatar/" + profile(phone).getString("uid"));
        return passportAnswer(0, null, user(phone));
    }

    private static void avatarFile(HttpExchange exchange, String uid) throws IOException {
        byte[] bytes;
        synchronized (ServerStandIn.class) {
            bytes = avatars.get(uid);
        }
        sendBytes(exchange, bytes);
    }

    /** the bytes as the answer, or 404 without them */
    private static void sendBytes(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /** the parts of a multipart/form-data body by name (bytes read one char each, so the files keep their bytes) */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("; name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** the profile of the phone's account: held in [accounts] ("phone|nickname") or made on its first sign-in */
    private static JSONObject profile(String phone) {
        JSONObject p = profiles.get(phone);
        if (p == null) {
            String nick = "User" + phone.substring(phone.length() - 4);
            for (String line : held("accounts")) {
                String[] f = line.split("\\|", -1);
                if (f[0].equals(phone)) {
                    nick = f[1];
                }
            }
            p = new JSONObject(true);
            p.put("uid", String.valueOf(5000 + profiles.size()));
            p.put("nick_name", nick);
            p.put("phone", phone);
            p.put("head_url", "");
            profiles.put(phone, p);
        }
        return p;
    }

    /** the nickname of the profile with this uid, or null */
    private static String nickname(String uid) {
        for (JSONObject p : profiles.values()) {
            if (p.getString("uid").equals(uid)) {
                return p.getString("nick_name");
            }
        }
        return null;
    }

    private static String appAnswer(int errno, Object result) {
        JSONObject resp = new JSONObject(true);
        resp.put("errno", errno);
        resp.put("end_state", 0);
        resp.put("result", result);
        resp.put("updatetime", System.currentTimeMillis() / 1000);
        return resp.toJSONString();
    }

    private static String passportAnswer(int code, String message, JSONObject data) {
        JSONObject resp = new JSONObject(true);
        resp.put("code", code);
        resp.put("message", message);
        resp.put("data", data);
        return resp.toJSONString();
    }

    private static String accountAnswer(String code, String msg, JSONObject data) {
        JSONObject resp = new JSONObject(true);
        resp.put("code", code);
        resp.put("msg", msg);
        resp.put("data", data);
        return resp.toJSONString();
    }

    private static void sendApk(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = null;
        for (String line : held("version")) {
            String[] f = line.split("\\|", -1);
            if (path.equals("/update/apk/" + f[0] + "-" + f[2] + ".apk")) {
                bytes = apk(line);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        sendBytes(exchange, bytes);
    }
    // --- bookmark sync ---
    private static final Map<String, JSONArray> userBookmarks = new LinkedHashMap<>();
    private static final Map<String, Integer> userVersions = new LinkedHashMap<>();

    /** the bookmarks the server holds for a user: those saved last, else the held [bookmarks] lines "user|title|url" */
    public static synchronized JSONArray bookmarks(String bindId) {
        JSONArray list = userBookmarks.get(bindId);
        if (list == null) {
            list = new JSONArray();
            for (String line : held("bookmarks")) {
                String[] f = line.split("\\|", -1);
                if (f[0].equals(bindId) && f.length > 2) {
                    JSONObject record = new JSONObject(true);
                    record.put("id", list.size() + 1);
                    record.put("parent_id", 0);
                    record.put("is_folder", 0);
                    record.put("title", f[1]);
                    record.put("url", f[2]);
                    list.add(record);
                }
            }
            userBookmarks.put(bindId, list);
            userVersions.put(bindId, list.isEmpty() ? 0 : 1);
        }
        return list;
    }

    private static synchronized String bookmarks(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (path.equals("/mpage/page/check_bookmark_update")) {
            query.putAll(parseQuery(request));
        }
        String bindId = query.get("bind_id");
        if (bindId == null || bindId.isEmpty()) {
            return "{\"errno\":1,\"result\":null}";
        }
        JSONArray list = bookmarks(bindId);
        if (path.equals("/mpage/page/bookmark_file")) {
            return list.toJSONString();
        }
        if (path.equals("/mpage/page/bookmark_save")) {
            userBookmarks.put(bindId, JSONArray.parseArray(request));
            userVersions.put(bindId, userVersions.get(bindId) + 1);
        } else if (!path.equals("/mpage/page/check_bookmark_update")) {
            return null;
        }
        JSONObject result = new JSONObject(true);
        result.put("ver", String.valueOf(userVersions.get(bindId)));
        result.put("link", baseUrl() + "mpage/page/bookmark_file?bind_id=" + java.net.URLEncoder.encode(bindId, "UTF-8"));
        result.put("save_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date()));
        JSONObject resp = new JSONObject(true);
        resp.put("errno", 0);
        resp.put("result", result);
        return resp.toJSONString();
    }

    // --- news feed ---

    /** how far each reader (uuid) has read into each channel: "uuid|channel" -> items served since the last refresh */
    private static final Map<String, Integer> feedRead = new LinkedHashMap<>();
    /** item ids each reader marked "not interested" */
    private static final Map<String, List<String>> feedDisliked = new LinkedHashMap<>();
    private static final List<JSONObject> feedReports = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static final int FEED_PAGE = 6;

    /** the feed reports received (enRe exposure/click/read, enRd not interested): their bodies with "report" = enRe|enRd */
    public static List<JSONObject> feedReports() {
        synchronized (feedReports) {
            return new ArrayList<>(feedReports);
        }
    }

    private static synchronized void feedReset() {
        feedRead.clear();
        feedDisliked.clear();
        feedReports.clear();
    }

    /** qconf: the held [feed-channels] as {"ret":"0","data":{"channels":[{"chKey","chLan","chName"}]}} */
    private static String feedChannels() {
        JSONArray channels = new JSONArray();
        for (String line : held("feed-channels")) {
            String[] f = line.split("\\|", -1);
            JSONObject channel = new JSONObject(true);
            channel.put("chKey", f[0]);
            channel.put("chLan", f.length > 1 ? f[1] : f[0]);
            channel.put("chName", f[0]);
            channels.add(channel);
        }
        JSONObject data = new JSONObject(true);
        data.put("language", "en");
        data.put("channels", channels);
        data.put("ad_strategy", feedAdStrategy());
        return feedAnswer(data, null);
    }

    /** stream: a refresh answers the channel's first page (request_num, else FEED_PAGE) of held news that this reader did
     *  not dislike; "load more" (action 10) the page after those served since the reader's last refresh */
    private static synchronized String feedStream(Map<String, String> query, String request) {
        JSONObject params = request.isEmpty() ? new JSONObject() : JSONObject.parseObject(request);
        String channel = query.containsKey("channel") ? query.get("channel") : "all";
        String uuid = String.valueOf(query.get("uuid"));
        int count = params.getIntValue("request_num") > 0 ? params.getIntValue("request_num") : FEED_PAGE;
        int from = "10".equals(params.getString("action")) ? feedRead.getOrDefault(uuid + "|" + channel, 0) : 0;
        List<String> disliked = feedDisliked.computeIfAbsent(uuid, k -> new ArrayList<String>());
        String reqId = uuid + "-" + channel + "-" + from;
        JSONArray page = new JSONArray();
        int index = 0, end = from;
        for (String line : held("feed-news")) {
            String[] f = line.split("\\|", -1);
            if (!f[0].equals(channel) || index++ < from || page.size() >= count) {
                continue;
            }
            end = index;
            if (disliked.contains(f[1])) {
                continue;
            }
            JSONObject news = new JSONObject(true);
            news.put("req_id", reqId);
            news.put("item_id", f[1]);
            news.put("title", f[2]);
            news.put("publisher", f[3]);
            news.put("article_url", f[4]);
            news.put("share_url", f[4]);
            news.put("channel", channel);
            news.put("publish_time", System.currentTimeMillis());
            news.put("filter_words", new JSONArray(new ArrayList<Object>(java.util.Arrays.asList(f.length > 5 && !f[5].isEmpty() ? f[5].split(",") : new String[0]))));
            page.add(news);
        }
        feedRead.put(uuid + "|" + channel, end);
        return feedAnswer(page, reqId);
    }

    /** enRe/enRd: recorded; a "not interested" item is never served to that reader again */
    private static synchronized String feedReport(String name, Map<String, String> query, String request) {
        JSONObject report = request.isEmpty() ? new JSONObject() : JSONObject.parseObject(request);
        report.put("report", name);
        feedReports.add(report);
        if ("enRd".equals(name) && report.getString("item_id") != null) {
            feedDisliked.computeIfAbsent(String.valueOf(query.get("uuid")), k -> new ArrayList<String>()).add(report.getString("item_id"));
        }
        return feedAnswer("", null);
    }

    /** the feed servers' envelope: {"ret":"0","msg":"ok","req_id","exp_ids","data"} */
    private static String feedAnswer(Object data, String reqId) {
        JSONObject resp = new JSONObject(true);
        resp.put("ret", "0");
        resp.put("msg", "ok");
        resp.put("req_id", reqId == null ? "" : reqId);
        resp.put("exp_ids", "");
        resp.put("data", data);
        return resp.toJSONString();
    }

    // --- jokes ---

    /** per user id: the joke ids liked (praise) and favorited; every comment (held ones first, then posted ones) */
    private static final Map<String, java.util.Set<String>> jokeLikes = new java.util.HashMap<>();
    private static final Map<String, java.util.Set<String>> jokeFavorites = new java.util.HashMap<>();
    private static final List<String[]> jokeComments = new ArrayList<>();
    private static int jokeCommentId;
    private static Object jokesLoadedFrom;

    /** the comments held now: {comment id, joke id, user id, user name, content, time in seconds} */
    public static synchronized List<String[]> jokeComments() {
        jokeCommentsLoaded();
        return new ArrayList<>(jokeComments);
    }

    /** the joke ids that a user likes (type 1) or favorites (type 2) now */
    public static synchronized java.util.Set<String> jokeMarks(int type, String userId) {
        java.util.Set<String> set = (type == 1 ? jokeLikes : jokeFavorites).get(userId);
        return set == null ? new java.util.HashSet<String>() : new java.util.HashSet<>(set);
    }

    /** on the first joke request after start(): no marks, the held comments only */
    private static void jokeCommentsLoaded() {
        if (jokesLoadedFrom != data.get("jokes")) {
            jokesLoadedFrom = data.get("jokes");
            jokeLikes.clear();
            jokeFavorites.clear();
            jokeComments.clear();
            jokeCommentId = 1;
            for (String line : held("joke_comments")) {
                String[] f = line.split("\\|", -1);
                jokeComments.add(new String[]{String.valueOf(jokeCommentId++), f[0], "", f[1], f[2], now()});
            }
        }
    }

    private static synchronized String jokes(String api, Map<String, String> q) {
        jokeCommentsLoaded();
        String user = q.get("user_id") == null ? q.get("uid") : q.get("user_id");
        JSONArray list = new JSONArray();
        if (api.equals("humor_list") || api.equals("user_praise_favorite_list")) {
            int type = intOf(q.get("type"));
            java.util.Set<String> marked = api.equals("humor_list") ? null : jokeMarks(type, user);
            for (String line : held("jokes")) {
                String[] f = line.split("\\|", -1);
                // humor_list types: 0 all, 1 video jokes (style 1), 2 picture jokes (style 2)
                if (marked == null ? type == 0 || String.valueOf(type).equals(f[1]) : marked.contains(f[0])) {
                    list.add(joke(f, user));
                }
            }
            return envelope(page(list, q, api.equals("humor_list")));
        }
        if (api.equals("humor_review") || api.equals("humor_comment_list")) {
            for (int i = jokeComments.size() - 1; i >= 0; i--) {
                String[] c = jokeComments.get(i);
                if (api.equals("humor_review") ? c[1].equals(q.get("id")) : c[2].equals(user)) {
                    list.add(comment(c, user));
                }
            }
            return envelope(page(list, q, false));
        }
        if (user == null || user.isEmpty()) {
            return "{\"errno\":1,\"result\":null}";
        }
        if (api.equals("humor_praise") || api.equals("humor_favorite")) {
            Map<String, java.util.Set<String>> marks = api.equals("humor_praise") ? jokeLikes : jokeFavorites;
            if (!marks.containsKey(user)) {
                marks.put(user, new java.util.LinkedHashSet<String>());
            }
            // act 1 marks the joke, 2 takes the mark back
            if ("2".equals(q.get("act"))) {
                marks.get(user).remove(q.get("pid"));
            } else {
                marks.get(user).add(q.get("pid"));
            }
        } else if (api.equals("humor_add_comment")) {
            String author = nickname(user);
            if (author == null) {
                return "{\"errno\":1,\"result\":null}";
            }
            jokeComments.add(new String[]{String.valueOf(jokeCommentId++), q.get("pid"), user, author, q.get("content"), now()});
        } else if (api.equals("humor_review_del")) {
            boolean removed = false;
            for (java.util.Iterator<String[]> it = jokeComments.iterator(); it.hasNext(); ) {
                String[] c = it.next();
                if (c[0].equals(q.get("id")) && c[2].equals(user)) {
                    it.remove();
                    removed = true;
                }
            }
            if (!removed) {
                return "{\"errno\":1,\"result\":null}";
            }
        } else {
            return null;
        }
        return envelope(new JSONArray());
    }

    /** a held joke's picture or video thumbnail: a 640x480 PNG in a colour of its name; other names 404 */
    private static void jokePicture(HttpExchange exchange, String name) throws IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        for (String line : held("jokes")) {
            String[] f = line.split("\\|", -1);
            if (png.size() == 0 && (java.util.Arrays.asList(f[4].split(",")).contains(name) || name.equals(f[5] + ".jpg"))) {
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = image.createGraphics();
                g.setColor(new java.awt.Color(name.hashCode() & 0xffffff));
                g.fillRect(0, 0, 640, 480);
                g.dispose();
                javax.imageio.ImageIO.write(image, "png", png);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(png.size() == 0 ? 404 : 200, png.size() == 0 ? -1 : png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** one page (page, page_size) of the list; wrapping pages past its end around when asked */
    private static JSONArray page(JSONArray list, Map<String, String> q, boolean wrap) {
        int size = Math.max(1, intOf(q.get("page_size")));
        int page = Math.max(1, intOf(q.get("page"))) - 1;
        int pages = (list.size() + size - 1) / size;
        if (wrap && pages > 0) {
            page %= pages;
        }
        JSONArray out = new JSONArray();
        for (int i = page * size; i < list.size() && i < (page + 1) * size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** a held joke line "id|style|user name|content|image names,...|video name|likes" as the app reads it */
    private static JSONObject joke(String[] f, String user) {
        JSONObject joke = new JSONObject(true);
        joke.put("pid", f[0]);
        joke.put("style", intOf(f[1]));
        joke.put("user_name", f[2]);
        joke.put("profile_photo", "");
        joke.put("content", f[3]);
        JSONArray images = new JSONArray();
        for (String name : f[4].isEmpty() ? new String[0] : f[4].split(",")) {
            JSONObject image = new JSONObject(true);
            image.put("url", baseUrl() + "joke/" + name);
            image.put("thumb", baseUrl() + "joke/" + name);
            image.put("size", "640*480");
            images.add(image);
        }
        joke.put("images", images);
        JSONArray videos = new JSONArray();
        if (!f[5].isEmpty()) {
            JSONObject video = new JSONObject(true);
            video.put("url", baseUrl() + "joke/" + f[5]);
            video.put("thumb", baseUrl() + "joke/" + f[5] + ".jpg");
            video.put("time", "00:15");
            video.put("size", "1.2M");
            videos.add(video);
        }
        joke.put("videos", videos);
        int likes = intOf(f[6]);
        for (java.util.Set<String> liked : jokeLikes.values()) {
            likes += liked.contains(f[0]) ? 1 : 0;
        }
        int reviews = 0;
        for (String[] c : jokeComments) {
            reviews += c[1].equals(f[0]) ? 1 : 0;
        }
        joke.put("likes_count", likes);
        joke.put("reviews_count", reviews);
        joke.put("has_praised", jokeMarks(1, user).contains(f[0]));
        joke.put("has_favorited", jokeMarks(2, user).contains(f[0]));
        return joke;
    }

    private static JSONObject comment(String[] c, String user) {
        JSONObject comment = new JSONObject(true);
        comment.put("cr_item_id", Long.parseLong(c[0]));
        comment.put("pid", c[1]);
        comment.put("re_user_name", c[3]);
        comment.put("re_profile_photo", "");
        comment.put("re_content", c[4]);
        comment.put("re_publish_time", c[5]);
        for (String line : held("jokes")) {
            if (line.startsWith(c[1] + "|")) {
                comment.put("humor", joke(line.split("\\|", -1), user));
            }
        }
        return comment;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // --- ads, mediation config and stats ---

    private static final String TRACE_KEY = "-TRACE_KEY-";
    private static final List<String> statsEvents = Collections.synchronizedList(new ArrayList<String>());
    private static volatile boolean statsDown;

    private static final List<String> adEvents = Collections.synchronizedList(new ArrayList<String>());

    /** the ad events received, oldest first: "event|ad_id|pos_id" */
    public static List<String> adEvents() {
        synchronized (adEvents) {
            return new ArrayList<>(adEvents);
        }
    }

    /** adds lines to the held [section] until the next start() (e.g. a test's feed ad slots, its splash placement) */
    public static synchronized void hold(String section, String... lines) {
        if (!data.containsKey(section)) {
            data.put(section, new ArrayList<String>());
        }
        data.get(section).addAll(java.util.Arrays.asList(lines));
    }

    private static String adsAndConfig(String path, Map<String, String> query, String body) {
        if (path.equals("/new_cfg")) {
            JSONObject request = JSONObject.parseObject(body);
            return mediationConfig(query.get("id"), request == null ? null : request.getString("app_key"));
        }
        JSONObject request = JSONObject.parseObject(body);
        if (request == null) {
            return null;
        }
        if (path.equals("/api/v1/event")) {
            adEvents.add(request.getString("event") + "|" + request.getString("ad_id") + "|" + request.getString("pos_id"));
            return "{\"code\":0}";
        }
        // [ads]: pos_id|ad_type|ad_id|title|description|action_type|target_url|download_url|package_name|app_name|image_url|content_type
        JSONArray ads = new JSONArray();
        for (String line : held("ads")) {
            String[] f = line.split("\\|", -1);
            if (ads.size() >= Math.max(1, request.getIntValue("count")) || !f[0].equals(request.getString("pos_id"))
                    || Integer.parseInt(f[1]) != request.getIntValue("ad_type")) {
                continue;
            }
            JSONObject ad = new JSONObject(true);
            ad.put("ad_id", f[2]);
            ad.put("ad_type", Integer.parseInt(f[1]));
            ad.put("title", f[3]);
            ad.put("description", f[4]);
            ad.put("content_type", Integer.parseInt(f[11]));
            ad.put("action_type", Integer.parseInt(f[5]));
            ad.put("target_url", redirectLocal(f[6]));
            ad.put("download_url", redirectLocal(f[7]));
            ad.put("package_name", f[8]);
            ad.put("app_name", f[9]);
            JSONObject image = new JSONObject(true);
            image.put("url", redirectLocal(f[10]));
            image.put("width", 640);
            image.put("height", 320);
            JSONArray images = new JSONArray();
            images.add(image);
            ad.put("images", images);
            ads.add(ad);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("ads", ads);
        return answer.toJSONString();
    }

    /** qconf's ad_strategy from [feed-ad-strategy]: the feed's ad app, and one ad slot of its list or details a line */
    private static JSONObject feedAdStrategy() {
        JSONObject strategy = new JSONObject(true);
        for (String line : held("feed-ad-strategy")) {
            String[] f = line.split("\\|", -1);
            strategy.put("ad_appId", f[0]);
            strategy.put("ad_appKey", f[1]);
            if (!strategy.containsKey(f[2])) {
                JSONObject group = new JSONObject(true);
                group.put("strategys", new JSONArray());
                strategy.put(f[2], group);
            }
            JSONObject slot = new JSONObject(true);
            slot.put("ch", f[3]);
            slot.put("ad_posId", f[4]);
            slot.put("ins_pos", Integer.parseInt(f[5]));
            strategy.getJSONObject(f[2]).getJSONArray("strategys").add(slot);
        }
        return strategy.isEmpty() ? null : strategy;
    }

    /** a held path ("/...") is served by this stand-in; a full url stays */
    private static String redirectLocal(String url) {
        return url.startsWith("/") ? baseUrl() + url.substring(1) : url;
    }

    /** [placements]: app_id|placement id|type|source name|pos_id|priority (one line a source) */
    private static String mediationConfig(String appId, String appKey) {
        Map<String, JSONObject> placements = new LinkedHashMap<>();
        Map<String, JSONObject> mediations = new LinkedHashMap<>();
        for (String line : held("placements")) {
            String[] f = line.split("\\|", -1);
            if (!f[0].equals(appId)) {
                continue;
            }
            JSONObject placement = placements.get(f[1]);
            if (placement == null) {
                placement = new JSONObject(true);
                placement.put("id", f[1]);
                placement.put("type", f[2]);
                placement.put("sources", new JSONArray());
                placements.put(f[1], placement);
            }
            JSONObject source = new JSONObject(true);
            source.put("id", f[1] + "-" + f[3]);
            source.put("name", f[3]);
            source.put("app_id", appId);
            source.put("pos_id", f[4]);
            source.put("priority", Integer.parseInt(f[5]));
            source.put("weight", 100);
            placement.getJSONArray("sources").add(source);
            JSONObject mediation = new JSONObject(true);
            mediation.put("name", f[3]);
            mediation.put("app_id", appId);
            mediation.put("app_key", appKey);
            mediations.put(f[3], mediation);
        }
        if (placements.isEmpty()) {
            return null;
        }
        JSONObject config = new JSONObject(true);
        config.put("country", "CN");
        config.put("init_delay", 3600);
        config.put("mediations", new JSONArray(new ArrayList<Object>(mediations.values())));
        config.put("placements", new JSONArray(new ArrayList<Object>(placements.values())));
        return config.toJSONString();
    }

    /** an ad's landing page (its target path: a page with its title and description), its image or its app (download path) */
    private static void adFile(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = null;
        String type = "text/html; charset=UTF-8";
        for (String line : held("ads")) {
            String[] f = line.split("\\|", -1);
            if (path.equals(f[7])) {
                bytes = apk(line);
                type = "application/vnd.android.package-archive";
            } else if (path.equals(f[10])) {
                bytes = adImage(f[3]);
                type = "image/png";
            } else if (path.equals(f[6])) {
                bytes = ("<html><head><title>" + f[3] + "</title></head><body><h1>" + f[3] + "</h1><p>" + f[4]
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        sendBytes(exchange, bytes);
    }

    /** an ad's image: 640x320, of a colour of its title */
    private static byte[] adImage(String title) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(640, 320, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 640; x++) {
                image.setRGB(x, y, title.hashCode() & 0xffffff);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void forgetAdsAndStats() {
        adEvents.clear();
        statsEvents.clear();
        statsDown = false;
    }

    /** the events the stats server received, oldest first: "business|upload type|event name|params json" */
    public static List<String> statsReceived() {
        synchronized (statsEvents) {
            return new ArrayList<>(statsEvents);
        }
    }

    /** while down, the stats server answers 503 to every upload and keeps nothing */
    public static void setStatsDown(boolean down) {
        statsDown = down;
    }

    /** a stat upload: one record a line, "name-TRACE_KEY-params" */
    private static void trackUpload(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int received = 0;
        if (!statsDown) {
            String head = exchange.getRequestHeaders().getFirst("X-Songshu-Business") + "|"
                    + exchange.getRequestHeaders().getFirst("PARAMS_UPLOAD_TYPE") + "|";
            for (String line : body.split("\n")) {
                int sep = line.indexOf(TRACE_KEY);
                if (!line.trim().isEmpty()) {
                    statsEvents.add(head + (sep < 0 ? line : line.substring(0, sep) + "|" + line.substring(sep + TRACE_KEY.length())));
                    received++;
                }
            }
        }
        byte[] bytes = (statsDown ? "unavailable" : "{\"code\":0,\"received\":" + received + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(statsDown ? 503 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // --- weather ---

    /** the weathercn answers; null (404) for a wrongly signed request or an unknown city key */
    private static String weather(String path, Map<String, String> query) {
        String api = path.substring(1, path.indexOf('/', 1));
        if (!signed(api, query)) {
            return null;
        }
        String q = query.get("q") == null ? "" : query.get("q").trim().toLowerCase(Locale.ROOT);
        JSONArray found = new JSONArray();
        JSONObject nearest = null;
        double best = 0.5;
        for (String line : held("weather-cities")) {
            String[] f = line.split("\\|", -1);
            if (path.equals("/locations/v1/cities/search")) {
                if (!q.isEmpty() && (f[1].toLowerCase(Locale.ROOT).contains(q) || f[9].contains(q))) {
                    found.add(city(f, query.get("language")));
                }
            } else if (path.equals("/locations/v1/cities/geoposition/search")) {
                String[] at = q.split(",");
                double d = Math.hypot(Double.parseDouble(at[0]) - Double.parseDouble(f[3]), Double.parseDouble(at[1]) - Double.parseDouble(f[4]));
                if (d < best) {
                    best = d;
                    nearest = city(f, query.get("language"));
                }
            } else if (path.endsWith("/" + f[0])) {
                JSONObject now = new JSONObject(true);
                if (api.equals("alerts")) {
                    if (f.length > 8 && !f[8].isEmpty()) {
                        now.put("Description", new JSONObject(java.util.Collections.singletonMap("Localized", (Object) f[8])));
                        JSONArray area = new JSONArray();
                        area.add(new JSONObject(java.util.Collections.singletonMap("Text", (Object) (f[1] + ": " + f[8]))));
                        now.put("Area", area);
                        now.put("MobileLink", "http://www.weathercn.com/alerts/" + f[0]);
                        found.add(now);
                    }
                    return found.toJSONString();
                }
                now.put("WeatherText", f[5]);
                now.put("WeatherIcon", Integer.parseInt(f[6]));
                JSONObject metric = new JSONObject(true);
                metric.put("Value", Double.parseDouble(f[7]));
                metric.put("Unit", "C");
                now.put("Temperature", new JSONObject(java.util.Collections.singletonMap("Metric", (Object) metric)));
                now.put("Link", "http://www.weathercn.com/weather/" + f[0]);
                found.add(now);
                return found.toJSONString();
            }
        }
        if (path.equals("/locations/v1/cities/geoposition/search")) {
            return nearest == null ? "" : nearest.toJSONString();
        }
        return path.equals("/locations/v1/cities/search") ? found.toJSONString() : null;
    }

    /** key|name|province|lat|lon|...|Chinese name as weathercn's location object, named in the asked language */
    private static JSONObject city(String[] f, String language) {
        JSONObject city = new JSONObject(true);
        city.put("Key", f[0]);
        city.put("Type", "City");
        city.put("LocalizedName", language != null && language.startsWith("zh") ? f[9] : f[1]);
        city.put("EnglishName", f[1]);
        JSONObject area = new JSONObject(true);
        area.put("LocalizedName", f[2]);
        city.put("AdministrativeArea", area);
        JSONObject geo = new JSONObject(true);
        geo.put("Latitude", Double.parseDouble(f[3]));
        geo.put("Longitude", Double.parseDouble(f[4]));
        city.put("GeoPosition", geo);
        return city;
    }

    /** accessKey = Base64(HMAC-MD5(private key, "apikey&api&requestDate")) with a held key pair */
    private static boolean signed(String api, Map<String, String> query) {
        for (String line : held("weather-keys")) {
            String[] keys = line.split("\\|");
            if (keys[0].equals(query.get("apikey"))) {
                try {
                    javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacMD5");
                    mac.init(new javax.crypto.spec.SecretKeySpec(keys[1].getBytes(StandardCharsets.UTF_8), "HmacMD5"));
                    byte[] digest = mac.doFinal((keys[0] + "&" + api + "&" + query.get("requestDate")).getBytes(StandardCharsets.UTF_8));
                    return java.util.Base64.getEncoder().encodeToString(digest).equals(query.get("accessKey"));
                } catch (java.security.GeneralSecurityException e) {
                    return false;
                }
            }
        }
        return false;
    }
}
