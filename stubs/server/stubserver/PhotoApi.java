/*
 * Stand-in server part: photo square, family album and upload paths. It keeps the photo records the
 * app adds (photo/add) under the caller the account service knows by its token, lists them newest
 * first in pages (family: the caller's own private records;
 * square: everyone's public ones), counts likes, and takes the files the Qiniu SDK uploads (a form
 * POST with token, key and file) at this server's root, serving each one back under qiniu/<key>.
 * Upload tokens are Qiniu-shaped (ak:sign:policy) and signed with this server's own key.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each upload POSTed to the server root is checked against the token that uploadToken signs, kept
 * in files by key, and given its own qiniu/<key> route. add then takes only res_url values whose
 * part after /qiniu/ is a kept key. The caller of add, page and detail is fetched by account
 * through an HTTP call to this server's own getUserInfo path. Records get Id = list size + 1 under
 * the photos lock, so insertion order equals Id order. list therefore just reverses the list for
 * newest-first and pages from the cursor Id down.
 */
final class PhotoApi {

    private static final int PAGE = 10;
    private static final String ACCESS_KEY = "stand-in-ak";
    static final String BUCKET = "weiju-album";
    private static final byte[] SECRET = "stand-in-qiniu-secret".getBytes(StandardCharsets.UTF_8);

    private final CloudServer server;
    private final List<JsonObject> photos = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    private PhotoApi(CloudServer server) {
        this.server = server;
    }

    static void register(CloudServer server) {
        PhotoApi api = new PhotoApi(server);
        server.store.put("photos", api.photos);
        server.store.put("qiniuFiles", api.files);
        server.on("api/photo/add", api::add);
        server.on("api/photo/prilist", c -> api.page(c, true));
        server.on("api/photo/publist", c -> api.page(c, false));
        server.on("api/photo/detail", api::detail);
        server.on("api/photo/support", api::support);
        server.on("", api::upload);
    }

    /** The app config's Qiniu part: this server as the bucket's upload host and download domain. */
    static Map<String, Object> qiniuConfig(CloudServer server) {
        Map<String, Object> qiniu = new LinkedHashMap<>();
        qiniu.put("bucketName", BUCKET);
        qiniu.put("domain", server.url() + "/qiniu/");
        qiniu.put("zone", server.url().substring("http://".length()));
        return qiniu;
    }

    /** A Qiniu upload token for the bucket, valid for an hour, signed with this server's key. */
    static String uploadToken(String bucket) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Base64.getUrlEncoder().encodeToString(
                ("{\"scope\":\"" + bucket + "\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The caller's account as the account service knows it by the access token, or null. */
    private Map<String, Object> account(CloudServer.Call c) throws Exception {
        String token = c.token();
        if (token == null || token.isEmpty()) return null;
        HttpResponse<String> reply = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(server.url() + "/api/role/base/getUserInfo"))
                        .header("authorization", "Bearer " + token).build(),
                HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        JsonObject body = CloudServer.GSON.fromJson(reply.body(), JsonObject.class);
        if (body == null || !body.has("result") || !body.get("result").isJsonObject()) return null;
        JsonObject user = body.getAsJsonObject("result");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("acc_key", "jahome-resident-" + text(user, "openId"));
        account.put("acc_nickname", text(user, "nick"));
        account.put("acc_portrait", text(user, "avatar"));
        return account;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private Object add(CloudServer.Call c) throws Exception {
        Map<String, Object> account = account(c);
        if (account == null) return SaasApi.sysError("1", "access token is not valid");
        JsonElement resList = c.json().get("res_list");
        if (resList == null || !resList.isJsonArray() || resList.getAsJsonArray().size() == 0) {
            return SaasApi.sysError("2", "res_list is required");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : resList.getAsJsonArray()) {
            String url = e.getAsJsonObject().has("res_url") ? e.getAsJsonObject().get("res_url").getAsString() : "";
            int at = url.indexOf("/qiniu/");
            if (at < 0 || !files.containsKey(url.substring(at + 7))) {
                return SaasApi.sysError("2", "not uploaded: " + url);
            }
            JsonObject res = new JsonObject();
            res.addProperty("res_type", e.getAsJsonObject().has("res_type") ? e.getAsJsonObject().get("res_type").getAsString() : "photo");
            res.addProperty("res_url", url);
            kept.add(res);
        }
        JsonObject photo = new JsonObject();
        synchronized (photos) {
            int id = photos.size() + 1;
            photo.addProperty("Id", id);
            photo.add("account", CloudServer.GSON.toJsonTree(account));
            photo.addProperty("isprivate", "1".equals(c.param("isprivate")) ? 1 : 0);
            photo.addProperty("place", c.param("place") == null ? "" : c.param("place"));
            photo.addProperty("group_id", "g" + id);
            photo.addProperty("submit_time", System.currentTimeMillis() / 1000);
            photo.addProperty("description", c.param("description") == null ? "" : c.param("description"));
            photo.addProperty("res_count", kept.size());
            photo.add("res_list", kept);
            photo.addProperty("supports", 0);
            photos.add(photo);
        }
        return photo;
    }

    /** One page, newest first: the records with an id up to the cursor (0 = from the newest). */
    private Map<String, Object> list(List<JsonObject> all, String cursorText) {
        int cursor = cursorText == null || cursorText.isEmpty() ? 0 : Integer.parseInt(cursorText);
        List<JsonObject> sorted = new ArrayList<>(all);
        Collections.reverse(sorted);
        List<JsonObject> page = new ArrayList<>();
        int next = 0;
        for (JsonObject p : sorted) {
            int id = p.get("Id").getAsInt();
            if (cursor > 0 && id > cursor) continue;
            if (page.size() == PAGE) {
                next = id;
                break;
            }
            page.add(p);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("count", page.size());
        reply.put("next_cursor", next);
        reply.put("total", all.size());
        reply.put("data_list", page);
        return reply;
    }

    private Object page(CloudServer.Call c, boolean family) throws Exception {
        Map<String, Object> account = account(c);
        if (account == null) return SaasApi.sysError("1", "access token is not valid");
        List<JsonObject> chosen = new ArrayList<>();
        synchronized (photos) {
            for (JsonObject p : photos) {
                boolean isPrivate = p.get("isprivate").getAsInt() == 1;
                String owner = p.getAsJsonObject("account").get("acc_key").getAsString();
                if (family ? isPrivate && owner.equals(account.get("acc_key")) : !isPrivate) chosen.add(p);
            }
        }
        return list(chosen, c.param("cursor"));
    }

    /** The public records of one account, with its photo and like totals. */
    private Object detail(CloudServer.Call c) {
        String accKey = c.param("acc_key");
        if (accKey == null || accKey.isEmpty()) return SaasApi.sysError("2", "acc_key is required");
        List<JsonObject> chosen = new ArrayList<>();
        int resCount = 0;
        int supports = 0;
        synchronized (photos) {
            for (JsonObject p : photos) {
                if (p.get("isprivate").getAsInt() == 0
                        && accKey.equals(p.getAsJsonObject("account").get("acc_key").getAsString())) {
                    chosen.add(p);
                    resCount += p.get("res_count").getAsInt();
                    supports += p.get("supports").getAsInt();
                }
            }
        }
        Map<String, Object> reply = list(chosen, c.param("cursor"));
        reply.put("res_cnt", resCount);
        reply.put("supports_cnt", supports);
        return reply;
    }

    private Object support(CloudServer.Call c) {
        String group = c.param("group_id");
        synchronized (photos) {
            for (JsonObject p : photos) {
                if (p.get("group_id").getAsString().equals(group)) {
                    p.addProperty("supports", p.get("supports").getAsInt() + 1);
                    return Collections.singletonMap("supports", p.get("supports").getAsInt());
                }
            }
        }
        return SaasApi.sysError("2", "no such record: " + group);
    }

    /** Qiniu form upload: checks the token's signature and deadline, keeps the file under its key. */
    private Object upload(CloudServer.Call c) {
        if (!"POST".equals(c.method)) return null;
        Map<String, byte[]> parts = multipart(c);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        String[] t = token.split(":");
        if (t.length != 3 || !t[1].equals(sign(t[2]))) {
            return qiniuError(401, "bad token");
        }
        JsonObject policy = CloudServer.GSON.fromJson(
                new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8), JsonObject.class);
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return qiniuError(401, "token out of date");
        }
        if (key.isEmpty() || !parts.containsKey("file")) {
            return qiniuError(400, "key and file are required");
        }
        final byte[] file = parts.get("file");
        synchronized (files) {
            if (files.containsKey(key)) return qiniuError(614, "file exists");
            files.put(key, file);
        }
        // Every kept file is served back as image/jpeg whatever was uploaded, unlike Qiniu, which
        // serves a file with the MIME type it stored for it.
        server.on("qiniu/" + key, get -> new CloudServer.Reply(200, "image/jpeg", file));
        Map<String, Object> reply = new LinkedHashMap<>();
        // In this stub the hash is Java's array hash code in hex, unlike Qiniu, whose form upload
        // returns an etag computed from the file's SHA-1.
        reply.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        reply.put("key", key);
        return reply;
    }

    private static CloudServer.Reply qiniuError(int status, String error) {
        return new CloudServer.Reply(status, "application/json",
                ("{\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** The fields of a multipart/form-data body by name (file contents as sent). */
    private static Map<String, byte[]> multipart(CloudServer.Call c) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = c.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = c.rawBody;
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int headStart = pos + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int next = indexOf(body, boundary, headEnd + 4);
            if (next < 0) break;
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] value = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
