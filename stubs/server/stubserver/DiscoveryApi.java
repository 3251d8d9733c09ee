/*
 * Stand-in server part: discovery paths (features, passes, QR codes, passwords, elevators, appliances, Tmall Elf).
 */
package stubserver;

final class DiscoveryApi {

    private DiscoveryApi() {
    }

    static void register(CloudServer server) {
    }
}
