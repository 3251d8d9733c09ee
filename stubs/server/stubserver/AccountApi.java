/*
 * Stand-in server part: account, codes and settings paths (register, login, SMS and picture codes, user info, password, log off, versions).
 */
package stubserver;

final class AccountApi {

    private AccountApi() {
    }

    static void register(CloudServer server) {
    }
}
