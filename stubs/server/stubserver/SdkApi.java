/*
 * Stand-in server part: the SDK API (paths under V1.0/) that the commands call.
 */
package stubserver;

final class SdkApi {

    private SdkApi() {
    }

    static void register(CloudServer server) {
    }
}
