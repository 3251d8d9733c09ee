/*
 * Stand-in server part: the saas discovery paths. The features a community offers, the visitors'
 * usage records of a pass (made by the door stations, so from the data file) and the Tmall Elf
 * speakers bound to an apartment (bound by the speakers themselves, so from the data file) come from
 * data.json; bind codes are made per request and kept, unbinding and deleting passes are kept. The
 * SDK paths for passes, QR codes, passwords, elevators and appliances are in SdkApi.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class DiscoveryApi {

    private static final int PAGE = 10;

    private DiscoveryApi() {
    }

    static void register(CloudServer server) {
        final Set<String> unbound = ConcurrentHashMap.newKeySet();
        final Set<Integer> deletedPasses = ConcurrentHashMap.newKeySet();
        final Map<String, String> bindCodes = new ConcurrentHashMap<>();
        server.store.put("tmallUnbound", unbound);
        server.store.put("tmallBindCodes", bindCodes);
        server.store.put("deletedInvitations", deletedPasses);
        for (JsonObject u : SaasApi.records(server, "invitationUsages")) {
            SaasApi.serveFile(server, u.get("pic").getAsString(), "image/png");
        }

        // The features of the community the app names (or the ones for every community).
        server.on("api/appInfo/features/getList", c -> {
            String community = c.param("communityName");
            List<Map<String, Object>> features = new ArrayList<>();
            for (JsonObject f : SaasApi.records(server, "features")) {
                if (f.has("community") && !f.get("community").getAsString().equals(community)) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("sn", f.get("sn").getAsInt());
                item.put("name", f.get("name").getAsString());
                features.add(item);
            }
            return SaasApi.ok(features);
        });

        // Visitors' records of one pass, newest first, from the usage id in the cursor down.
        server.on("api/invitation/usage", c -> {
            if (c.token() == null) return SaasApi.sysError("1", "access token required");
            String id = c.param("invitation_id");
            if (id == null || id.isEmpty()) return SaasApi.sysError("2", "invitation_id is required");
            List<JsonObject> usages = new ArrayList<>();
            if (!deletedPasses.contains(Integer.parseInt(id))) {
                for (JsonObject u : SaasApi.records(server, "invitationUsages")) {
                    if (!u.get("invitation_id").getAsString().equals(id)) continue;
                    JsonObject item = u.deepCopy();
                    String pic = server.url() + "/files/" + u.get("pic").getAsString();
                    item.addProperty("pic_url", pic);
                    item.addProperty("pic_thumb_url", pic);
                    usages.add(item);
                }
            }
            usages.sort((a, b) -> b.get("invitation_usage_id").getAsInt() - a.get("invitation_usage_id").getAsInt());
            String cursorText = c.param("cursor");
            int cursor = cursorText == null || cursorText.isEmpty() ? 0 : Integer.parseInt(cursorText);
            List<JsonObject> page = new ArrayList<>();
            int next = 0;
            for (JsonObject u : usages) {
                int uid = u.get("invitation_usage_id").getAsInt();
                if (cursor > 0 && uid > cursor) continue;
                if (page.size() == PAGE) {
                    next = uid;
                    break;
                }
                page.add(u);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("count", page.size());
            reply.put("next_cursor", next);
            reply.put("total", usages.size());
            reply.put("data_list", page);
            return reply;
        });

        server.on("api/invitation/delete", c -> {
            if (c.token() == null) return SaasApi.sysError("1", "access token required");
            String id = c.param("invitation_id");
            if (id == null || id.isEmpty()) return SaasApi.sysError("2", "invitation_id is required");
            deletedPasses.add(Integer.parseInt(id));
            return Collections.emptyMap();
        });

        // The speakers bound to the apartment, less those the app unbound.
        server.on("api/device/aligenies/binds", c -> {
            String apartment = apartmentKey(c);
            if (apartment == null) return SaasApi.fail("WS_SYS_2", "communityId and apartmentName are required");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject e : SaasApi.records(server, "tmallElves")) {
                String deviceId = e.get("deviceId").getAsString();
                if (!apartment.equals(e.get("communityId").getAsString() + "/" + e.get("apartmentName").getAsString())
                        || unbound.contains(deviceId)) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("deviceId", deviceId);
                item.put("bindTime", e.get("bindTime").getAsLong());
                list.add(item);
            }
            return SaasApi.ok(list);
        });

        // A fresh six-digit code the speaker is told, kept for the apartment.
        server.on("api/device/aligenies/verifyCode", c -> {
            String apartment = apartmentKey(c);
            if (apartment == null) return SaasApi.fail("WS_SYS_2", "communityId and apartmentName are required");
            String code = String.format("%06d", new Random().nextInt(1000000));
            bindCodes.put(apartment, code);
            return SaasApi.ok(Collections.singletonMap("verifyCode", code));
        });

        server.on("api/device/aligenies/unbind", c -> {
            String deviceId = c.param("deviceId");
            for (JsonObject e : SaasApi.records(server, "tmallElves")) {
                if (e.get("deviceId").getAsString().equals(deviceId) && unbound.add(deviceId)) {
                    return SaasApi.ok(null);
                }
            }
            return SaasApi.fail("WS_SYS_2", "no such speaker: " + deviceId);
        });
    }

    private static String apartmentKey(CloudServer.Call c) {
        String community = c.param("communityId");
        String apartment = c.param("apartmentName");
        if (community == null || community.isEmpty() || apartment == null || apartment.isEmpty()) return null;
        return community + "/" + apartment;
    }
}
