/*
 * Stand-in server part: apartments, family, invitations and the security records paths.
 */
package stubserver;

final class HomeApi {

    private HomeApi() {
    }

    static void register(CloudServer server) {
    }
}
