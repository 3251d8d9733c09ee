/*
 * Stand-in server part: photo square, family album and upload paths.
 */
package stubserver;

final class PhotoApi {

    private PhotoApi() {
    }

    static void register(CloudServer server) {
    }
}
