/*
 * Stand-in server part: the SDK API (paths under V1.0/) that the commands call. It hands access
 * tokens to the client id and key of the data file, binds apartments by their QR code content,
 * keeps what the app makes per apartment (sound-wave keys, QR codes, passwords, Bluetooth keys,
 * faces, deploy mode, appliance settings, the unlocks it asks for) and answers the records that
 * only devices make (alarms, arrivals, calls, door stations, cameras, elevators, appliances, deploy
 * modes and the defence password, VoIP port) from the "sdk" part of the data file, the alarms,
 * arrivals and calls dated from the server's start (dateRecords); the VoIP domain is the host the
 * app called.
 * Refusals are HTTP 400 with {"status": code, "message": text}, the codes the app knows (WeijuResult).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class SdkApi {

    private static final int INVALID_TOKEN = 10001;
    private static final int NO_RIGHT = 10004;
    private static final int PASSWORD_WRONG = 10022;
    private static final int BAD_PARAM = 10033;
    private static final int NO_APARTMENT = 10107;
    private static final int NO_DEVICE = 10109;
    private static final int NO_BLUETOOTH_KEY = 10124;

    /** A refused call. */
    static final class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final JsonObject sdk;
    private final Map<String, String> users = new ConcurrentHashMap<>();           // access token -> user id
    private final Map<String, Set<String>> bound = new ConcurrentHashMap<>();      // user id -> apartment ids
    private final Map<String, JsonObject> voip = new ConcurrentHashMap<>();        // user id -> VoIP account
    private final Map<String, JsonObject> records = new ConcurrentHashMap<>();     // apartment id -> its records
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();        // face picture name -> bytes
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();

    private SdkApi(JsonObject sdk) {
        this.sdk = sdk;
        if (sdk.has("records")) dateRecords(sdk.getAsJsonObject("records"), now());
    }

    private static final String[] DATED = {"alarms", "unlocks", "calls"};

    /**
     * Dates the data file's alarms, arrivals and calls from now: the month of the latest one becomes
     * this month, the months before it the months before this one. Each keeps its place in its month,
     * scaled to the part of this month gone by (the latest one falling now) or to the whole earlier
     * month, so their order stays; a call's end moves with its begin.
     */
    private static void dateRecords(JsonObject records, long now) {
        List<JsonObject> dated = new ArrayList<>();
        long latest = Long.MIN_VALUE;
        for (String apartment : records.keySet()) {
            for (String kind : DATED) {
                for (JsonElement e : array(records.getAsJsonObject(apartment), kind)) {
                    dated.add(e.getAsJsonObject());
                    latest = Math.max(latest, time(e.getAsJsonObject()));
                }
            }
        }
        Calendar last = monthOf(latest);
        for (JsonObject record : dated) {
            long time = time(record);
            Calendar from = monthOf(time);
            Calendar to = monthOf(now);
            int back = (last.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + last.get(Calendar.MONTH) - from.get(Calendar.MONTH);
            to.add(Calendar.MONTH, -back);
            long fromStart = from.getTimeInMillis() / 1000;
            long toStart = to.getTimeInMillis() / 1000;
            from.add(Calendar.MONTH, 1);
            to.add(Calendar.MONTH, 1);
            long fromSpan = back == 0 ? latest - fromStart : from.getTimeInMillis() / 1000 - fromStart;
            long toSpan = back == 0 ? now - toStart : to.getTimeInMillis() / 1000 - toStart;
            long shift = toStart + (fromSpan == 0 ? 0 : (time - fromStart) * toSpan / fromSpan) - time;
            for (String field : new String[]{"time", "begin_time", "end_time"}) {
                if (record.has(field)) record.addProperty(field, record.get(field).getAsLong() + shift);
            }
        }
    }

    private static long time(JsonObject record) {
        return record.get(record.has("begin_time") ? "begin_time" : "time").getAsLong();
    }

    /** The start of the month a time (seconds) falls in, on this machine's clock. */
    private static Calendar monthOf(long time) {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(time * 1000);
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        month.set(Calendar.MILLISECOND, 0);
        return month;
    }

    static void register(CloudServer server) {
        JsonObject sdk = server.data.has("sdk") ? server.data.getAsJsonObject("sdk") : new JsonObject();
        new SdkApi(sdk).routes(server);
    }

    private void routes(CloudServer server) {
        on(server, "users/access_token", this::accessToken);
        on(server, "users/storage", c -> { user(c); return obj("token", PhotoApi.uploadToken(PhotoApi.BUCKET)); });
        on(server, "users/voip", this::voipAccount);
        on(server, "apartments/code_bind", this::bindByCode);
        on(server, "apartments", c -> page(boundInfos(user(c)), null, c));
        on(server, "apartments/*", c -> {
            String id = apartmentId(c);
            if ("PUT".equals(c.method)) {
                bound.get(user(c)).remove(id);
                return new JsonObject();
            }
            return info(id);
        });
        // door stations, cameras and elevators belong to the apartment's community
        on(server, "apartments/*/monitors", c -> page(devices(apartmentId(c), "monitors"), null, c));
        on(server, "apartments/*/ipcs", c -> page(devices(apartmentId(c), "ipcs"), null, c));
        on(server, "apartments/*/elevators", c -> page(devices(apartmentId(c), "elevators"), null, c));
        on(server, "apartments/*/elevators/*", this::elevator);
        on(server, "apartments/*/elevators/*/floor", c -> {
            JsonObject elevator = find(devices(apartmentId(c), "elevators"), seg(c, 4), NO_DEVICE);
            return obj("list", elevator.has("floors") ? elevator.get("floors") : new JsonArray());
        });
        on(server, "elevators", c -> {
            user(c);
            // an elevator of the community, or a door station calling the elevators of its group
            try {
                device(c.param("community_id"), c.param("device_code"), "elevators");
            } catch (Fail notElevator) {
                device(c.param("community_id"), c.param("device_code"), "monitors");
            }
            return new JsonObject();
        });
        on(server, "unlocks/command", c -> {
            user(c);
            device(c.param("community_id"), c.param("device_code"), "monitors");
            return new JsonObject();
        });
        on(server, "apartments/*/unlocks/command", c -> {
            JsonObject monitor = device(c.param("community_id"), c.param("device_code"), "monitors");
            return unlocked(apartment(c), monitor.has("area") ? monitor.get("area").getAsString() : "", "云开门");
        });
        on(server, "apartments/*/unlocks/code", c -> {
            JsonObject apartment = apartment(c);
            if (c.param("encrypt_data") == null || c.param("encrypt_data").isEmpty()) throw new Fail(BAD_PARAM, "no encrypt_data");
            return unlocked(apartment, "", "二维码开门");
        });
        // security
        on(server, "apartments/*/deploys", c -> {
            JsonObject apartment = apartment(c);
            if (!"PUT".equals(c.method)) return obj("list", list(apartment, "deploys"));
            JsonObject mode = find(list(apartment, "deploys"), c.param("mode"), BAD_PARAM, "mode");
            // the defence password the apartment keeps, checked where the app sends one
            String password = c.param("password");
            JsonElement kept = apartment.get("deploy_password");
            if (password != null && (kept == null || !kept.getAsString().equals(password))) throw new Fail(PASSWORD_WRONG, "wrong defence password");
            apartment.add("deploy", mode);
            return new JsonObject();
        });
        on(server, "apartments/*/deploys/current", c -> {
            JsonObject apartment = apartment(c);
            if (list(apartment, "deploys").size() == 0) throw new Fail(NO_DEVICE, "no security device");
            return apartment.has("deploy") ? apartment.get("deploy") : list(apartment, "deploys").get(0);
        });
        on(server, "apartments/*/alarms", c -> page(list(apartment(c), "alarms"), "time", c));
        on(server, "apartments/*/alarms/*", c -> find(list(apartment(c), "alarms"), seg(c, 4), BAD_PARAM));
        on(server, "apartments/*/unlocks", c -> page(list(apartment(c), "unlocks"), "time", c));
        on(server, "apartments/*/unlocks/*", c -> find(list(apartment(c), "unlocks"), seg(c, 4), BAD_PARAM));
        on(server, "apartments/*/calls", c -> page(list(apartment(c), "calls"), "begin_time", c));
        on(server, "apartments/*/calls/*", c -> find(list(apartment(c), "calls"), seg(c, 4), BAD_PARAM));
        // appliances
        on(server, "apartments/*/appliances", c -> obj("list", ofType(list(apartment(c), "appliances"), c)));
        on(server, "apartments/*/appliances/*", c -> {
            JsonObject appliance = find(list(apartment(c), "appliances"), seg(c, 4), NO_DEVICE);
            if ("PUT".equals(c.method)) {
                for (String key : new String[]{"type", "name", "position", "description"}) {
                    if (c.param(key) != null) appliance.addProperty(key, c.param(key));
                }
                appliance.addProperty("update_time", now());
            }
            return appliance;
        });
        on(server, "apartments/*/appliances/*/ac", c -> {
            JsonObject appliance = find(list(apartment(c), "appliances"), seg(c, 4), NO_DEVICE);
            if (!appliance.has("status")) appliance.add("status", new JsonObject());
            JsonObject status = appliance.getAsJsonObject("status");
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) status.add(e.getKey(), e.getValue());
            appliance.addProperty("update_time", now());
            return status;
        });
        // keys the app makes
        on(server, "apartments/*/unlocks/waves", c -> {
            JsonObject apartment = apartment(c);
            if (!"POST".equals(c.method)) return page(ofType(list(apartment, "waves"), c), "create_time", c);
            JsonObject wave = made(c, "type", "effect_time", "expired_time", "count", "remark");
            if (!wave.has("type")) throw new Fail(BAD_PARAM, "no type");
            wave.addProperty("audio_url", waveUrl(c));
            list(apartment, "waves").add(wave);
            return wave;
        });
        on(server, "apartments/*/unlocks/waves/*", c -> removeOrGet(list(apartment(c), "waves"), seg(c, 5), c));
        on(server, "apartments/*/unlocks/face/wave", c -> {
            JsonObject apartment = apartment(c);
            if ("POST".equals(c.method)) {
                JsonObject wave = made(c, "effect_time", "expired_time");
                wave.addProperty("status", 0);
                wave.addProperty("audio_url", waveUrl(c));
                apartment.add("face_wave", wave);
            } else if ("PUT".equals(c.method)) {
                apartment.remove("face_wave");
                return new JsonObject();
            }
            if (!apartment.has("face_wave")) throw new Fail(BAD_PARAM, "no face wave");
            return apartment.get("face_wave");
        });
        on(server, "apartments/*/unlocks/face", c -> {
            JsonObject apartment = apartment(c);
            if ("POST".equals(c.method) || "PUT".equals(c.method) && !c.body.isEmpty()) {
                JsonObject face = made(c, "effect_time", "expired_time", "remark");
                JsonArray urls = c.json().has("url_list") ? c.json().getAsJsonArray("url_list") : new JsonArray();
                if (c.param("pic_base64") != null) {
                    String name = hex(8) + ".jpg";
                    pictures.put(name, Base64.getMimeDecoder().decode(c.param("pic_base64")));
                    urls.add("http://" + c.header("Host") + "/V1.0/faces/" + name);
                }
                face.add("url_list", urls);
                apartment.add("face", face);
            } else if ("PUT".equals(c.method)) {
                apartment.remove("face");
                return new JsonObject();
            }
            if (!apartment.has("face")) throw new Fail(BAD_PARAM, "no face registered");
            return apartment.get("face");
        });
        on(server, "faces/*", c -> {
            byte[] picture = pictures.get(seg(c, 2));
            return picture == null ? null : new CloudServer.Reply(200, "image/jpeg", picture);
        });
        on(server, "apartments/*/unlocks/qrcode", c -> {
            JsonObject apartment = apartment(c);
            if (!"POST".equals(c.method)) return obj("list", list(apartment, "qrcodes"));
            JsonObject code = made(c, "type", "effect_time", "expired_time", "count", "remark");
            code.addProperty("content", hex(16));
            list(apartment, "qrcodes").add(code);
            return code;
        });
        on(server, "apartments/*/unlocks/qrcode/*", c -> removeOrGet(list(apartment(c), "qrcodes"), seg(c, 5), c));
        on(server, "apartments/*/unlocks/passwords", c -> {
            JsonObject apartment = apartment(c);
            if (!"POST".equals(c.method)) return obj("list", list(apartment, "passwords"));
            JsonObject password = made(c, "effect_time", "expired_time", "count", "remark");
            password.addProperty("password", String.format("%06d", random.nextInt(1000000)));
            list(apartment, "passwords").add(password);
            return password;
        });
        on(server, "apartments/*/unlocks/passwords/*", c -> removeOrGet(list(apartment(c), "passwords"), seg(c, 5), c));
        on(server, "apartments/*/unlocks/bluetooth", c -> {
            JsonObject apartment = apartment(c);
            if ("POST".equals(c.method)) {
                JsonObject key = made(c, "effect_time", "expired_time", "count");
                key.addProperty("content", hex(8));
                key.addProperty("uuid", java.util.UUID.randomUUID().toString());
                apartment.add("bluetooth", key);
            }
            if (!apartment.has("bluetooth")) throw new Fail(NO_BLUETOOTH_KEY, "no bluetooth key");
            return apartment.get("bluetooth");
        });
        on(server, "waves/*", c -> {
            String key = seg(c, 2).replace(".wav", "");
            return key.matches("[0-9a-f]+") ? new CloudServer.Reply(200, "audio/wav", wav(key)) : null;
        });
    }

    private void on(CloudServer server, String path, CloudServer.Handler handler) {
        server.on("V1.0/" + path, c -> {
            try {
                return handler.handle(c);
            } catch (Fail f) {
                JsonObject error = obj("status", f.status);
                error.addProperty("message", f.getMessage());
                return new CloudServer.Reply(400, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private Object accessToken(CloudServer.Call c) throws Fail {
        boolean known = false;
        for (JsonElement e : array(sdk, "clients")) {
            JsonObject client = e.getAsJsonObject();
            known |= client.get("client_id").getAsString().equals(c.param("client_id"))
                    && client.get("client_secret").getAsString().equals(c.param("client_secret"));
        }
        if (!known || c.param("user_id") == null) throw new Fail(INVALID_TOKEN, "invalid client");
        String token = hex(20);
        users.put(token, c.param("user_id"));
        bound.computeIfAbsent(c.param("user_id"), u -> ConcurrentHashMap.newKeySet());
        return obj("access_token", token);
    }

    private Object voipAccount(CloudServer.Call c) throws Fail {
        String user = user(c);
        return voip.computeIfAbsent(user, u -> {
            JsonObject account = sdk.has("voip") ? sdk.getAsJsonObject("voip").deepCopy() : new JsonObject();
            // the VoIP server is this cloud's: the host the app reached it at
            account.addProperty("domain", c.header("Host").replaceAll(":\\d+$", ""));
            account.addProperty("username", "u" + Math.abs(u.hashCode()));
            account.addProperty("password", hex(6));
            return account;
        });
    }

    private Object bindByCode(CloudServer.Call c) throws Fail {
        String user = user(c);
        for (JsonElement e : array(sdk, "apartments")) {
            JsonObject apartment = e.getAsJsonObject();
            if (apartment.get("qrcode_content").getAsString().equals(c.param("encrypt_data"))) {
                bound.get(user).add(apartment.get("id").getAsString());
                return apartment;
            }
        }
        throw new Fail(NO_APARTMENT, "no apartment for this code");
    }

    private Object elevator(CloudServer.Call c) throws Fail {
        JsonObject elevator = find(devices(apartmentId(c), "elevators"), seg(c, 4), NO_DEVICE);
        if ("POST".equals(c.method)) {
            String start = c.param("start");
            String end = c.param("end");
            if (start == null || end == null) throw new Fail(BAD_PARAM, "no start or end floor");
            String direct = c.param("direct");
            if (direct == null) direct = floor(end) > floor(start) ? "up" : "down";
            elevator.addProperty("current", start);
            elevator.addProperty("direct", direct);
            return new JsonObject();
        }
        return elevator;
    }

    private static int floor(String floor) {
        return Integer.parseInt(floor.replaceAll("[^0-9-]", "").isEmpty() ? "0" : floor.replaceAll("[^0-9-]", ""));
    }

    /** The user whose access token the call carries. */
    private String user(CloudServer.Call c) throws Fail {
        String user = c.token() == null ? null : users.get(c.token());
        if (user == null) throw new Fail(INVALID_TOKEN, "invalid access token");
        return user;
    }

    /** The apartment id in the path, checked to be bound to the caller. */
    private String apartmentId(CloudServer.Call c) throws Fail {
        String id = seg(c, 2);
        if (!bound.get(user(c)).contains(id)) throw new Fail(NO_RIGHT, "apartment not bound: " + id);
        return id;
    }

    /** What the app and the devices keep for the apartment in the path. */
    private JsonObject apartment(CloudServer.Call c) throws Fail {
        JsonObject all = sdk.has("records") ? sdk.getAsJsonObject("records") : new JsonObject();
        return records.computeIfAbsent(apartmentId(c), id -> all.has(id) ? all.getAsJsonObject(id).deepCopy() : new JsonObject());
    }

    private JsonObject info(String apartmentId) throws Fail {
        return find(array(sdk, "apartments"), apartmentId, NO_APARTMENT);
    }

    private JsonArray boundInfos(String user) throws Fail {
        JsonArray infos = new JsonArray();
        for (String id : bound.get(user)) infos.add(info(id));
        return infos;
    }

    private JsonArray devices(String apartmentId, String kind) throws Fail {
        return devicesOf(info(apartmentId).get("community_id").getAsString(), kind);
    }

    private JsonArray devicesOf(String communityId, String kind) {
        JsonObject communities = sdk.has("communities") ? sdk.getAsJsonObject("communities") : new JsonObject();
        return communities.has(communityId) ? array(communities.getAsJsonObject(communityId), kind) : new JsonArray();
    }

    /** A device of the community, found by its device code. */
    private JsonObject device(String communityId, String deviceCode, String kind) throws Fail {
        if (communityId == null || deviceCode == null) throw new Fail(BAD_PARAM, "no community_id or device_code");
        return find(devicesOf(communityId, kind), deviceCode, NO_DEVICE, "device_code");
    }

    /** Records an unlock the app asked for among the apartment's arrivals. */
    private JsonObject unlocked(JsonObject apartment, String area, String typeName) {
        JsonObject unlock = obj("id", ids.incrementAndGet());
        unlock.addProperty("area", area);
        unlock.addProperty("time", now());
        unlock.addProperty("type_name", typeName);
        list(apartment, "unlocks").add(unlock);
        return new JsonObject();
    }

    /** A new record with a fresh id, its creation time and the given fields the app sent. */
    private JsonObject made(CloudServer.Call c, String... keys) {
        JsonObject made = obj("id", ids.incrementAndGet());
        made.addProperty("create_time", now());
        for (String key : keys) {
            JsonElement value = c.json().get(key);
            if (value != null && !value.isJsonNull()) made.add(key, value);
        }
        // times the app leaves out: valid from now for a day
        if (java.util.Arrays.asList(keys).contains("effect_time") && !made.has("effect_time")) made.addProperty("effect_time", now());
        if (java.util.Arrays.asList(keys).contains("expired_time") && !made.has("expired_time")) made.addProperty("expired_time", made.get("effect_time").getAsLong() + 24 * 3600);
        return made;
    }

    private Object removeOrGet(JsonArray items, String id, CloudServer.Call c) throws Fail {
        JsonObject item = find(items, id, BAD_PARAM);
        if ("PUT".equals(c.method)) {
            items.remove(item);
            return new JsonObject();
        }
        return item;
    }

    /** The items of the type the call asks for, or all when it names none. */
    private static JsonArray ofType(JsonArray items, CloudServer.Call c) {
        JsonArray typed = new JsonArray();
        for (JsonElement e : items) {
            if (c.param("type") == null || c.param("type").equals(e.getAsJsonObject().get("type").getAsString())) typed.add(e);
        }
        return typed;
    }

    private static JsonObject find(JsonArray items, String id, int status) throws Fail {
        return find(items, id, status, "id");
    }

    private static JsonObject find(JsonArray items, String value, int status, String key) throws Fail {
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        throw new Fail(status, "no " + key + " " + value);
    }

    /**
     * One page of records, newest first: start_time and end_time (seconds) bound the time field,
     * cursor is the index to start at, count the most to give; next_cursor is -1 after the last.
     */
    private static JsonObject page(JsonArray items, String timeField, CloudServer.Call c) {
        List<JsonObject> chosen = new ArrayList<>();
        long start = number(c.param("start_time"), Long.MIN_VALUE);
        long end = number(c.param("end_time"), Long.MAX_VALUE);
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            long time = timeField == null || !item.has(timeField) ? 0 : item.get(timeField).getAsLong();
            if (timeField == null || time >= start && time <= end) chosen.add(item);
        }
        if (timeField != null) chosen.sort((a, b) -> Long.compare(b.get(timeField).getAsLong(), a.get(timeField).getAsLong()));
        int cursor = (int) Math.max(0, number(c.param("cursor"), 0));
        int count = (int) number(c.param("count"), chosen.size());
        JsonArray list = new JsonArray();
        for (int i = cursor; i < chosen.size() && i < cursor + count; i++) list.add(chosen.get(i));
        JsonObject page = obj("total", chosen.size());
        page.addProperty("count", list.size());
        page.addProperty("next_cursor", cursor + list.size() < chosen.size() ? cursor + list.size() : -1);
        page.add("list", list);
        return page;
    }

    private static long number(String value, long absent) {
        return value == null || value.isEmpty() ? absent : Long.parseLong(value);
    }

    private static JsonArray list(JsonObject apartment, String name) {
        if (!apartment.has(name)) apartment.add(name, new JsonArray());
        return apartment.getAsJsonArray(name);
    }

    private static JsonArray array(JsonObject from, String name) {
        return from.has(name) ? from.getAsJsonArray(name) : new JsonArray();
    }

    private static String seg(CloudServer.Call c, int index) {
        return c.path.split("/")[index];
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** Where the sound of a new wave key is played from: the key itself names it. */
    private String waveUrl(CloudServer.Call c) {
        return "http://" + c.header("Host") + "/V1.0/waves/" + hex(8) + ".wav";
    }

    /** The sound of a wave key: one 120 ms tone per hex digit, 8 kHz 16-bit mono PCM. */
    private static byte[] wav(String key) {
        int rate = 8000;
        int perDigit = rate * 120 / 1000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (char digit : key.toCharArray()) {
            double frequency = 1000 + 200 * Character.digit(digit, 16);
            for (int i = 0; i < perDigit; i++) {
                short sample = (short) (12000 * Math.sin(2 * Math.PI * frequency * i / rate));
                pcm.write(sample & 0xff);
                pcm.write((sample >> 8) & 0xff);
            }
        }
        byte[] data = pcm.toByteArray();
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + data.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data.length).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data.length).put(data);
        return wav.array();
    }
}
