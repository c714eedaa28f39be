// LocalServer: a small working replacement of the app's own server (Constants.URL_BASE,
// COMMUNITY_SERVER_URL and RSS_URL), which can't be had here. It runs in-process on 127.0.0.1 at a
// free port (the JDK's com.sun.net.httpserver) and answers each endpoint the network/api classes name,
// from what it was sent and keeps in memory: accounts, groups, members and their shifts, uploaded
// backup files. Its sign-in part is a plain stand-in: it accepts the accounts it is given and prints
// each code it would e-mail. It also serves the news feed file it ships at RSS_URL's path.
// start() runs it and sets the system property kango_roo.server, which Constants reads.
package evrivia.kango_roo.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

public final class LocalServer {
    /** The setting that points the app at a server, e.g. http://127.0.0.1:PORT. */
    public static final String PROPERTY = "kango_roo.server";
    /** RSS_URL's path. */
    public static final String FEED_PATH = "/upload/xml/nscal_plus_info_android.xml";
    /** The first user id of a guest account; regular members have smaller ones. */
    private static final int GUEST_USER_ID_MIN = 10000001;

    private static LocalServer running;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    /** Signed-up accounts by their login hash. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Codes e-mailed and waiting, by the hash sent with them. */
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, String> codesSent = new HashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    /** Uploaded backup files by their FILE_URL (relative to URL_BASE). */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> advertisingIds = new HashMap<>();
    private int nextUserId = 1, nextGuestId = GUEST_USER_ID_MIN, nextId = 1;
    /** The news feed served in place of the shipped file, or null. */
    private byte[] feed;

    private static class Account {
        String userId, hash, email, password, pref, graduation, alermId = "3", fid, fcmToken, loginToken;
        /** This account's backups, one per device (hardware id), as backup_downloadrecv_plus lists them. */
        final Map<String, Map<String, String>> backups = new LinkedHashMap<>();
    }

    private static class Pending {
        final Account account;
        final String code, email;
        boolean confirmed;

        Pending(Account account, String code, String email) {
            this.account = account;
            this.code = code;
            this.email = email;
        }
    }

    private static class Group {
        int id;
        String name, memo, owner, scheme, changeUser, changeDate;
        /** Display names by user id. */
        final Map<String, String> members = new LinkedHashMap<>();
        /** Each member's shifts of a month, by "userId yyyy-MM", in the shape of GroupMember. */
        final Map<String, Map<String, Object>> shifts = new LinkedHashMap<>();
    }

    /** Starts the server once (later calls return it) and points the setting at it. */
    public static synchronized LocalServer start() {
        if (running == null) {
            try {
                running = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(PROPERTY, running.url());
        return running;
    }

    private LocalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[LocalServer] " + url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last code e-mailed to this address (as printed), or null. */
    public synchronized String codeSentTo(String email) {
        return codesSent.get(email);
    }

    /** Serves this news feed from now on (as the real feed changes); null serves the shipped file again. */
    public synchronized void setFeed(byte[] feed) {
        this.feed = feed;
    }

    // ---------------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] data, feed;
                synchronized (this) {
                    data = files.get(path.substring(1));
                    feed = this.feed;
                }
                if (FEED_PATH.equals(path) && feed != null) {
                    send(ex, 200, "application/rss+xml; charset=UTF-8", feed);
                } else if (FEED_PATH.equals(path)) {
                    try (InputStream in = LocalServer.class.getResourceAsStream("nscal_plus_info_android.xml")) {
                        send(ex, 200, "application/rss+xml; charset=UTF-8", in.readAllBytes());
                    }
                } else {
                    send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
                }
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            parse(ex.getRequestHeaders().getFirst("Content-Type"), body, p, parts);
            String api = path.replaceFirst("^/(api/ns_cal/)?", "");
            Object answer;
            synchronized (this) {
                answer = answer(api, p, parts);
            }
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply("500", e.toString())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Form fields (Volley's url-encoded body) or multipart parts (MultipartRequest): text into p, files into parts. */
    private static void parse(String type, byte[] body, Map<String, String> p, Map<String, byte[]> parts) {
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.replaceFirst(".*boundary=", "").replaceFirst(";.*", "");
            byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] all = new byte[body.length + 2];
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(body, 0, all, 2, body.length);
            int at = indexOf(all, delimiter, 0);
            while (at >= 0 && all[at + delimiter.length] != '-') {
                int head = at + delimiter.length + 2;
                int data = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
                int next = indexOf(all, delimiter, data);
                String headers = new String(all, head, data - head, StandardCharsets.UTF_8);
                String name = headers.replaceFirst("(?s).*? name=\"([^\"]*)\".*", "$1");
                byte[] content = Arrays.copyOfRange(all, data, next);
                if (headers.contains("filename=")) {
                    parts.put(name, content);
                } else {
                    p.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
            return;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------------------------ answers

    /** An answer with status "200" and result "true", then the given keys and values. */
    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> answer = reply("200", null);
        answer.put("result", "true");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return answer;
    }

    private static Map<String, Object> reply(String status, String message, Object... keysAndValues) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return answer;
    }

    private static Map<String, Object> codeError(boolean canRetry, String message) {
        return reply("400", null, "result", canRetry ? "1" : "0", "errors", Map.of("code", message));
    }

    private Object answer(String api, Map<String, String> p, Map<String, byte[]> parts) {
        switch (api) {
            case "login_first.php":
                return loginFirst(p.get("email"), p.get("password"));
            case "login_second.php":
                return accounts.containsKey(p.get("hash")) ? ok()
                        : reply("200", "ログイン情報が確認できませんでした。もう一度ログインしてください。", "result", "false");
            case "guest/profile_reserve_regist.php": {
                if (byEmail(p.get("email")) != null) {
                    return reply("400", null, "errors", Map.of("email", "このメールアドレスはすでに登録されています。"));
                }
                Account a = new Account();
                a.email = p.get("email");
                a.password = p.get("pwd");
                a.pref = p.get("pref");
                a.hash = newHash();
                pending.put(a.hash, new Pending(a, sendCode(a.email), a.email));
                return ok("hash", a.hash, "reserve_id", String.valueOf(nextId++));
            }
            case "guest/profile_code_check.php": {
                Pending pd = pending.get(p.get("hash"));
                if (pd == null) return codeError(false, "認証コードの有効期限が切れました。");
                if (!pd.code.equals(p.get("code"))) return codeError(true, "認証コードが正しくありません。");
                pending.remove(p.get("hash"));
                pd.account.userId = String.valueOf(nextGuestId++);
                accounts.put(pd.account.hash, pd.account);
                return ok("user_id", pd.account.userId);
            }
            case "guest/password_forgot_code_send.php": {
                Account a = byEmail(p.get("email"));
                if (a == null) return reply("400", null);
                String token = newHash();
                pending.put(token, new Pending(a, sendCode(a.email), a.email));
                return ok("hash", token);
            }
            case "guest/password_forgot_code_check.php": {
                Pending pd = pending.get(p.get("hash"));
                if (pd == null) return codeError(false, "認証コードの有効期限が切れました。");
                if (!pd.code.equals(p.get("code"))) return codeError(true, "認証コードが正しくありません。");
                pd.confirmed = true;
                return ok("hash", p.get("hash"));
            }
            case "guest/password_forgot_update.php": {
                Pending pd = pending.remove(p.get("hash"));
                if (pd == null || !pd.confirmed) return codeError(false, "認証コードの有効期限が切れました。");
                pd.account.password = p.get("pwd");
                return ok();
            }
            case "fcm_token_init.php":
                for (Account a : accounts.values()) {
                    if (p.get("fid") != null && p.get("fid").equals(a.fid)) a.fid = a.fcmToken = null;
                }
                return ok();
            case "idfa_regist.php":
                advertisingIds.put(p.get("idfa"), p.get("account") + "," + p.get("optout"));
                return ok();
        }
        Account me = accounts.get(p.get("hash"));
        if (me == null) return reply("403", "ログイン情報が確認できませんでした。", "result", "false");
        switch (api) {
            case "user/createtoken/":
                me.loginToken = newHash();
                return ok("result", me.loginToken);
            case "user_info_recv.php":
            {
                Map<String, String> info = new HashMap<>();
                info.put("pref", me.pref);
                info.put("graduation", me.graduation);
                return ok("result", info);
            }
            case "member_settingrecv.php":
                if (p.get("alerm_id") != null) me.alermId = p.get("alerm_id");
                return ok("result", Map.of("alerm_id", me.alermId));
            case "fcm_token_recv.php":
                me.fid = p.get("fid");
                me.fcmToken = p.get("fcm_token");
                return ok();
            case "backup_uploadrecv_plus.php": {
                byte[] data = parts.get("media");
                if (data == null) return reply("400", "ファイルがありません。", "result", "false");
                String url = "backup/" + me.userId + "/" + (nextId++) + ".db";
                files.put(url, data);
                Map<String, String> info = new LinkedHashMap<>();
                info.put("DB_VER", p.get("db_version"));
                info.put("UPLOAD_DATETIME", now());
                info.put("FILE_VER", p.get("version"));
                info.put("HARDWARE_ID", p.get("hardware_id"));
                info.put("HARDWARE_NAME", p.get("hardware_name"));
                info.put("FILE_URL", url);
                Map<String, String> replaced = me.backups.put(p.get("hardware_id"), info);
                if (replaced != null) files.remove(replaced.get("FILE_URL"));
                return ok();
            }
            case "backup_downloadrecv_plus.php":
                return ok("USERID", me.userId, "files", new ArrayList<>(me.backups.values()));
            case "backup_downloadrecv2.php":
                // The old app's backups: that app uploads to none of these endpoints, so none are kept.
                return ok("USERID", me.userId, "files", List.of());
            case "guest/email_code_send.php": {
                Account other = byEmail(p.get("email"));
                if (other != null && other != me) {
                    return reply("400", null, "errors", Map.of("email", "このメールアドレスはすでに登録されています。"));
                }
                pending.put(me.hash, new Pending(me, sendCode(p.get("email")), p.get("email")));
                return ok();
            }
            case "guest/email_code_check.php": {
                Pending pd = pending.get(me.hash);
                if (pd == null || !pd.email.equals(p.get("email"))) return codeError(false, "認証コードの有効期限が切れました。");
                if (!pd.code.equals(p.get("code"))) return codeError(true, "認証コードが正しくありません。");
                pending.remove(me.hash);
                me.email = pd.email;
                return ok();
            }
            case "guest/password_check.php":
                return Objects.equals(me.password, p.get("pwd")) ? ok() : reply("400", null, "result", "false", "errors", Map.of("pwd", "パスワードが一致しません。"));
            case "guest/password_update.php":
                me.password = p.get("pwd");
                return ok();
            case "guest/profile_email.php":
                return ok("result", me.email);
            case "guest/profile_retire.php":
                accounts.remove(me.hash);
                for (Group g : new ArrayList<>(groups.values())) removeMembers(g, List.of(me.userId));
                return ok();
            case "group_edit_updaterecv.php": {
                String id = p.get("group_id");
                Group g;
                if (id == null || id.isEmpty() || "0".equals(id)) {
                    g = new Group();
                    g.id = nextId++;
                    g.owner = me.userId;
                    groups.put(g.id, g);
                } else {
                    g = myGroup(me, id);
                    if (g == null) return noGroup();
                }
                g.name = p.get("group_name");
                g.memo = p.get("group_memo");
                g.members.put(me.userId, p.get("group_dispName"));
                changed(g, me);
                return ok("result", String.valueOf(g.id));
            }
            case "group_edit_deleterecv.php": {
                Group g = myGroup(me, p.get("group_id"));
                if (g == null) return noGroup();
                groups.remove(g.id);
                return ok();
            }
            case "group_edit_member_deleterecv.php": {
                Group g = myGroup(me, p.get("group_id"));
                if (g == null) return noGroup();
                removeMembers(g, Arrays.asList(String.valueOf(p.get("member_id")).split(",")));
                changed(g, me);
                return ok();
            }
            case "group_info_download_recv.php": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Group g : groups.values()) {
                    if (!g.members.containsKey(me.userId)) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("ID", String.valueOf(g.id));
                    row.put("GROUP_ID", String.valueOf(g.id));
                    row.put("USER_ID", me.userId);
                    row.put("SHIFT_DATE", p.get("shift_date"));
                    row.put("NAME", g.name);
                    row.put("MEMO", g.memo);
                    row.put("MEMBER_ID", String.join(",", g.members.keySet()));
                    row.put("DELETE_FLAG", "0");
                    row.put("DISP_NAME", g.members.get(me.userId));
                    row.put("CHANGE_USER", g.changeUser);
                    row.put("CHANGE_DATE", g.changeDate);
                    list.add(row);
                }
                return ok("array", list);
            }
            case "group_member_info_updaterecv2.php":
            case "all_group_member_info_updaterecv.php": {
                List<Map<String, String>> items = gson.fromJson(p.get("myArray"), new TypeToken<List<Map<String, String>>>() {}.getType());
                for (Map<String, String> item : items) {
                    if (item == null) continue;
                    for (Group g : groups.values()) {
                        if (!g.members.containsKey(me.userId)) continue;
                        if (item.containsKey("group_id")) {
                            if (!String.valueOf(g.id).equals(item.get("group_id"))) continue;
                            if (item.get("group_disp_name") != null) g.members.put(me.userId, item.get("group_disp_name"));
                        }
                        putShifts(g, me, item);
                    }
                }
                return ok();
            }
            case "group_member_info_download_recv.php":
            case "group_member_info_download_recv2.php": {
                Group g = myGroup(me, p.get("group_id"));
                if (g == null) return noGroup();
                String since = p.getOrDefault("last_registed", "");
                List<String> months = new ArrayList<>();
                if (p.containsKey("shift_date")) months.add(p.get("shift_date"));
                for (int i = 0; p.containsKey("shift_date[" + i + "]"); i++) months.add(p.get("shift_date[" + i + "]"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (String month : months) {
                    for (String user : g.members.keySet()) {
                        Map<String, Object> row = g.shifts.get(user + " " + month.substring(0, Math.min(7, month.length())));
                        if (row == null || ((String) row.get("REGISTED")).compareTo(since) < 0) continue;
                        row.put("DISP_NAME", g.members.get(user));
                        list.add(row);
                    }
                }
                return ok("array", list);
            }
            case "invite_scheme_req.php": {
                Group g = myGroup(me, p.get("group_id"));
                if (g == null) return noGroup();
                if (g.scheme == null) g.scheme = newHash();
                return ok("result", g.scheme);
            }
            case "group_info_recv.php": {
                Group g = bySheme(p.get("scheme"));
                // An unknown or deleted group answers with no ID.
                if (g == null) return ok();
                return ok("ID", String.valueOf(g.id), "DELETE_FLAG", "0", "NAME", g.name, "MEMO", g.memo,
                        "FROM_USERID", g.owner, "MEMBER_ID", String.join(",", g.members.keySet()),
                        "CHANGE_USER", g.changeUser, "CHANGE_DATE", g.changeDate, "user_exists", g.members.containsKey(me.userId));
            }
            case "invite_member_add.php": {
                Group g = bySheme(p.get("scheme"));
                if (g == null || !String.valueOf(g.id).equals(p.get("group_id"))) return noGroup();
                g.members.put(me.userId, p.get("group_disp_name"));
                changed(g, me);
                return ok();
            }
        }
        return reply("404", "unknown api " + api);
    }

    private Map<String, Object> loginFirst(String email, String password) {
        Account a = byEmail(email);
        if (a == null) {
            // A member of the community site: taken as given on first sign-in.
            a = new Account();
            a.email = email;
            a.password = password;
            a.userId = String.valueOf(nextUserId++);
            a.hash = newHash();
            accounts.put(a.hash, a);
        } else if (!Objects.equals(a.password, password)) {
            return reply("403", null, "result", "false");
        }
        return ok("user_id", a.userId, "hash", a.hash);
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (Objects.equals(a.email, email)) return a;
        }
        return null;
    }

    private Group myGroup(Account me, String id) {
        Group g = groups.get(parseInt(id));
        return g != null && g.members.containsKey(me.userId) ? g : null;
    }

    private Group bySheme(String scheme) {
        // The invite link carries it as "…invite?id=SCHEME", which the app keeps as "id=SCHEME".
        String key = scheme == null ? "" : scheme.substring(scheme.lastIndexOf('=') + 1);
        for (Group g : groups.values()) {
            if (key.equals(g.scheme)) return g;
        }
        return null;
    }

    private static Map<String, Object> noGroup() {
        return reply("400", "グループが見つかりません。", "result", "false");
    }

    private void removeMembers(Group g, List<String> userIds) {
        for (String user : userIds) {
            g.members.remove(user.trim());
            g.shifts.keySet().removeIf(key -> key.startsWith(user.trim() + " "));
        }
        if (g.members.isEmpty()) groups.remove(g.id);
    }

    private void changed(Group g, Account me) {
        g.changeUser = me.userId;
        g.changeDate = now();
    }

    private void putShifts(Group g, Account me, Map<String, String> item) {
        String date = String.valueOf(item.get("shift_date"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", nextId++);
        row.put("GROUP_ID", g.id);
        row.put("USER_ID", parseInt(me.userId));
        row.put("SHIFT_DISP", item.get("csvDispShift"));
        row.put("SHIFT_ID", item.get("csvShiftId"));
        row.put("SHIFT_COLOR", item.get("csvShiftColor"));
        row.put("SHIFT_DATE", date);
        row.put("HOLIDAY", item.get("csvHoliday"));
        row.put("SHIFT_START", item.get("csvWorkTimeStart"));
        row.put("SHIFT_END", item.get("csvWorkTimeEnd"));
        row.put("REGISTED", now());
        row.put("DELETE_FLAG", "0");
        g.shifts.put(me.userId + " " + date.substring(0, Math.min(7, date.length())), row);
    }

    private String sendCode(String email) {
        // The app takes a code of four digits (GuestAuthenticateFragment).
        String code = String.format("%04d", random.nextInt(10000));
        codesSent.put(email, code);
        System.out.println("[LocalServer] e-mail to " + email + ": code " + code);
        return code;
    }

    private static String newHash() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
