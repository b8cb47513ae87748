package com.cyvitia.crossword.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * What the game-server stand-in knows and how it answers. Data folder: config.json (prices,
 * awards, hints, in-apps, popup delays, tournament settings, prizes, home categories, user
 * defaults, bonus list), players.json (seeded competitors for leaderboards), puzzles/ (stored
 * grids, see {@link Puzzles}) and users_api_v4_private.pem (private half of the key in the app's
 * R.raw.users_api_v4_crt, to read the RSA-encrypted legacy payloads).
 * <p>
 * V5 calls (Bearer token): /api/register, /registerfb, /login, /session, /time/game, /config,
 * /common, /settings, /calendar/T/DATE, /bonus, /home/N, /stats/now|toptimes|top, /weekly,
 * /weeklyme, /resend and the posts (/solved, /status, /progress, /puzzle, /open, /hint, /entry,
 * /award, /video, /assist, ...), which answer {"save":true} and keep what was posted. Legacy calls
 * (".../users_api/v4/..." form posts with X-Token, some encrypted into {"data":..}) answer
 * {"result":{"save":true}}; ".../v4/cc/account/oauth2" and ".../account/token" hand out the
 * legacy and static tokens; ".../users_api/v3/" dispatches on "method" (mini-game categories,
 * levels, progress and puzzles, finished counts, friends' times). Without a valid token an
 * authenticated call answers {"error":true,"code":"497"}, which makes the app log in again.
 */
final class GameState {

    /** One request as the server saw it; method and userId are filled in while routing. */
    static final class Req {
        final String verb;
        final String path;
        final String bearer;
        final String xToken;
        final String body;
        String method = "";
        int userId;

        Req(String verb, String path, String auth, String xToken, String body) {
            this.verb = verb;
            this.path = path;
            this.bearer = auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            this.xToken = xToken;
            this.body = body;
        }
    }

    /** A finished puzzle: who, which type (1..3 calendar, 4 bonus, 5 home), which day, how fast. */
    static final class Solve {
        final int user;
        final int type;
        final String crossId;
        final LocalDate date;
        final long timeMs;
        final LocalDate solvedOn;

        Solve(int user, int type, String crossId, LocalDate date, long timeMs, LocalDate solvedOn) {
            this.user = user;
            this.type = type;
            this.crossId = crossId;
            this.date = date;
            this.timeMs = timeMs;
            this.solvedOn = solvedOn;
        }
    }

    static final class User {
        final int id;
        final String appId;
        String fbId = "";
        String name = "";
        final String staticToken;
        long balance;
        long createdSec;
        /** The user data's "help": true, as the app assumes before any answer (its hub cards, tutorial and places wait for it). */
        boolean help = true;
        long lastSessionSec;
        long lastFreeBonusSec;
        /** The piggy bank's coins: the gold words' coins posted to /piggy. */
        long piggy;
        /** Home categories whose coins were credited (each once, when its end level is solved). */
        final List<Long> categoriesPaid = new ArrayList<>();
        final Map<String, String> awards = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> statuses = new LinkedHashMap<>();
        final Map<String, Integer> entries = new HashMap<>();
        /** Prizes paid into the balance, once each: "type_day" for a tournament, "week_monday" for the weekly. */
        final Map<String, Long> prizes = new LinkedHashMap<>();
        final List<Object> paid = new ArrayList<>();
        List<Object> inProgress = new ArrayList<>();
        final List<Object> posts = new ArrayList<>();

        User(int id, String appId, String staticToken) {
            this.id = id;
            this.appId = appId;
            this.staticToken = staticToken;
        }
    }

    private final Map<String, Object> cfg;
    private final List<Object> players;
    private final Puzzles puzzles;
    private final PrivateKey rsa;
    private final byte[] png;
    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> byAppId = new HashMap<>();
    private final Map<String, Integer> byFb = new HashMap<>();
    private final Map<String, Object[]> v5Tokens = new HashMap<>();
    private final Map<String, Integer> legacyTokens = new HashMap<>();
    private final List<Solve> solves = new ArrayList<>();
    private int nextId;

    @SuppressWarnings("unchecked")
    GameState(Path data) throws Exception {
        cfg = Json.parseObject(read(data.resolve("config.json")));
        players = (List<Object>) Json.parse(read(data.resolve("players.json")));
        puzzles = new Puzzles(data.resolve("puzzles"));
        String pem = read(data.resolve("users_api_v4_private.pem")).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        rsa = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        nextId = (int) Json.num(cfg, "first_user_id", 101);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2E7D32));
        g.fillRect(0, 0, 96, 96);
        g.setColor(new Color(0xFFD54F));
        g.fillOval(16, 16, 64, 64);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        png = b.toByteArray();
    }

    private static String read(Path p) throws java.io.IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    /** Today (UTC), moved by the days that the property stub.server.day.shift gives (0 unless set). */
    static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC).plusDays(Long.getLong("stub.server.day.shift", 0));
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // ------------------------------------------------------------------ routing

    synchronized Object route(Req r) {
        String p = r.path.endsWith("/") && r.path.length() > 1 ? r.path.substring(0, r.path.length() - 1) : r.path;
        if (p.endsWith(".png") || p.endsWith(".jpg")) {
            return png;
        }
        if (p.endsWith("time.php")) {
            return Json.obj("result", "" + nowSec());
        }
        r.userId = authUser(r);
        if (p.startsWith("/api/")) {
            String sub = p.substring(5);
            if (sub.equals("resend")) {
                return resend(r);
            }
            return v5(r, sub, payload(r.body));
        }
        if (p.contains("/users_api/v3")) {
            return v3(r, payload(r.body));
        }
        int i = p.indexOf("/users_api/v4/");
        if (i >= 0) {
            return legacy(r, p.substring(i + "/users_api/v4/".length()), payload(r.body));
        }
        return null;
    }

    private int authUser(Req r) {
        Object[] t = v5Tokens.get(r.bearer);
        if (t != null && (long) t[1] > nowSec()) {
            return (int) t[0];
        }
        Integer u = legacyTokens.get(r.xToken);
        return u == null ? 0 : u;
    }

    /** The JSON a request carries: "request=<json>", a raw JSON body, or form fields. */
    static Map<String, Object> payload(String body) {
        String b = body.trim();
        Map<String, Object> m = null;
        if (b.startsWith("request=")) {
            String j = b.substring(8);
            m = Json.parseObject(j);
            if (m == null) {
                m = Json.parseObject(GameServerStub.urlDecode(j));
            }
        } else if (b.startsWith("{")) {
            m = Json.parseObject(b);
        } else if (b.contains("=")) {
            m = Json.obj();
            for (String kv : b.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) {
                    m.put(GameServerStub.urlDecode(kv.substring(0, e)), GameServerStub.urlDecode(kv.substring(e + 1)));
                }
            }
        }
        return m == null ? Json.obj() : m;
    }

    /** Reads {"data":"<url-encoded base64 RSA>"} into the JSON it hides, or null. */
    private Map<String, Object> decrypt(Map<String, Object> p) {
        Object d = p.get("data");
        if (!(d instanceof String) || ((String) d).isEmpty()) {
            return null;
        }
        try {
            byte[] ct = Base64.getMimeDecoder().decode(GameServerStub.urlDecode((String) d));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa);
            return Json.parseObject(new String(c.doFinal(ct), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> save() {
        return Json.obj("save", true);
    }

    private static Map<String, Object> auth() {
        return GameServerStub.err("497");
    }

    // ------------------------------------------------------------------ V5

    private Object v5(Req r, String sub, Map<String, Object> p) {
        r.method = Json.str(p, "method");
        User u = users.get(r.userId);
        if (sub.equals("register")) {
            Map<String, Object> res = register(Json.str(p, "app_id"));
            r.userId = byAppId.get(Json.str(p, "app_id"));
            return res;
        }
        if (sub.equals("login")) {
            User l = users.get((int) Json.num(p, "user_id", 0));
            if (l == null) {
                return GameServerStub.err("404");
            }
            r.userId = l.id;
            String tok = issue(l);
            return Json.obj("user_id", "" + l.id, "access_token", tok, "expiration_time", "" + (long) v5Tokens.get(tok)[1]);
        }
        if (sub.equals("time/game")) {
            return Json.obj("result", "" + nowSec());
        }
        if (sub.startsWith("calendar/")) {
            String[] a = sub.split("/");
            try {
                return puzzles.calendar(Integer.parseInt(a[1]), LocalDate.parse(a[2]));
            } catch (RuntimeException e) {
                return null;
            }
        }
        if (sub.equals("bonus")) {
            return bonusList();
        }
        if (sub.startsWith("home/")) {
            return home((int) Json.num(Json.obj("l", sub.substring(5)), "l", 1));
        }
        if (u == null) {
            return auth();
        }
        switch (sub) {
            case "registerfb":
                return registerFb(u, p);
            case "config":
                return config(u, p);
            case "common":
                return common(u);
            case "settings":
                return settings(u);
            case "stats/now":
                return Json.obj("result", todayStats(u));
            case "stats/toptimes":
                return Json.obj("result", topTimes(u.id));
            case "stats/top":
                return leaderboardPage((int) Json.num(p, "type_puzzle", 1), (int) Json.num(p, "page", 1));
            case "weekly":
                return weeklyTop();
            case "weeklyme":
                return weeklyMe(u);
            default:
                return post(u, sub, p);
        }
    }

    private Map<String, Object> register(String appId) {
        Integer id = byAppId.get(appId);
        User u = id == null ? null : users.get(id);
        if (u == null) {
            u = new User(nextId++, appId, newToken());
            u.balance = Json.num(cfg, "initial_balance", 100);
            u.createdSec = nowSec();
            users.put(u.id, u);
            byAppId.put(appId, u.id);
        }
        String tok = issue(u);
        return Json.obj("result", Json.obj(
                "user", Json.obj("id", "" + u.id, "balance", "" + u.balance, "token", u.staticToken),
                "access_token", tok, "expiration_time", "" + (long) v5Tokens.get(tok)[1]));
    }

    private Map<String, Object> registerFb(User guest, Map<String, Object> p) {
        String fb = Json.str(p, "facebook_id");
        Integer id = byFb.get(fb);
        boolean exists = id != null;
        User u = exists ? users.get(id) : guest;
        u.fbId = fb;
        u.name = Json.str(p, "full_name");
        byFb.put(fb, u.id);
        String tok = issue(u);
        return Json.obj("result", Json.obj("already_exist", exists, "user_id", "" + u.id,
                "access_token", tok, "expiration_time", "" + (long) v5Tokens.get(tok)[1]));
    }

    private String issue(User u) {
        String tok = newToken();
        v5Tokens.put(tok, new Object[]{u.id, nowSec() + Json.num(cfg, "token_lifetime_sec", 2592000)});
        return tok;
    }

    /** A V5 or legacy post: record it, apply its effect, answer {"save":true}. */
    private Map<String, Object> post(User u, String sub, Map<String, Object> p) {
        u.posts.add(Json.obj("path", sub, "body", p, "at", "" + nowSec()));
        String crossId = Json.str(p, "cross_id");
        switch (sub) {
            case "session":
                u.lastSessionSec = nowSec();
                break;
            case "solved":
                solved(u, crossId, (int) Json.num(p, "type_puzzle", 1), Json.num(p, "time_ms", 0));
                break;
            case "status": {
                Map<String, Object> st = new LinkedHashMap<>(p);
                st.put("type_puzzle", "" + Json.num(p, "type_puzzle", 1));
                u.statuses.put(crossId, st);
                break;
            }
            case "progress": {
                Object l = p.get("in_progress");
                u.inProgress = l instanceof List ? new ArrayList<>((List<?>) l) : new ArrayList<>();
                break;
            }
            case "puzzle":
                if (!u.paid.contains(crossId)) {
                    u.paid.add(crossId);
                }
                u.balance -= Json.num(p, "amount", 0);
                break;
            case "entry":
                u.entries.merge(today() + "_" + Json.num(p, "type_puzzle", 1), 1, Integer::sum);
                u.balance -= entryPrice(Json.num(p, "type_puzzle", 1), Json.num(p, "place", 1));
                break;
            case "hint":
                u.balance -= price(list(prices(), "hints"), "id", Json.str(p, "hint_id"), "base_price");
                break;
            case "attempts":
                u.balance -= price(list(tourn(), "attempts"), "type_puzzle", Json.str(p, "type_puzzle"), "cost");
                break;
            case "attempts_home":
                u.balance -= Json.num(section(section(cfg, "user_defaults"), "home_attempts"), "cost", 0);
                break;
            case "time":
                u.balance -= price(list(tourn(), "times"), "type_puzzle", Json.str(p, "type_puzzle"), "cost");
                break;
            case "award": {
                String id = Json.str(p, "award_id");
                if (!"1".equals(u.awards.get(id))) {
                    u.awards.put(id, "1");
                    u.balance += Json.num(award(id), "price", 0);
                }
                break;
            }
            case "assist":
                u.help = true;
                break;
            case "piggy":
                u.piggy += Json.num(p, "piggy_num", 0);
                break;
            case "guestname":
                u.name = Json.str(p, "guestName");
                break;
            case "fbname":
                u.name = Json.str(p, "fbName");
                break;
            default:
                break;
        }
        return save();
    }

    private Object resend(Req r) {
        Object body;
        try {
            body = Json.parse(r.body.trim());
        } catch (RuntimeException e) {
            return GameServerStub.err("400");
        }
        if (!(body instanceof List)) {
            return GameServerStub.err("400");
        }
        r.method = "resend";
        if (users.get(r.userId) == null) {
            return auth();
        }
        for (Object o : (List<?>) body) {
            if (o instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> e = (Map<String, Object>) o;
                String sub = Json.str(e, "api_method").replaceFirst("^/?api/", "");
                User u = users.get((int) Json.num(e, "user_id", r.userId));
                post(u == null ? users.get(r.userId) : u, sub, e);
            }
        }
        return save();
    }

    private void solved(User u, String crossId, int type, long timeMs) {
        long id = Json.num(Json.obj("c", crossId), "c", 0);
        LocalDate date = Puzzles.dateOf(id);
        solves.add(new Solve(u.id, type, crossId, date, timeMs, today()));
        if (type == 5) {
            payCategories(u);
        }
        for (Object o : list(prices(), "awards")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> a = (Map<String, Object>) o;
            @SuppressWarnings("unchecked")
            Map<String, Object> rule = (Map<String, Object>) a.get("rule");
            if (rule == null || u.awards.containsKey(Json.str(a, "id"))) {
                continue;
            }
            int ruleType = (int) Json.num(rule, "type", 0);
            long count = solves.stream().filter(s -> s.user == u.id && (ruleType == 0 || s.type == ruleType))
                    .map(s -> s.crossId).distinct().count();
            if (count >= Json.num(rule, "solved", Long.MAX_VALUE)) {
                u.awards.put(Json.str(a, "id"), "0");
                u.balance += Json.num(a, "price", 0);
            }
        }
    }

    /** Credits once the coins of each home category whose end level the solved home levels reach. */
    private void payCategories(User u) {
        long level = solvedCount(u, 5);
        for (Object o : homeCategories()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> c = (Map<String, Object>) o;
            long id = Json.num(c, "id", 0);
            if (Json.num(c, "end_level", 0) <= level && !u.categoriesPaid.contains(id)) {
                u.categoriesPaid.add(id);
                u.balance += Json.num(c, "coins", 0);
            }
        }
    }

    // ------------------------------------------------------------------ reads

    @SuppressWarnings("unchecked")
    private Map<String, Object> prices() {
        return (Map<String, Object>) cfg.get("prices");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> m, String key) {
        return (Map<String, Object>) m.get(key);
    }

    private Map<String, Object> tourn() {
        return section(cfg, "tourn");
    }

    /**
     * What a spend costs, at the price the app charged from the same config: the field of the
     * first entry of list whose key has the posted value (hints by hint_id, attempts and added
     * time by type_puzzle), or 0.
     */
    @SuppressWarnings("unchecked")
    private static long price(List<Object> list, String key, String value, String field) {
        for (Object o : list) {
            if (value.equals(Json.str((Map<String, Object>) o, key))) {
                return Json.num((Map<String, Object>) o, field, 0);
            }
        }
        return 0;
    }

    /** A tournament entry costs the price of its number, or of the last priced number below it (as the app charges). */
    @SuppressWarnings("unchecked")
    private long entryPrice(long type, long place) {
        long price = 0;
        long priced = 0;
        for (Object o : list(tourn(), "price")) {
            Map<String, Object> e = (Map<String, Object>) o;
            long n = Json.num(e, "place", 0);
            if (Json.num(e, "type_puzzle", 0) == type && n <= place && n > priced) {
                priced = n;
                price = Json.num(e, "price", 0);
            }
        }
        return price;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> award(String id) {
        for (Object o : list(prices(), "awards")) {
            if (id.equals(Json.str((Map<String, Object>) o, "id"))) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    /** getCommon: settings, prices, counts, in-progress list and saved states; "field" picks keys. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> config(User u, Map<String, Object> p) {
        Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) cfg.get("common"));
        String d = today().toString();
        c.put("tourn_puzzles_date", Json.obj("1", d, "2", d, "3", d));
        c.put("countSetTourn", Json.obj("1", "" + entries(u, 1), "2", "" + entries(u, 2), "3", "" + entries(u, 3)));
        c.put("getFinishedCount", Json.obj("total_daily", "" + solvedCount(u, 1), "total_pro", "" + solvedCount(u, 2),
                "total_premium", "" + solvedCount(u, 3), "total_tournaments", "" + tournamentCount(u),
                "bonus", "" + solvedCount(u, 4)));
        c.put("getInProgress", u.inProgress);
        c.put("c_date_free_bonus", "" + u.lastFreeBonusSec);
        c.put("help", u.help ? "true" : "false");
        c.put("getPopupDelay", cfg.get("popup_delay"));
        Map<String, Object> pr = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : prices().entrySet()) {
            if (e.getKey().equals("awards")) {
                List<Object> aw = new ArrayList<>();
                for (Object o : (List<Object>) e.getValue()) {
                    Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) o);
                    a.remove("rule");
                    aw.add(a);
                }
                pr.put("awards", aw);
            } else {
                pr.put(e.getKey(), e.getValue());
            }
        }
        c.put("getPrices", pr);
        c.put("getAllUserCrossStatus", statuses(u, 1));
        c.put("getProAllUserCrossStatus", statuses(u, 2));
        c.put("getPremiumAllUserCrossStatus", statuses(u, 3));
        String field = Json.str(p, "field");
        if (!field.isEmpty()) {
            Map<String, Object> sub = new LinkedHashMap<>();
            for (String f : field.split(",")) {
                if (c.containsKey(f.trim())) {
                    sub.put(f.trim(), c.get(f.trim()));
                }
            }
            return sub;
        }
        return c;
    }

    private int entries(User u, int type) {
        return u.entries.getOrDefault(today() + "_" + type, 0);
    }

    private long solvedCount(User u, int type) {
        return solves.stream().filter(s -> s.user == u.id && s.type == type).map(s -> s.crossId).distinct().count();
    }

    private long tournamentCount(User u) {
        return solves.stream().filter(s -> s.user == u.id && s.date != null && s.date.equals(s.solvedOn))
                .map(s -> s.crossId).distinct().count();
    }

    /** Saved puzzle states of one type in the shape RequestsHelper.saveCrossStatus reads. */
    private List<Object> statuses(User u, int type) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : u.statuses.entrySet()) {
            Map<String, Object> s = e.getValue();
            if (Json.num(s, "type_puzzle", 1) != type) {
                continue;
            }
            long id = Json.num(s, "cross_id", 0);
            LocalDate date = Puzzles.dateOf(id);
            boolean finished = solves.stream().anyMatch(x -> x.user == u.id && x.crossId.equals(e.getKey()));
            out.add(Json.obj("cross_id", e.getKey(), "cross_date", date == null ? "" : date.toString(),
                    "time", Json.str(s, "time"), "cross_data", Json.str(s, "cross_data"),
                    "letters_status", Json.str(s, "letters_status"),
                    "paid_status", u.paid.contains(e.getKey()) || "1".equals(Json.str(s, "paid_status")) ? "1" : "0",
                    "is_finished", finished ? "1" : "0", "see_wrong", Json.str(s, "see_wrong"),
                    "see_wrong_showing", Json.str(s, "see_wrong_showing"),
                    "hint_h10_count", "" + Json.num(s, "hint_h10_count", 0), "hint_rv_count", "" + Json.num(s, "hint_rv_count", 0),
                    "c_free_hint_h10", "" + Json.num(s, "c_free_hint_h10", 0), "c_free_hint_rv", "" + Json.num(s, "c_free_hint_rv", 0)));
        }
        return out;
    }

    /**
     * The user bundle of /api/common; every section the parser requires is present. An award the
     * server granted comes once with status "0" (the app shows it and credits it), then with "1".
     * The weekly place is that of the last finished week (the app's weekly prize check reads it);
     * a top-3 place pays its top3 price into the balance once for that week.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> common(User u) {
        LocalDate lastWeek = today().with(DayOfWeek.MONDAY).minusWeeks(1);
        int week = weeklyPlace(u, lastWeek);
        long weekPrize = price(list(prices(), "top3"), "id", "" + week, "price");
        if (weekPrize > 0 && u.prizes.putIfAbsent("week_" + lastWeek, weekPrize) == null) {
            u.balance += weekPrize;
        }
        List<Object> aw = new ArrayList<>();
        for (Map.Entry<String, String> e : u.awards.entrySet()) {
            aw.add(Json.obj("id", e.getKey(), "status", e.getValue()));
            e.setValue("1");
        }
        Map<String, Object> user = Json.obj("id", "" + u.id, "name", u.name, "balance", "" + u.balance, "awards", aw,
                "subscription_edate", null, "popup_inapps", new ArrayList<>(), "c_date", "" + u.createdSec);
        user.putAll((Map<String, Object>) cfg.get("user_defaults"));
        // Home levels done: the app plays level home_level + 1 next.
        user.put("home_level", "" + solvedCount(u, 5));
        user.put("balance_piggy", "" + u.piggy);
        Map<String, Object> special = special();
        return Json.obj("special_offer_puzzle", special == null ? Json.obj("result", false) : special,
                "stats", todayStats(u), "user", user,
                "weekly", Json.obj("place", "" + week),
                "toptimes", topTimes(0), "interm", interm());
    }

    /** /api/settings: yesterday's tournament results with prizes, home categories, tournament rules. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> settings(User u) {
        List<Object> place = new ArrayList<>();
        LocalDate y = today().minusDays(1);
        for (int t = 1; t <= 3; t++) {
            int pl = placeOf(u.id, t, y);
            if (pl > 0) {
                List<Object> prizes = list((Map<String, Object>) cfg.get("prizes"), "" + t);
                long prize = pl <= prizes.size() ? Json.num(Json.obj("p", prizes.get(pl - 1)), "p", 0) : 0;
                // the day's tournament is over: its prize goes into the balance once
                if (prize > 0 && u.prizes.putIfAbsent(t + "_" + y, prize) == null) {
                    u.balance += prize;
                }
                place.add(Json.obj("type_puzzle", "" + t, "place", "" + pl, "price", "" + prize,
                        "type_prize", "" + Math.min(pl, 4), "c_date", "" + y.atStartOfDay(ZoneOffset.UTC).toEpochSecond()));
            }
        }
        return Json.obj("place", place, "categories", homeCategories(), "settings", cfg.get("tourn"));
    }

    /**
     * The collection's categories from config "home_categories": category i (from 1) ends at home
     * level i * levels_each, pays (i - 1) * coins_step coins and has the image path for i.
     */
    @SuppressWarnings("unchecked")
    private List<Object> homeCategories() {
        Map<String, Object> c = (Map<String, Object>) cfg.get("home_categories");
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= Json.num(c, "count", 0); i++) {
            out.add(Json.obj("id", i, "end_level", i * Json.num(c, "levels_each", 10), "coins", (i - 1) * Json.num(c, "coins_step", 0),
                    "image", String.format(Json.str(c, "image"), i)));
        }
        return out;
    }

    // ------------------------------------------------------------------ tournaments

    /** Best time per player (seeded and real) for a type and day, fastest first. */
    private List<Object[]> board(int type, LocalDate date) {
        Map<String, Object[]> best = new LinkedHashMap<>();
        for (Object o : players) {
            @SuppressWarnings("unchecked")
            Map<String, Object> pl = (Map<String, Object>) o;
            String id = Json.str(pl, "id");
            int h = Math.floorMod((id + date + type).hashCode(), 1000);
            if (h % 10 == 0) {
                continue;
            }
            long base = Json.num(pl, "base", 300) * (type == 1 ? 1 : type == 2 ? 3 : 2);
            best.put(id, new Object[]{id, Json.str(pl, "name"), base * 1000 * (70 + h % 60) / 100, Json.str(pl, "facebook_id")});
        }
        for (Solve s : solves) {
            if (s.type == type && date.equals(s.date) && s.timeMs > 0) {
                String id = "" + s.user;
                Object[] cur = best.get(id);
                if (cur == null || (long) cur[2] > s.timeMs) {
                    User u = users.get(s.user);
                    String name = u == null || u.name.isEmpty() ? "Guest " + id : u.name;
                    best.put(id, new Object[]{id, name, s.timeMs, u == null ? "" : u.fbId});
                }
            }
        }
        List<Object[]> l = new ArrayList<>(best.values());
        l.sort(Comparator.comparingLong(a -> (long) a[2]));
        return l;
    }

    private int placeOf(int userId, int type, LocalDate date) {
        List<Object[]> b = board(type, date);
        for (int i = 0; i < b.size(); i++) {
            if (b.get(i)[0].equals("" + userId)) {
                return i + 1;
            }
        }
        return 0;
    }

    private List<Object> leaderboardPage(int type, int page) {
        List<Object[]> b = board(type, today());
        List<Object> out = new ArrayList<>();
        for (int i = (Math.max(page, 1) - 1) * 20; i < b.size() && out.size() < 20; i++) {
            Object[] e = b.get(i);
            out.add(Json.obj("id", e[0], "facebook_id", e[3], "time", "" + e[2], "full_name", e[1], "place", "" + (i + 1)));
        }
        return out;
    }

    private Map<String, Object> todayStats(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int t = 1; t <= 3; t++) {
            int pl = placeOf(u.id, t, today());
            long time = 0;
            for (Object[] e : board(t, today())) {
                if (e[0].equals("" + u.id)) {
                    time = (long) e[2];
                }
            }
            m.put("" + t, Json.obj("time", "" + time, "place", "" + pl));
        }
        return m;
    }

    private Map<String, Object> interm() {
        Map<String, Object> m = new LinkedHashMap<>();
        String[] medal = {"gold", "silver", "bronze"};
        for (int t = 1; t <= 3; t++) {
            List<Object[]> b = board(t, today());
            Map<String, Object> x = new LinkedHashMap<>();
            for (int i = 0; i < 3; i++) {
                x.put(medal[i], Json.obj("time", i < b.size() ? "" + b.get(i)[2] : "null"));
            }
            m.put("" + t, x);
        }
        return m;
    }

    /**
     * Per type ("1".."3") and weekday ("1" Monday .. "7" Sunday) a time in ms: the user's average
     * for userId > 0, else the best time of the last such weekday.
     */
    private Map<String, Object> topTimes(int userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int t = 1; t <= 3; t++) {
            Map<String, Object> days = new LinkedHashMap<>();
            for (int d = 1; d <= 7; d++) {
                long v = 0;
                if (userId > 0) {
                    final int type = t;
                    final int dow = d;
                    v = (long) solves.stream().filter(s -> s.user == userId && s.type == type && s.date != null
                            && s.date.getDayOfWeek().getValue() == dow).mapToLong(s -> s.timeMs).average().orElse(0);
                } else {
                    LocalDate day = today();
                    while (day.getDayOfWeek().getValue() != d) {
                        day = day.minusDays(1);
                    }
                    List<Object[]> b = board(t, day);
                    v = b.isEmpty() ? 0 : (long) b.get(0)[2];
                }
                days.put("" + d, "" + v);
            }
            m.put("" + t, days);
        }
        return m;
    }

    /** Puzzles solved in the week (Monday to Sunday, UTC) from monday per player, most first. */
    private List<Object[]> weekly(LocalDate monday) {
        int daysSoFar = (int) Math.min(7, today().toEpochDay() - monday.toEpochDay() + 1);
        Map<String, Object[]> m = new LinkedHashMap<>();
        for (Object o : players) {
            @SuppressWarnings("unchecked")
            Map<String, Object> pl = (Map<String, Object>) o;
            String id = Json.str(pl, "id");
            int cnt = 1 + Math.floorMod((id + monday).hashCode(), 3 * daysSoFar);
            m.put(id, new Object[]{id, Json.str(pl, "name"), cnt, Json.str(pl, "facebook_id")});
        }
        for (User u : users.values()) {
            long cnt = solves.stream().filter(s -> s.user == u.id && !s.solvedOn.isBefore(monday) && s.solvedOn.isBefore(monday.plusWeeks(1)))
                    .map(s -> s.crossId).distinct().count();
            if (cnt > 0) {
                m.put("" + u.id, new Object[]{"" + u.id, u.name, (int) cnt, u.fbId});
            }
        }
        List<Object[]> l = new ArrayList<>(m.values());
        l.sort((a, b) -> (int) b[2] - (int) a[2]);
        return l;
    }

    private int weeklyPlace(User u, LocalDate monday) {
        List<Object[]> l = weekly(monday);
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i)[0].equals("" + u.id)) {
                return i + 1;
            }
        }
        return 0;
    }

    private List<Object> weeklyTop() {
        List<Object> out = new ArrayList<>();
        for (Object[] e : weekly(today().with(DayOfWeek.MONDAY))) {
            if (out.size() < 10) {
                out.add(Json.obj("user_id", e[0], "facebook_id", e[3], "cnt", "" + e[2], "full_name", e[1]));
            }
        }
        return out;
    }

    private Map<String, Object> weeklyMe(User u) {
        int place = weeklyPlace(u, today().with(DayOfWeek.MONDAY));
        int count = 0;
        for (Object[] e : weekly(today().with(DayOfWeek.MONDAY))) {
            if (e[0].equals("" + u.id)) {
                count = (int) e[2];
            }
        }
        return Json.obj("place", place, "count", count);
    }

    // ------------------------------------------------------------------ bonus, special, home

    @SuppressWarnings("unchecked")
    private Map<String, Object> bonusPuzzle(Map<String, Object> b) {
        for (Puzzles.Grid g : puzzles.pool("bonus")) {
            if (g.name.equals(Json.str(b, "grid"))) {
                Map<String, Object> p = Puzzles.build(Boolean.TRUE.equals(b.get("transposed")) ? g.transposed() : g);
                Map<String, Object> out = new LinkedHashMap<>(b);
                out.remove("grid");
                out.remove("transposed");
                out.put("type_puzzle", "4");
                out.putAll(p);
                return out;
            }
        }
        return null;
    }

    private List<Object> bonusList() {
        List<Object> out = new ArrayList<>();
        for (Object o : list(cfg, "bonus")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> p = bonusPuzzle((Map<String, Object>) o);
            if (p != null) {
                out.add(p);
            }
        }
        return out;
    }

    /** Today's special offer puzzle; it ends at the next midnight UTC. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> special() {
        Object s = cfg.get("special");
        if (!(s instanceof Map)) {
            return null;
        }
        Map<String, Object> p = bonusPuzzle((Map<String, Object>) s);
        if (p != null) {
            p.put("end_time", "" + today().plusDays(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
        }
        return p;
    }

    private Map<String, Object> home(int level) {
        List<Puzzles.Grid> grids = puzzles.pool("daily");
        if (grids.isEmpty()) {
            return null;
        }
        int k = Math.floorMod(level, 2 * grids.size());
        Puzzles.Grid g = k < grids.size() ? grids.get(k) : grids.get(k - grids.size()).transposed();
        Map<String, Object> p = Puzzles.build(g);
        p.put("crossword_id", "" + (500000 + level));
        p.put("type_puzzle", "5");
        return p;
    }

    // ------------------------------------------------------------------ legacy v4 and v3

    private Object legacy(Req r, String sub, Map<String, Object> p) {
        Map<String, Object> inner = decrypt(p);
        r.method = Json.str(inner != null && inner.containsKey("method") ? inner : p, "method");
        switch (sub) {
            case "cc/account/oauth2": {
                User u = users.get((int) Json.num(p, "user_id", 0));
                if (u == null || inner == null || !u.staticToken.equals(Json.str(inner, "token"))) {
                    return Json.obj("result", GameServerStub.err("401"));
                }
                r.userId = u.id;
                String tok = newToken();
                legacyTokens.put(tok, u.id);
                return Json.obj("result", Json.obj("token", tok, "lifetime", "" + Json.num(cfg, "token_lifetime_sec", 2592000)));
            }
            case "cc/account/token": {
                User u = inner == null ? null : users.get((int) Json.num(inner, "user_id", 0));
                if (u == null) {
                    return Json.obj("result", GameServerStub.err("401"));
                }
                r.userId = u.id;
                return Json.obj("result", Json.obj("token", u.staticToken));
            }
            case "cc/account/register/g": {
                @SuppressWarnings("unchecked")
                Map<String, Object> res = (Map<String, Object>) register(Json.str(p, "app_id")).get("result");
                @SuppressWarnings("unchecked")
                Map<String, Object> user = (Map<String, Object>) res.get("user");
                return Json.obj("result", Json.obj("user_id", user.get("id"), "balance", user.get("balance"), "token", user.get("token")));
            }
            case "cc/account/level":
                return Json.obj("result", new ArrayList<>());
            case "cc/puzzles/special_offer_puzzle":
                return special();
            case "cc/puzzles/training":
                return Json.obj("result", new ArrayList<>());
            case "cc/tourn/stats/top":
                return leaderboardPage((int) Json.num(p, "type_puzzle", 1), (int) Json.num(p, "page", 1));
            default:
                break;
        }
        User u = users.get(r.userId);
        if (u == null) {
            return auth();
        }
        Map<String, Object> body = inner != null ? inner : p;
        String m = r.method;
        if (m.equals("saveFreeBonus")) {
            u.lastFreeBonusSec = nowSec();
        } else if (m.equals("setInProgress")) {
            Object l = body.get("in_progress");
            u.inProgress = l instanceof List ? new ArrayList<>((List<?>) l) : new ArrayList<>();
        }
        post(u, "v4/" + sub, body);
        return Json.obj("method", m, "result", save());
    }

    private Object v3(Req r, Map<String, Object> p) {
        String m = Json.str(p, "method");
        r.method = m;
        @SuppressWarnings("unchecked")
        Map<String, Object> d = p.get("data") instanceof Map ? (Map<String, Object>) p.get("data") : Json.obj();
        switch (m) {
            case "getLevels": {
                List<Object> levels = new ArrayList<>();
                String cat = Json.str(d, "category_id");
                for (int i = 1; i <= 12; i++) {
                    levels.add(Json.obj("id", cat + "-" + i, "name", "Puzzle " + i, "coins", i <= 3 ? "0" : "10"));
                }
                return Json.obj("method", m, "result", levels);
            }
            case "getCategories": {
                // 20 categories per set (the app's last category is 20), each of the 12 levels
                // getLevels lists; id = game * 10000 + set * 100 + position. The picture is the
                // stand-in's one placeholder, served for any .png path.
                int base = (int) Json.num(d, "game_id", 1) * 10000 + (int) Json.num(d, "section_id", 1) * 100;
                List<Object> cats = new ArrayList<>();
                for (int i = 1; i <= 20; i++) {
                    cats.add(Json.obj("id", "" + (base + i), "name", "Theme " + i, "coins", "0",
                            "image", "http://cdn.example/game/files/mini/category_" + (base + i) + ".png", "count_levels", "12"));
                }
                Map<String, Object> settings = Json.obj("hint", "5", "cat_lock_time", "0", "cat_price_unlock", "0",
                        "set_lock_time", "0", "set_price_unlock", "0");
                return Json.obj("method", m, "result", Json.obj("settings", settings, "categories", cats));
            }
            case "getCurrentDataMiniGame": {
                // Each game resumes after the last level the user posted as solved (saveUserMiniGame).
                int[][] at = {null, {1, 1, 1}, {1, 1, 1}, {1, 1, 1}};
                User u = users.get(r.userId);
                for (Object o : u == null ? new ArrayList<>() : u.posts) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> post = (Map<String, Object>) o;
                    @SuppressWarnings("unchecked")
                    String[] lv = Json.str((Map<String, Object>) post.get("body"), "level_id").split("-");
                    int cat = lv.length == 2 && "v4/mb/puzzles/solved".equals(post.get("path")) ? Integer.parseInt(lv[0]) : 0;
                    if (cat / 10000 >= 1 && cat / 10000 <= 3) {
                        int level = Integer.parseInt(lv[1]) % 12 + 1;
                        int pos = cat % 100 + (level == 1 ? 1 : 0);
                        at[cat / 10000] = new int[]{cat / 100 % 100 + (pos > 20 ? 1 : 0), pos > 20 ? 1 : pos, level};
                    }
                }
                List<Object> l = new ArrayList<>();
                for (int g = 1; g <= 3; g++) {
                    l.add(Json.obj("game_id", "" + g, "current_set", "" + at[g][0], "current_category", "" + at[g][1], "current_level", "" + at[g][2]));
                }
                return Json.obj("method", m, "result", l);
            }
            case "getMiniPuzzle": {
                Map<String, Object> mini = puzzles.mini(Json.str(d, "level_id"));
                return mini == null ? Json.obj("result", GameServerStub.err("404")) : Json.obj("method", m, "result", mini);
            }
            case "getFinishedCount": {
                User u = users.get((int) Json.num(d, "user_id", r.userId));
                int type = (int) Json.num(d, "type_puzzle", 1);
                return Json.obj("method", m, "result", Json.obj("total", "" + (u == null ? 0 : solvedCount(u, type)),
                        "bonus", "" + (u == null ? 0 : solvedCount(u, 4))));
            }
            case "getDailyBestTimeForFb":
                return Json.obj("method", m, "result", new ArrayList<>(), "time", "0", "place", "0");
            default: {
                User u = users.get(r.userId);
                if (u != null) {
                    post(u, "v3/" + m, p);
                }
                return Json.obj("method", m, "result", Json.obj());
            }
        }
    }

    /** Everything held for one user, for tests. */
    synchronized String userJson(int userId) {
        User u = users.get(userId);
        if (u == null) {
            return "null";
        }
        return Json.write(Json.obj("id", u.id, "app_id", u.appId, "name", u.name, "balance", u.balance,
                "piggy", u.piggy, "awards", u.awards, "help", u.help, "in_progress", u.inProgress, "paid", u.paid,
                "statuses", u.statuses, "entries", u.entries, "prizes", u.prizes, "posts", u.posts,
                "solved", solves.stream().filter(s -> s.user == userId).map(s -> s.crossId).collect(java.util.stream.Collectors.toList()),
                "last_session", Instant.ofEpochSecond(u.lastSessionSec).toString()));
    }
}
