/*
 * Stand-in server part: apartments, family, invitations and the security records paths.
 * The saas side of an apartment (the SDK side is SdkApi's): its share code and QR text come from
 * the apartment's bind code in the data file ("sdk" -> "apartments"), so a typed invite code binds
 * through V1.0/apartments/code_bind; invitations by phone are kept per apartment and refused with
 * the ret codes the app knows; the family of an apartment is every account that invited, was
 * invited to, or asked about it. The caller is whoever the bearer token belongs to
 * (api/role/base/getUserInfo). It also serves the arrival photos and call snapshots that the
 * records of the data file name as {server}/files/<name> (placeholder images under files/).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HomeApi {

    private static final int MAX_MEMBERS = 10;

    private final CloudServer server;
    /** apartment (device) id -> phone -> account bean (nick, phoneNum, avatar) */
    private final Map<String, Map<String, Map<String, Object>>> members = new ConcurrentHashMap<>();

    private HomeApi(CloudServer server) {
        this.server = server;
    }

    static void register(CloudServer server) {
        HomeApi api = new HomeApi(server);
        server.on("api/apartment/share", api::share);
        server.on("api/apartment/invite", api::invite);
        server.on("api/estate/resident/getFamilyList", api::familyList);
        // the arrival photos and call snapshots that the devices' records name
        JsonObject sdk = server.data.has("sdk") ? server.data.getAsJsonObject("sdk") : new JsonObject();
        Matcher files = Pattern.compile("\\{server}/files/([\\w.]+)")
                .matcher(sdk.has("records") ? sdk.get("records").toString() : "");
        while (files.find()) {
            SaasApi.serveFile(server, files.group(1), "image/png");
        }
    }

    /** The caller's account bean, or null when the token is not valid. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> caller(CloudServer.Call call) throws Exception {
        Object reply = server.handleAs("api/role/base/getUserInfo", call);
        if (!(reply instanceof Map) || !Boolean.TRUE.equals(((Map<String, Object>) reply).get("success"))) {
            return null;
        }
        return (Map<String, Object>) ((Map<String, Object>) reply).get("result");
    }

    /** The apartment of the data file with this id, or null. */
    private JsonObject apartment(String id) {
        JsonObject sdk = server.data.has("sdk") ? server.data.getAsJsonObject("sdk") : new JsonObject();
        if (id != null && sdk.has("apartments")) {
            for (JsonElement e : sdk.getAsJsonArray("apartments")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The members of an apartment, the caller among them. */
    private Map<String, Map<String, Object>> family(String apartmentId, Map<String, Object> caller) {
        Map<String, Map<String, Object>> family = members.computeIfAbsent(apartmentId, id -> new LinkedHashMap<>());
        family.put(String.valueOf(caller.get("phoneNum")), caller);
        return family;
    }

    private Object share(CloudServer.Call call) throws Exception {
        Map<String, Object> caller = caller(call);
        if (caller == null) return SaasApi.sysError("1", "token expired");
        JsonObject apartment = apartment(call.param("device_id"));
        if (apartment == null) return SaasApi.sysError("2102", "no such room");
        family(call.param("device_id"), caller);
        String code = apartment.get("qrcode_content").getAsString();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("qrcode_str", "http://qrcode.example?type=1&str=" + code);
        reply.put("invite_code", code);
        return reply;
    }

    private Object invite(CloudServer.Call call) throws Exception {
        Map<String, Object> caller = caller(call);
        if (caller == null) return SaasApi.sysError("1", "token expired");
        if (apartment(call.param("device_id")) == null) return SaasApi.sysError("2102", "no such room");
        String phone = call.param("phone");
        Map<String, Map<String, Object>> family = family(call.param("device_id"), caller);
        int ret;
        if (phone == null || !phone.matches("1\\d{10}")) {
            ret = -3;
        } else if (phone.equals(caller.get("phoneNum"))) {
            ret = -1;
        } else if (family.containsKey(phone)) {
            ret = -2;
        } else if (family.size() >= MAX_MEMBERS) {
            ret = -5;
        } else {
            // shown by phone number until that account asks about the apartment itself
            Map<String, Object> invited = new LinkedHashMap<>();
            invited.put("nick", phone);
            invited.put("phoneNum", phone);
            invited.put("avatar", "");
            family.put(phone, invited);
            ret = 1;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", ret);
        return reply;
    }

    private Object familyList(CloudServer.Call call) throws Exception {
        Map<String, Object> caller = caller(call);
        if (caller == null) return SaasApi.fail("WS_PRIVATE_0006", "token is not valid");
        if (apartment(call.param("device_id")) == null) return SaasApi.fail("WS_SYS_2", "no such room");
        return SaasApi.ok(new ArrayList<>(family(call.param("device_id"), caller).values()));
    }
}
