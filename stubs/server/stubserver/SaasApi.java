/*
 * Stand-in server part: the "saas" API (paths under api/) that the evapi requests call.
 */
package stubserver;

final class SaasApi {

    private SaasApi() {
    }

    static void register(CloudServer server) {
    }
}
