/*
 * Stand-in server part: push registration. push/client/bind keeps, per signed-in user (the bearer
 * token), the phone's push token (aliDeviceId) with its brand and system version, in
 * store["pushBinds"], which is where the cloud would send that user's pushes.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PushApi {

    private PushApi() {
    }

    static void register(CloudServer server) {
        Map<String, JsonObject> binds = new ConcurrentHashMap<>();
        server.store.put("pushBinds", binds);
        server.on("api/push/client/bind", call -> {
            String user = call.token();
            if (user == null || user.isEmpty()) {
                return SaasApi.fail("WS_AUTH_1003", "not signed in");
            }
            String token = call.param("aliDeviceId");
            if (token == null || token.isEmpty() || call.param("brand") == null) {
                return SaasApi.fail("WS_SYS_2", "aliDeviceId and brand are required");
            }
            binds.put(user, call.json());
            return SaasApi.ok(null);
        });
    }
}
