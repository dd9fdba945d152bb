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
 * Feedback, update, account and passport (issue 16): POST /api/userinfo/add_userinfo, /api/feedback/feed_back (feedback
 *   recorded), /public/api/check_version ([version]; its APK at GET /update/apk/...), /maccount/account/* and /uc/api/*
 *   (phone + SMS code sign-in, profiles kept per user, from [accounts]; the codes sent are recorded).
 * Weather (issue 19, host api.weathercn.com): GET /locations/v1/cities/search?q=NAME, /locations/v1/cities/geoposition/search?q=LAT,LON,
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
    public static synchronized String start() throws IOException {
        File file = new File(DATA_FILE);
        if (!file.exists()) {
            file = new File(System.getProperty("basedir", System.getProperty("user.dir")), DATA_FILE);
        }
        return start(file);
    }

    public static synchronized String start(File dataFile) throws IOException {
        stop();
        load(dataFile);
        requests.clear();
        forgetAccountsAndFeedback();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ServerStandIn::handle);
        server.start();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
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
        if (path.startsWith("/update/apk/")) {
            sendApk(exchange, path);
            return;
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

    // --- feedback, update, account and passport (issue 16) ---

    private static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, String> deviceUids = new LinkedHashMap<>();
    private static final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** phone -> profile {uid, nick_name, phone, head_url} */
    private static final Map<String, JSONObject> profiles = new LinkedHashMap<>();
    /** token (passport or account) -> phone */
    private static final Map<String, String> sessions = new LinkedHashMap<>();
    private static final java.util.Random random = new java.util.Random();

    private static synchronized void forgetAccountsAndFeedback() {
        feedback.clear();
        deviceUids.clear();
        smsCodes.clear();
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
            return passportAnswer(0, null, null);
        } else if (path.equals("/uc/api/login/account")) {
            // the code screen signs in with the phone as account and the SMS code as password
            String phone = form.get("account");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(form.get("password"))) {
                return passportAnswer(2, "Wrong verification code", null);
            }
            smsCodes.remove(phone);
            String token = "uc-" + java.util.UUID.randomUUID();
            sessions.put(token, phone);
            JSONObject data = new JSONObject(true);
            data.put("token", token);
            data.putAll(profile(phone));
            return passportAnswer(0, null, data);
        } else if (path.startsWith("/uc/api/")) {
            String phone = sessions.get(form.get("token"));
            if (phone == null) {
                return passportAnswer(401, "Not signed in", null);
            }
            if (path.equals("/uc/api/user/update") && "1".equals(form.get("field"))) {
                profile(phone).put("nick_name", form.get("value"));
            } else if (path.equals("/uc/api/logout")) {
                sessions.remove(form.get("token"));
            }
            return passportAnswer(0, null, profile(phone));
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
            return appAnswer(0, null);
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
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    // --- weather (issue 19) ---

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
