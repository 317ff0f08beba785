package com.dalrafen.smartkitchen.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * STAND-IN for the vendor's cloud server, which also commands the ovens and so is not rebuilt
 * here, and for the set-up hotspot of a new device. It answers every path the app's
 * network.KitchenApi (and api.upload's video upload, and data.http.HttpService) calls, keeps in memory what the app sends,
 * and computes each answer from it: accounts and their tokens, profiles and tags, cooking
 * programs, cookbooks and drafts, bound devices, uploaded files (served under files/), diaries
 * with their pictures (listed back by GET api/diary) and their topics, short links (served under s/), developer-platform projects.
 *
 * Answers are JSON {code, msg, ...}; code 0 is success. Errors also carry the text as "message"
 * and "errmsg", the names some screens read: -2 account exists, -3 wrong password, -4 no such
 * account, -6 wrong old password, 121 unknown token, 3006 expired token, 4009 wrong check code,
 * 1001 missing or bad input, 1003 not yours, 1004 not found, 2002 no such device, 2003 already
 * bound, 2004 not bound. Check codes are printed on stdout instead of being texted.
 *
 * Start: new KitchenServer(port).start(), or see the README (main takes the port as its argument
 * or as the system property standin.port, default 8090).
 */
public class KitchenServer {
    private static final long TOKEN_LIFETIME_SECONDS = 7 * 24 * 3600;
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    private static final String[][] PRODUCTS = {{"11", "烤箱"}, {"20", "蒸箱"}, {"21", "蒸烤箱"}, {"30", "微蒸烤一体机"}};

    private interface Route {
        /** A JsonObject is sent as JSON, anything else as text. */
        Object answer(Request request);
    }

    /** An error answer, or an HTTP status when status is not 200. */
    private static final class Fail extends RuntimeException {
        final int code;
        final int status;

        Fail(int code, String message) {
            this(code, message, 200);
        }

        Fail(int code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    private static final class User {
        final int id;
        final String account;
        String password;
        final JsonObject profile = new JsonObject();
        List<Integer> tags = new ArrayList<>();
        boolean tagsSaved;
        String permission = "unallow";
        final Set<String> scales = new LinkedHashSet<>();
        final Deque<Integer> recent = new ArrayDeque<>();
        int shareCards;

        User(int id, String account, String password) {
            this.id = id;
            this.account = account;
            this.password = password;
            for (String key : new String[]{"nickname", "headimgurl", "birthday", "desc", "profession"}) {
                profile.addProperty(key, "");
            }
            profile.addProperty("gender", 0);
        }
    }

    private static final class Session {
        final User user;
        final long expires;

        Session(User user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    private static final class Device {
        final String mac;
        String type = "11";
        String alias = "";
        String bindCode = "";
        String ssid = "";
        final List<User> users = new ArrayList<>();

        Device(String mac) {
            this.mac = mac;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> checkCodes = new HashMap<>();
    private final Map<Integer, JsonObject> acps = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> cookbooks = new LinkedHashMap<>();
    private final Map<String, Integer> tagIds = new LinkedHashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> links = new ArrayList<>();
    private final List<JsonObject> diaries = new ArrayList<>();
    private final List<JsonObject> projects = new ArrayList<>();
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final Map<String, List<String>> lastTopics = new HashMap<>();
    /** 0: the protocol the app ships with; each update raises it. */
    private int protocolVersion;
    private JsonObject release;
    private int nextUser = 1;
    private int nextAcp = 1001;
    private int nextCookbook = 2001;
    /** The device whose hotspot the phone joins during set-up. */
    private final Device hotspotDevice;

    public KitchenServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        hotspotDevice = device(String.format("5CCF7F%06X", http.getAddress().getPort()));
        accountRoutes();
        acpRoutes();
        cookbookRoutes();
        deviceRoutes();
        otherRoutes();
    }

    public KitchenServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The check code last sent to the account (what its owner would read in the text message). */
    public String checkCodeSentTo(String account) {
        return checkCodes.get(account);
    }

    public static void main(String[] args) throws Exception {
        KitchenServer server = new KitchenServer(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8090)).start();
        System.out.println("Stand-in kitchen server on http://localhost:" + server.getPort() + "/");
        Thread.currentThread().join();
    }

    // ---- accounts, profiles, tags ----

    private void accountRoutes() {
        routes.put("POST api/account", r -> {
            String account = r.p("phone");
            User user = users.get(account);
            switch (r.p("action")) {
                case "register":
                    if (account.isEmpty() || r.p("pwd").isEmpty()) throw new Fail(1001, "请填写账号和密码");
                    if (user != null) throw new Fail(-2, "账号已存在");
                    user = new User(nextUser++, account, r.p("pwd"));
                    users.put(account, user);
                    return login(user);
                case "login":
                    if (user == null) throw new Fail(-4, "账号错误");
                    if (!user.password.equals(r.p("pwd"))) throw new Fail(-3, "密码错误");
                    return login(user);
                case "reset":
                    if (r.p("new_pwd").isEmpty()) throw new Fail(1001, "请填写新密码");
                    user(r).password = r.p("new_pwd");
                    return ok();
                case "modify":
                    if (user == null) throw new Fail(-4, "账号错误");
                    if (!user.password.equals(r.p("old_pwd"))) throw new Fail(-6, "原密码错误");
                    if (r.p("new_pwd").isEmpty()) throw new Fail(1001, "请填写新密码");
                    user.password = r.p("new_pwd");
                    final User changed = user;
                    sessions.values().removeIf(session -> session.user == changed);
                    return ok();
                default:
                    throw new Fail(1001, "未知操作");
            }
        });
        routes.put("POST api/account/code", r -> {
            String account = r.p("account");
            boolean valid = "657".equals(r.p("type")) ? account.contains("@") : account.matches("\\+?\\d{5,}");
            if (!valid) throw new Fail(1001, "账号格式错误");
            String code = String.format("%06d", random.nextInt(1000000));
            checkCodes.put(account, code);
            System.out.println("[stand-in server] check code for " + account + ": " + code);
            return ok();
        });
        routes.put("POST api/account/code/check", r -> {
            if (r.p("code").isEmpty() || !r.p("code").equals(checkCodes.get(r.p("account")))) {
                throw new Fail(4009, "验证失败");
            }
            checkCodes.remove(r.p("account"));
            // A right code logs the account in; an unknown account is registered first.
            User user = users.get(r.p("account"));
            boolean created = user == null;
            if (created) {
                user = new User(nextUser++, r.p("account"), "");
                users.put(r.p("account"), user);
            }
            JsonObject reply = login(user);
            reply.getAsJsonObject("data").addProperty("type", created ? "register" : "login");
            return reply;
        });
        routes.put("GET api/user/account", r -> with(ok(), "phone", user(r).account));
        routes.put("GET api/user/info", r -> with(ok(), "data", user(r).profile.deepCopy()));
        routes.put("POST api/user/info", r -> {
            User user = user(r);
            for (String key : new String[]{"nickname", "headimgurl", "birthday", "desc", "profession"}) {
                if (r.has(key)) user.profile.addProperty(key, r.p(key));
            }
            if (r.has("gender")) user.profile.addProperty("gender", number(r.p("gender")));
            return ok();
        });
        routes.put("GET api/user/check", r -> with(ok(), "result", !user(r).tagsSaved));
        routes.put("GET api/tags", r -> list(tagIds.keySet().stream().map(this::tag).collect(Collectors.toList())));
        routes.put("GET api/user/tags", r -> list(user(r).tags.stream()
                .map(id -> tag(tagName(id))).collect(Collectors.toList())));
        routes.put("POST api/user/tags", r -> {
            User user = user(r);
            List<Integer> picked = new ArrayList<>();
            for (JsonElement id : array(r.p("ids"))) {
                if (tagName(id.getAsInt()) == null) throw new Fail(1004, "没有这个标签");
                picked.add(id.getAsInt());
            }
            user.tags = picked;
            user.tagsSaved = true;
            return ok();
        });
        routes.put("POST api/user/liveness", r -> {
            user(r);
            return ok();
        });
        routes.put("GET api/user/acp_permission", r -> with(ok(), "permission", user(r).permission));
        routes.put("POST api/user/acp_permission", r -> {
            User user = user(r);
            if (!r.p("action").equals("allow") && !r.p("action").equals("unallow")) throw new Fail(1001, "未知操作");
            user.permission = r.p("action");
            return ok();
        });
        routes.put("POST api/share/card", r -> with(ok(), "count", ++user(r).shareCards));
        // The user protocol's version, and the app's update file (the home screen's and the
        // settings' names for it): the release published last.
        routes.put("GET other/protocol/", r -> with(ok(), "id", protocolVersion));
        for (String file : new String[]{"GET static/file/meida.txt", "GET static/file/version.txt"}) {
            routes.put(file, r -> {
                if (release == null) throw new Fail(0, "no release", 404);
                JsonObject answer = release.deepCopy();
                answer.addProperty("url", r.base + "files/" + answer.remove("file").getAsString());
                return answer;
            });
        }
    }

    /** A new version of the user protocol, which users must agree to again. */
    public void updateProtocol() {
        protocolVersion++;
    }

    /** Publishes an app release: the update file offers it, and its package is served. */
    public void publishRelease(int versionCode, String versionName, String updateContent, boolean must) {
        release = new JsonObject();
        release.addProperty("versionCode", String.valueOf(versionCode));
        release.addProperty("versionName", versionName);
        release.addProperty("updateContent", updateContent);
        release.addProperty("must", must ? "1" : "0");
        release.addProperty("file", "smartkitchen-" + versionName + ".apk");
        files.put(release.get("file").getAsString(), new byte[]{'P', 'K'});
    }

    /** Ends the lifetime of every token given so far, as if a week had passed. */
    public void expireTokens() {
        sessions.replaceAll((token, session) -> new Session(session.user, 0));
    }

    private JsonObject login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user, System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("expire_in", TOKEN_LIFETIME_SECONDS);
        return with(ok(), "data", data);
    }

    private User user(Request r) {
        Session session = sessions.get(r.p("token"));
        if (session == null) throw new Fail(121, "登录已失效，请重新登录");
        if (session.expires < System.currentTimeMillis()) throw new Fail(3006, "登录已过期，请重新登录");
        return session.user;
    }

    private User userOrNull(Request r) {
        try {
            return user(r);
        } catch (Fail notLoggedIn) {
            return null;
        }
    }

    private int tagId(String name) {
        return tagIds.computeIfAbsent(name, n -> tagIds.size() + 1);
    }

    private String tagName(int id) {
        for (Map.Entry<String, Integer> tag : tagIds.entrySet()) {
            if (tag.getValue() == id) return tag.getKey();
        }
        return null;
    }

    private JsonObject tag(String name) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", tagIds.get(name));
        tag.addProperty("name", name);
        tag.addProperty("image", "");
        return tag;
    }

    // ---- cooking programs ----

    private void acpRoutes() {
        routes.put("POST api/acp", r -> with(ok(), "data", writeAcp(null, r)));
        routes.put("POST api/acp/update", r -> with(ok(), "data", writeAcp(r.p("id").isEmpty() ? null : acp(r.p("id")), r)));
        routes.put("GET api/acp", r -> {
            JsonObject acp = acp(r.p("id"));
            User user = userOrNull(r);
            if (user != null) used(user, acp);
            return with(ok(), "data", acp);
        });
        routes.put("GET api/acp/cached", r -> {
            for (int id : user(r).recent) {
                if (acps.containsKey(id)) return with(ok(), "data", acps.get(id));
            }
            throw new Fail(1004, "还没有用过烹饪程序");
        });
        routes.put("POST api/acp/name", r -> {
            JsonObject acp = ownAcp(r);
            if (r.p("name").isEmpty()) throw new Fail(1001, "请输入名称");
            acp.addProperty("name", r.p("name"));
            return ok();
        });
        routes.put("POST api/acp/image", r -> {
            JsonObject acp = ownAcp(r);
            if (r.p("url").isEmpty()) throw new Fail(1001, "没有图片");
            acp.addProperty("cookbook_image", r.p("url"));
            return ok();
        });
        routes.put("GET api/acp/recent", r -> list(user(r).recent.stream().filter(acps::containsKey).map(acps::get)
                .filter(acp -> !acp.get("is_draft").getAsBoolean()).limit(3).collect(Collectors.toList())));
        routes.put("GET api/acp/search", r -> {
            String key = r.p("key").trim().toLowerCase();
            if (key.isEmpty()) throw new Fail(1001, "请输入关键字");
            searches.merge(key, 1, Integer::sum);
            return list(published().stream().filter(acp -> (acp.get("name").getAsString() + " " + acp.get("foods").getAsString()
                    + " " + acp.get("note").getAsString() + " " + acp.get("tags")).toLowerCase().contains(key))
                    .collect(Collectors.toList()));
        });
        routes.put("GET api/acp/recommend", r -> list(published().stream()
                .sorted(Comparator.comparingInt((JsonObject acp) -> acp.get("make_count").getAsInt())
                        .thenComparingInt(acp -> acp.get("id").getAsInt()).reversed())
                .limit(10).collect(Collectors.toList())));
        routes.put("GET api/acp/hot_words", r -> {
            JsonArray words = new JsonArray();
            searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                    .forEach(search -> {
                        JsonObject word = new JsonObject();
                        word.addProperty("keyword", search.getKey());
                        word.addProperty("is_special", false);
                        words.add(word);
                    });
            return with(ok(), "data", words);
        });
        routes.put("GET api/acp/unbound", r -> {
            User user = user(r);
            List<JsonObject> unbound = published().stream().filter(acp -> acp.get("user_id").getAsInt() == user.id
                    && acp.get("cookbook_id").getAsString().isEmpty()).collect(Collectors.toList());
            // A page when its size is given (page from 0), else all of them.
            int size = number(r.p("size"));
            int from = Math.min(number(r.p("page")) * size, unbound.size());
            return list(size <= 0 ? unbound : unbound.subList(from, Math.min(from + size, unbound.size())));
        });
        routes.put("GET api/acp/smart_cook", r -> {
            JsonObject acp = acp(r.p("id"));
            double weight = decimal(r.p("weight"));
            JsonArray command = acp.getAsJsonArray("command");
            if (weight <= 0 || command.size() == 0) throw new Fail(1001, "暂无推荐数据，可用原程序启动");
            JsonObject first = command.get(0).getAsJsonObject();
            int acpWeight = acp.get("weight").getAsInt();
            int time = first.get("SetTime").getAsInt();
            acp.addProperty("make_count", acp.get("make_count").getAsInt() + 1);
            User user = userOrNull(r);
            if (user != null) used(user, acp);
            JsonObject answer = ok();
            answer.addProperty("time", acpWeight > 0 ? (int) Math.round(time * weight / acpWeight) : time);
            answer.addProperty("temp", first.get("SetTemp").getAsInt());
            return answer;
        });
        // A program begun from the recipe page at url: its title names it, the page is its source;
        // the steps are the user's to add.
        routes.put("GET api/acp/from_url", r -> {
            Matcher title = TITLE.matcher(page(r.p("url")));
            if (!title.find() || title.group(1).trim().isEmpty()) throw new Fail(1004, "这个页面没有可提取的烹饪程序");
            JsonObject acp = new JsonObject();
            acp.addProperty("name", title.group(1).trim());
            acp.addProperty("cookbook_from_url", r.p("url"));
            acp.add("command", new JsonArray());
            acp.add("tips", new JsonArray());
            return with(ok(), "data", acp);
        });
        routes.put("GET api/acp/share_image", r -> {
            String image = acp(r.p("id")).get("cookbook_image").getAsString();
            if (image.isEmpty()) throw new Fail(1004, "没有分享图片");
            return with(ok(), "data", image);
        });
    }

    /** A new program (acp null) or a change of acp, by its owner or with its owner's leave. */
    private JsonObject writeAcp(JsonObject acp, Request r) {
        User user = user(r);
        boolean creating = acp == null;
        if (creating) {
            acp = new JsonObject();
            acp.addProperty("id", nextAcp);
            acp.addProperty("user_id", user.id);
            acp.addProperty("create_date", now());
            acp.addProperty("make_count", 0);
            acp.addProperty("collection", false);
            acp.addProperty("collect_num", 0);
            acp.addProperty("cookbook_from_info", "");
            acp.addProperty("cookbook_from_url", "");
            JsonObject point = new JsonObject();
            point.addProperty("avg", "0");
            acp.add("point", point);
        } else if (acp.get("user_id").getAsInt() != user.id && !owner(acp).permission.equals("allow")) {
            throw new Fail(1003, "不能修改他人的烹饪程序");
        }
        boolean draft = "true".equals(r.p("is_draft"));
        if (!draft && (r.p("name").isEmpty() || array(r.p("command")).size() == 0)) {
            throw new Fail(1001, "请填写名称和烹饪参数");
        }
        for (String key : new String[]{"name", "device_model", "device_name", "foods", "note", "cookbook_id",
                "cookbook_title", "cookbook_image", "video"}) {
            if (creating || r.has(key)) acp.addProperty(key, r.p(key));
        }
        // The program's source link, sent as video, is read back as cookbook_from_url.
        if (creating || r.has("video")) acp.addProperty("cookbook_from_url", r.p("video"));
        if (creating || r.has("device_type")) acp.addProperty("device_type", r.has("device_type") ? number(r.p("device_type")) : 11);
        if (creating || r.has("weight")) acp.addProperty("weight", (int) Math.round(decimal(r.p("weight"))));
        for (String key : new String[]{"command", "tips", "tags"}) {
            if (creating || r.has(key)) acp.add(key, array(r.p(key)));
        }
        for (JsonElement tag : acp.getAsJsonArray("tags")) tagId(tag.getAsString());
        acp.addProperty("is_draft", draft);
        acp.addProperty("user_name", user.profile.get("nickname").getAsString().isEmpty() ? user.account
                : user.profile.get("nickname").getAsString());
        acp.addProperty("user_image", user.profile.get("headimgurl").getAsString());
        acp.addProperty("update_date", now());
        if (creating) acps.put(nextAcp++, acp);
        return acp;
    }

    private JsonObject acp(String id) {
        return find(acps, id, "没有这个烹饪程序");
    }

    private JsonObject ownAcp(Request r) {
        return own(acp(r.p("id")), r, "不能修改他人的烹饪程序");
    }

    private User owner(JsonObject acp) {
        int id = acp.get("user_id").getAsInt();
        return users.values().stream().filter(user -> user.id == id).findFirst().orElseThrow();
    }

    private List<JsonObject> published() {
        return acps.values().stream().filter(acp -> !acp.get("is_draft").getAsBoolean()).collect(Collectors.toList());
    }

    /** Keeps the user's ten latest programs, newest first. */
    private void used(User user, JsonObject acp) {
        Integer id = acp.get("id").getAsInt();
        user.recent.remove(id);
        user.recent.addFirst(id);
        if (user.recent.size() > 10) user.recent.removeLast();
    }

    // ---- cookbooks ----

    private void cookbookRoutes() {
        routes.put("POST api/cookbook", r -> with(ok(), "data", writeCookbook(null, r, false)));
        routes.put("POST api/cookbook/draft", r -> with(ok(), "data", writeCookbook(null, r, true)));
        routes.put("POST api/cookbook/update", r -> with(ok(), "data", writeCookbook(ownCookbook(r), r, false)));
        routes.put("POST api/cookbook/draft/delete", r -> {
            JsonObject cookbook = ownCookbook(r);
            if (!cookbook.get("is_draft").getAsBoolean()) throw new Fail(1004, "没有这个草稿");
            cookbooks.remove(cookbook.get("cookbook_id").getAsInt());
            String id = cookbook.get("cookbook_id").getAsString();
            acps.values().removeIf(acp -> acp.get("is_draft").getAsBoolean() && acp.get("cookbook_id").getAsString().equals(id));
            return ok();
        });
        routes.put("GET api/cookbook/drafts", r -> {
            User user = user(r);
            List<JsonObject> drafts = cookbooks.values().stream().filter(cookbook -> cookbook.get("is_draft").getAsBoolean()
                    && cookbook.get("user_id").getAsInt() == user.id).collect(Collectors.toList());
            java.util.Collections.reverse(drafts);
            int page = number(r.p("page"));
            return list(drafts.subList(Math.min(page * 10, drafts.size()), Math.min(page * 10 + 10, drafts.size())));
        });
        routes.put("GET api/cookbook", r -> with(ok(), "data", cookbook(r.p("cookbook_id"))));
        routes.put("GET api/cookbook/acp", r -> {
            String id = cookbook(r.p("cookbook_id")).get("cookbook_id").getAsString();
            JsonObject latest = null;
            for (JsonObject acp : acps.values()) {
                if (acp.get("cookbook_id").getAsString().equals(id)) latest = acp;
            }
            if (latest == null) throw new Fail(1004, "菜谱没有烹饪程序");
            return with(ok(), "data", latest);
        });
        routes.put("GET api/cookbook/acps", r -> {
            String id = cookbook(r.p("cookbook_id")).get("cookbook_id").getAsString();
            return list(published().stream().filter(acp -> acp.get("cookbook_id").getAsString().equals(id))
                    .collect(Collectors.toList()));
        });
        routes.put("POST api/cookbook/bind_acp", r -> {
            user(r);
            JsonObject cookbook = cookbook(r.p("cookbook_id"));
            for (JsonElement id : array(r.p("acp_ids"))) {
                JsonObject acp = own(acp(id.getAsString()), r, "不能修改他人的烹饪程序");
                acp.addProperty("cookbook_id", cookbook.get("cookbook_id").getAsString());
                acp.addProperty("cookbook_title", cookbook.get("title").getAsString());
                acp.addProperty("cookbook_image", cookbook.get("albums_thumbnail").getAsString());
                acp.addProperty("is_draft", false);
            }
            return ok();
        });
        routes.put("GET api/cookbook/share", r -> {
            JsonObject cookbook = cookbook(r.p("cookbook_id"));
            JsonObject data = new JsonObject();
            data.addProperty("title", cookbook.get("title").getAsString());
            data.addProperty("image", cookbook.get("albums_thumbnail").getAsString());
            data.addProperty("content", cookbook.get("content").getAsString());
            data.addProperty("url", r.base + "share/cookbook?cookbook_id=" + cookbook.get("cookbook_id").getAsString());
            return with(ok(), "data", data);
        });
        routes.put("GET api/cookbook/share_image", r -> {
            String image = cookbook(r.p("cookbook_id")).get("albums").getAsString();
            if (image.isEmpty()) throw new Fail(1004, "没有分享图片");
            return with(ok(), "url", image);
        });
        routes.put("GET api/cookbook/tags", r -> list(tagIds.keySet().stream().map(this::tag).collect(Collectors.toList())));
        routes.put("POST tmp/kitchen/api/publish/act_cookbook", r -> {
            JsonArray recipes = new JsonArray();
            for (JsonObject cookbook : cookbooks.values()) {
                String title = cookbook.get("title").getAsString();
                if (cookbook.get("is_draft").getAsBoolean() || r.p("mode").equals("search") && !title.contains(r.p("search"))) continue;
                JsonObject recipe = new JsonObject();
                recipe.add("cookbook_id", cookbook.get("cookbook_id"));
                recipe.addProperty("title", title);
                recipe.add("img_url", cookbook.get("albums_thumbnail"));
                recipes.add(recipe);
            }
            return with(ok(), "data", recipes);
        });
    }

    private JsonObject writeCookbook(JsonObject cookbook, Request r, boolean draft) {
        User user = user(r);
        if (r.p("title").trim().isEmpty()) throw new Fail(1001, "请填写菜谱名");
        if (cookbook == null) {
            cookbook = new JsonObject();
            cookbook.addProperty("cookbook_id", nextCookbook);
            cookbook.addProperty("user_id", user.id);
            cookbook.addProperty("create_date", now());
            cookbooks.put(nextCookbook++, cookbook);
        }
        for (String key : new String[]{"title", "content", "albums", "album_video"}) {
            cookbook.addProperty(key, r.p(key));
        }
        cookbook.addProperty("albums_thumbnail", r.p("albums_thumbnail").isEmpty() ? r.p("albums") : r.p("albums_thumbnail"));
        for (String key : new String[]{"ingredients", "steps", "tags"}) {
            cookbook.add(key, array(r.p(key)));
        }
        for (JsonElement tag : cookbook.getAsJsonArray("tags")) tagId(tag.getAsString());
        cookbook.addProperty("is_draft", draft);
        cookbook.addProperty("update_date", now());
        return cookbook;
    }

    private JsonObject cookbook(String id) {
        return find(cookbooks, id, "没有这个菜谱");
    }

    private JsonObject ownCookbook(Request r) {
        return own(cookbook(r.p("cookbook_id")), r, "不能修改他人的菜谱");
    }

    private static JsonObject find(Map<Integer, JsonObject> records, String id, String missing) {
        JsonObject record = records.get(number(id));
        if (record == null) throw new Fail(1004, missing);
        return record;
    }

    /** The record, when the request's user made it. */
    private JsonObject own(JsonObject record, Request r, String notYours) {
        if (record.get("user_id").getAsInt() != user(r).id) throw new Fail(1003, notYours);
        return record;
    }

    // ---- devices ----

    private void deviceRoutes() {
        routes.put("GET api/device/info", r -> {
            Device device = device(r.p("mac"));
            return device == null ? "" : deviceInfo(device);
        });
        routes.put("GET api/device/product", r -> {
            for (String[] product : PRODUCTS) {
                if (r.p("device_key").equals("product-" + product[0])) {
                    JsonObject data = new JsonObject();
                    data.addProperty("name", product[1]);
                    return with(ok(), "data", data);
                }
            }
            throw new Fail(1004, "没有这个产品");
        });
        routes.put("POST api/device/bind", r -> {
            User user = user(r);
            if (!r.p("action").equals("bind_device")) throw new Fail(1001, "未知操作");
            Device device = device(r.p("mac"));
            if (device == null) throw new Fail(2002, "没有这个设备");
            if (device.users.contains(user)) throw new Fail(2003, "设备已绑定");
            if (!r.p("device_type").isEmpty()) device.type = r.p("device_type");
            device.users.add(user);
            JsonObject answer = ok();
            answer.addProperty("url", r.base + "webapp/device/" + device.mac + "?token=" + r.p("token") + "&device_key=product-" + device.type);
            return answer;
        });
        routes.put("POST api/device/operate", r -> {
            Device device = boundDevice(r);
            if (!r.p("action").equals("unbind_device")) throw new Fail(1001, "未知操作");
            device.users.remove(user(r));
            return ok();
        });
        routes.put("POST api/device/name", r -> {
            Device device = boundDevice(r);
            if (r.p("alias").trim().isEmpty()) throw new Fail(1001, "请输入名称");
            device.alias = r.p("alias").trim();
            return ok();
        });
        routes.put("GET api/device/share_status", r -> {
            if (boundDevice(r).users.get(0) != user(r)) throw new Fail(1003, "只有设备主人可以分享");
            return ok();
        });
        routes.put("GET api/device/share_users", r -> {
            Device device = boundDevice(r);
            JsonArray others = new JsonArray();
            for (User other : device.users) {
                if (other == user(r)) continue;
                JsonObject entry = new JsonObject();
                entry.addProperty("user_id", other.id);
                entry.add("nickname", other.profile.get("nickname"));
                others.add(entry);
            }
            return with(ok(), "data", others);
        });
        routes.put("GET api/device/default", r -> {
            User user = user(r);
            for (Device device : devices.values()) {
                if (!device.users.contains(user)) continue;
                JsonObject data = deviceInfo(device);
                data.addProperty("deviceMac", device.mac);
                return with(ok(), "data", data);
            }
            throw new Fail(2004, "还没有绑定设备");
        });
        routes.put("GET api/device/shake_hands", r -> {
            Device device = device(r.p("mac"));
            if (device == null || device.bindCode.isEmpty()) throw new Fail(2002, "设备还没有联网");
            JsonObject inner = new JsonObject();
            inner.addProperty("BindCode", device.bindCode);
            inner.addProperty("ProductKey", "product-" + device.type);
            JsonObject data = new JsonObject();
            data.addProperty("type", "shake_hands");
            data.add("data", inner);
            return with(ok(), "data", data);
        });
        // The device's own answer on its hotspot: it joins the home network and reports the code.
        routes.put("POST device/wifi_config", r -> {
            if (r.p("ssid").isEmpty()) throw new Fail(1001, "no ssid", 400);
            hotspotDevice.ssid = r.p("ssid");
            hotspotDevice.bindCode = r.p("code");
            return hotspotDevice.mac;
        });
        routes.put("POST api/device/bt", r -> {
            User user = user(r);
            if (r.p("device").isEmpty()) throw new Fail(1001, "没有设备");
            if (r.p("action").equals("bind")) {
                user.scales.add(r.p("device"));
            } else if (!r.p("action").equals("unbind")) {
                throw new Fail(1001, "未知操作");
            } else if (!user.scales.remove(r.p("device"))) {
                throw new Fail(2004, "设备未绑定");
            }
            return ok();
        });
    }

    /** The device with this MAC (12 hex digits, colons allowed), known from its first mention. */
    private Device device(String mac) {
        String key = mac.replace(":", "").toUpperCase();
        return key.matches("[0-9A-F]{12}") ? devices.computeIfAbsent(key, Device::new) : null;
    }

    private Device boundDevice(Request r) {
        Device device = device(r.p("mac"));
        if (device == null || !device.users.contains(user(r))) throw new Fail(2004, "设备未绑定");
        return device;
    }

    private JsonObject deviceInfo(Device device) {
        JsonObject info = new JsonObject();
        info.addProperty("device_id", device.mac);
        info.addProperty("device_type", device.type);
        String model = device.type;
        for (String[] product : PRODUCTS) {
            if (product[0].equals(device.type)) model = product[1];
        }
        info.addProperty("model", model);
        info.addProperty("logo", "");
        info.addProperty("alias", device.alias);
        info.addProperty("device_key", "product-" + device.type);
        return info;
    }

    // ---- uploads, diaries, links ----

    private void otherRoutes() {
        routes.put("POST api/upload/image", r -> {
            user(r);
            String url = store(r);
            JsonObject data = new JsonObject();
            data.addProperty("img_url", url);
            data.addProperty("thumbnail_url", url);
            return with(ok(), "data", data);
        });
        routes.put("POST other/video/upload/", r -> with(ok(), "data", store(r)));
        routes.put("POST api/diary", r -> {
            JsonObject diary = new JsonObject();
            r.params.forEach((key, value) -> {
                if (!key.equals("token")) diary.addProperty(key, value);
            });
            if (r.has("pictures")) diary.add("pictures", JsonParser.parseString(r.p("pictures")));
            diary.addProperty("id", diaries.size() + 1);
            diary.addProperty("create_date", now());
            diaries.add(diary);
            List<String> used = new ArrayList<>();
            Matcher topic = TOPIC.matcher(r.p("msg"));
            while (topic.find()) {
                JsonObject entry = topics.computeIfAbsent(topic.group(), content -> {
                    JsonObject created = new JsonObject();
                    created.addProperty("topic_id", topics.size() + 1);
                    created.addProperty("topic_content", content);
                    created.addProperty("uses", 0);
                    return created;
                });
                entry.addProperty("uses", entry.get("uses").getAsInt() + 1);
                used.add(topic.group());
            }
            lastTopics.put(r.p("openid"), used);
            JsonObject data = new JsonObject();
            data.add("id", diary.get("id"));
            return with(ok(), "data", data);
        });
        routes.put("GET api/diary", r -> {
            JsonArray all = new JsonArray();
            diaries.forEach(all::add);
            return with(ok(), "data", all);
        });
        routes.put("GET api/diary/topics", r -> {
            JsonArray hot = new JsonArray();
            topics.values().stream().sorted(Comparator.comparingInt((JsonObject t) -> t.get("uses").getAsInt()).reversed())
                    .forEach(hot::add);
            JsonArray last = new JsonArray();
            lastTopics.getOrDefault(r.p("openid"), new ArrayList<>()).forEach(content -> last.add(topics.get(content)));
            return with(with(ok(), "data", hot), "last", last);
        });
        // A developer-platform project: a panel's buttons and models (ocr_data) for a screen.
        routes.put("POST api/dev/project", r -> {
            user(r);
            if (r.p("title").trim().isEmpty()) throw new Fail(1001, "请填写项目名称");
            JsonElement ocr;
            try {
                ocr = JsonParser.parseString(r.p("ocr_data"));
            } catch (RuntimeException e) {
                throw new Fail(1001, "数据格式错误");
            }
            if (!ocr.isJsonObject()) throw new Fail(1001, "数据格式错误");
            JsonObject project = new JsonObject();
            r.params.forEach((key, value) -> {
                if (!key.equals("token") && !key.equals("ocr_data")) project.addProperty(key, value);
            });
            project.add("ocr_data", ocr);
            projects.add(project);
            JsonObject data = new JsonObject();
            data.addProperty("project_id", String.valueOf(projects.size()));
            return with(ok(), "data", data);
        });
        routes.put("POST api/short_link", r -> {
            if (r.p("url").isEmpty()) throw new Fail(1001, "没有链接");
            links.add(r.p("url"));
            return with(ok(), "url", r.base + "s/" + links.size());
        });
    }

    /** The text of the web page at url, empty when it cannot be read. */
    private static String page(String url) {
        try {
            URLConnection connection = new java.net.URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (java.io.InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** Keeps the uploaded file and gives the address it is served under. */
    private String store(Request r) {
        if (r.file == null || r.file.length == 0) throw new Fail(1001, "没有文件");
        int dot = r.fileName.lastIndexOf('.');
        String name = (files.size() + 1) + (dot < 0 ? "" : r.fileName.substring(dot));
        files.put(name, r.file);
        return r.base + "files/" + name;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                String type = URLConnection.guessContentTypeFromName(path);
                reply(exchange, 200, type == null ? "application/octet-stream" : type, files.get(path.substring(6)));
                return;
            }
            if (path.matches("s/\\d+") && Integer.parseInt(path.substring(2)) <= links.size()) {
                exchange.getResponseHeaders().set("Location", links.get(Integer.parseInt(path.substring(2)) - 1));
                reply(exchange, 302, "text/plain", new byte[0]);
                return;
            }
            Route route = routes.get(exchange.getRequestMethod() + " " + path);
            if (route == null) {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            try {
                answer = route.answer(new Request(exchange));
            } catch (Fail fail) {
                if (fail.status != 200) {
                    reply(exchange, fail.status, "text/plain", fail.getMessage().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject error = new JsonObject();
                error.addProperty("code", fail.code);
                for (String key : new String[]{"msg", "message", "errmsg"}) error.addProperty(key, fail.getMessage());
                answer = error;
            }
            boolean json = answer instanceof JsonObject;
            reply(exchange, 200, json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        return answer;
    }

    private static JsonObject with(JsonObject answer, String key, Object value) {
        if (value instanceof JsonElement) {
            answer.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            answer.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            answer.addProperty(key, (Boolean) value);
        } else {
            answer.addProperty(key, String.valueOf(value));
        }
        return answer;
    }

    private static JsonObject list(List<JsonObject> rows) {
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        return with(with(ok(), "count", rows.size()), "data", data);
    }

    /** A JSON array sent as text; empty text is an empty array. */
    private static JsonArray array(String json) {
        if (json.trim().isEmpty()) return new JsonArray();
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(1001, "数据格式错误");
        }
    }

    private static int number(String text) {
        return (int) Math.round(decimal(text));
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
