/*
 * Stand-in server part: the "saas" API (paths under api/) that the evapi requests call. It holds the
 * two envelopes those classes read (the XZJ one, {success, errorCode, errorMsg, result}, and the
 * classic error, {error_code, error_msg}) and the startup ads, whose images it serves itself.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SaasApi {

    private SaasApi() {
    }

    /** XZJ success envelope around a result (may be null). */
    static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("result", result);
        return reply;
    }

    /** XZJ failure envelope with a server code such as WS_SYS_2. */
    static Map<String, Object> fail(String errorCode, String errorMsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("errorCode", errorCode);
        reply.put("errorMsg", errorMsg);
        return reply;
    }

    /** Classic error (read as SysErrorResp), e.g. "10003" for a missing community. */
    static Map<String, Object> sysError(String code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error_code", code);
        reply.put("error_msg", msg);
        return reply;
    }

    /** The device-made records of one kind from the data file. */
    static List<JsonObject> records(CloudServer server, String kind) {
        List<JsonObject> list = new ArrayList<>();
        if (server.data.has(kind)) {
            for (JsonElement e : server.data.getAsJsonArray(kind)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Serves a file that sits beside the data file under files/, at the server's path files/<name>. */
    static void serveFile(CloudServer server, String name, String type) {
        server.on("files/" + name, call -> {
            try (InputStream in = SaasApi.class.getResourceAsStream("/files/" + name)) {
                return in == null ? null : new CloudServer.Reply(200, type, CloudServer.readAll(in));
            }
        });
    }

    static void register(CloudServer server) {
        for (JsonObject ad : records(server, "startupAds")) {
            serveFile(server, ad.get("image").getAsString(), "image/png");
        }
        // The ads of the type the app asks for; each image URL is built from this server's address.
        server.on("api/custom/ad/getStartupAds", call -> {
            String type = call.param("type");
            if (type == null || type.isEmpty()) {
                return fail("WS_SYS_2", "type is required");
            }
            if (!server.data.has("startupAds")) {
                return sysError("10001", "no ad store");
            }
            List<Object> data = new ArrayList<>();
            for (JsonObject ad : records(server, "startupAds")) {
                if (!type.equals(ad.get("type").getAsString())) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", ad.get("id").getAsInt());
                item.put("title", ad.get("title").getAsString());
                item.put("adResources", Collections.singletonList(
                        Collections.singletonMap("url", server.url() + "/files/" + ad.get("image").getAsString())));
                data.add(item);
            }
            return ok(Collections.singletonMap("data", data));
        });
    }
}
