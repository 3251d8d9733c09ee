/*
 * Stand-in server part: push registration and VoIP paths.
 */
package stubserver;

final class PushApi {

    private PushApi() {
    }

    static void register(CloudServer server) {
    }
}
