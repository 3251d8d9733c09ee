/*
 * Stand-in server part: account, codes and settings paths (register, login, SMS and picture codes, user info, password, log off, versions).
 * Accounts are kept with the password as the app hashed it; each picture code and SMS code is made per
 * request and kept (store keys "account.picCode" and "account.smsCodes", so a run can read them), and a
 * wrong code, password or token is refused with the WS_* codes the app's ErrorUtils knows.
 * It also answers the app config the login chain loads (the SDK vendor keys of the data file and this
 * server as the OSS endpoint) and stands in for that OSS bucket: a portrait PUT with the config's access
 * key is kept and served back by GET.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class AccountApi {

    /** One registered account. */
    static final class Account {
        String phone;
        String password;
        String nick;
        String avatar = "";
        int gender;
        String openId;
    }

    private final CloudServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> picCodes = ConcurrentHashMap.newKeySet();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, CloudServer.Reply> objects = new ConcurrentHashMap<>();

    static final String OSS_BUCKET = "weiju-public";
    static final String OSS_ACCESS_KEY = "oss-access-key";

    private AccountApi(CloudServer server) {
        this.server = server;
        server.store.put("account.smsCodes", smsCodes);
    }

    static void register(CloudServer server) {
        AccountApi api = new AccountApi(server);
        server.on("api/custom/verify/getPic", api::picture);
        server.on("api/role/base/sendVerifyCode", api::sendSms);
        server.on("api/role/user/register", api::register);
        server.on("api/role/user/login", api::login);
        server.on("api/role/user/loginSms", api::loginSms);
        server.on("api/role/base/forgetPassword", api::forgetPassword);
        server.on("api/role/base/updatePassword", api::updatePassword);
        server.on("api/role/base/improveUserInfo", api::improveUserInfo);
        server.on("api/role/base/getUserInfo", call -> {
            Account account = api.byToken(call);
            return account == null ? tokenError() : SaasApi.ok(bean(account));
        });
        server.on("api/role/user/delete", api::delete);
        server.on("api/account/verifypwd", api::verifyPassword);
        server.on("api/basic/countries/getList", call -> {
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("list", SaasApi.records(server, "countries"));
            return SaasApi.ok(list);
        });
        server.on("api/basic/domain/getDetail", api::domain);
        server.on("api/version/app/androidUpdate", api::version);
        server.on("api/appInfo/weiju2/androidInfo", api::appConfig);
        server.onPrefix(OSS_BUCKET + "/", api::ossObject);
        for (JsonObject v : SaasApi.records(server, "versions")) {
            server.on("files/" + v.get("file").getAsString(), call -> apk(v));
        }
    }

    /** A new picture code of the asked length, drawn on a PNG of the asked size. */
    private Object picture(CloudServer.Call call) throws Exception {
        int width = intParam(call, "width", 100);
        int height = intParam(call, "height", 40);
        String code = digits(intParam(call, "len", 4));
        picCodes.add(code);
        server.store.put("account.picCode", code);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x1a237e));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, height * 3 / 4));
        g.drawString(code, width / 10, height * 3 / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new CloudServer.Reply(200, "image/png", out.toByteArray());
    }

    /** Type 0 is for a new account (register), so its phone must be free. The picture code is used up. */
    private Object sendSms(CloudServer.Call call) {
        String phone = call.param("phone");
        if (empty(phone)) {
            return SaasApi.fail("WS_SYS_2", "phone is required");
        }
        String picCode = call.param("code");
        if (empty(picCode) || !picCodes.remove(picCode)) {
            return SaasApi.fail("WS_PRIVATE_0062", "picture code is wrong");
        }
        if ("0".equals(call.param("type")) && accounts.containsKey(phone)) {
            return SaasApi.fail("WS_AUTH_1005", "account exists");
        }
        smsCodes.put(phone, digits(6));
        return SaasApi.ok(null);
    }

    private Object register(CloudServer.Call call) {
        String phone = call.param("phone");
        String password = call.param("password");
        if (empty(phone) || empty(password)) {
            return SaasApi.fail("WS_SYS_2", "phone and password are required");
        }
        if (accounts.containsKey(phone)) {
            return SaasApi.fail("WS_AUTH_1005", "account exists");
        }
        Object wrong = useSmsCode(phone, call.param("verifyCode"));
        if (wrong != null) {
            return wrong;
        }
        Account account = new Account();
        account.phone = phone;
        account.password = password;
        account.nick = phone;
        account.openId = String.valueOf(10000 + accounts.size());
        accounts.put(phone, account);
        return loggedIn(account);
    }

    /** By password, or (no password) by the token the app already holds. */
    private Object login(CloudServer.Call call) {
        String password = call.param("password");
        if (empty(password)) {
            Account account = byToken(call);
            return account == null ? tokenError() : loggedIn(account);
        }
        Account account = accounts.get(String.valueOf(call.param("phone")));
        if (account == null) {
            return SaasApi.fail("WS_AUTH_1002", "no such account");
        }
        if (!account.password.equals(password)) {
            return SaasApi.fail("WS_AUTH_1003", "password is wrong");
        }
        return loggedIn(account);
    }

    private Object loginSms(CloudServer.Call call) {
        Account account = accounts.get(String.valueOf(call.param("phone")));
        if (account == null) {
            return SaasApi.fail("WS_AUTH_1007", "account does not exist");
        }
        Object wrong = useSmsCode(account.phone, call.param("verifyCode"));
        return wrong != null ? wrong : loggedIn(account);
    }

    private Object forgetPassword(CloudServer.Call call) {
        Account account = accounts.get(String.valueOf(call.param("phone")));
        if (account == null) {
            return SaasApi.fail("WS_AUTH_1007", "account does not exist");
        }
        if (empty(call.param("password"))) {
            return SaasApi.fail("WS_SYS_2", "password is required");
        }
        Object wrong = useSmsCode(account.phone, call.param("verifyCode"));
        if (wrong != null) {
            return wrong;
        }
        account.password = call.param("password");
        return SaasApi.ok(null);
    }

    private Object updatePassword(CloudServer.Call call) {
        Account account = byToken(call);
        if (account == null) {
            return tokenError();
        }
        if (!account.password.equals(call.param("oldPassword"))) {
            return SaasApi.fail("WS_AUTH_1003", "password is wrong");
        }
        if (empty(call.param("newPassword"))) {
            return SaasApi.fail("WS_SYS_2", "newPassword is required");
        }
        account.password = call.param("newPassword");
        return SaasApi.ok(null);
    }

    private Object improveUserInfo(CloudServer.Call call) {
        Account account = byToken(call);
        if (account == null) {
            return tokenError();
        }
        if (call.param("nick") != null) {
            if (call.param("nick").trim().isEmpty()) {
                return SaasApi.fail("WS_SYS_2", "nick is empty");
            }
            account.nick = call.param("nick");
        }
        if (call.param("headUrl") != null) {
            account.avatar = call.param("headUrl");
        }
        String phone = call.param("phone");
        if (phone != null && !phone.equals(account.phone)) {
            if (accounts.containsKey(phone)) {
                return SaasApi.fail("WS_AUTH_1005", "account exists");
            }
            Object wrong = useSmsCode(phone, call.param("verifyCode"));
            if (wrong != null) {
                return wrong;
            }
            accounts.remove(account.phone);
            tokens.replaceAll((token, owner) -> owner.equals(account.phone) ? phone : owner);
            account.phone = phone;
            accounts.put(phone, account);
        }
        return SaasApi.ok(bean(account));
    }

    /** The classic password check (before a phone change): verifypwd_ret 1 when right, 0 when wrong. */
    private Object verifyPassword(CloudServer.Call call) {
        Account account = byToken(call);
        if (account == null) {
            return SaasApi.sysError("1", "token is not valid");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        boolean right = account.phone.equals(call.param("phone")) && account.password.equals(call.param("password"));
        reply.put("verifypwd_ret", right ? 1 : 0);
        return reply;
    }

    /** Log off: the account and its tokens go, once the SMS code sent for it is given. */
    private Object delete(CloudServer.Call call) {
        Account account = byToken(call);
        if (account == null) {
            return tokenError();
        }
        Object wrong = useSmsCode(account.phone, call.param("verifyCode"));
        if (wrong != null) {
            return wrong;
        }
        accounts.remove(account.phone);
        tokens.values().removeIf(account.phone::equals);
        return SaasApi.ok(null);
    }

    /** The addresses of a country's servers: this server serves every country of the data file. */
    private Object domain(CloudServer.Call call) {
        String code = call.param("countryCode");
        for (JsonObject country : SaasApi.records(server, "countries")) {
            if (country.get("code").getAsString().equals(code)) {
                Map<String, Object> domain = new LinkedHashMap<>();
                domain.put("countryCode", code);
                domain.put("id", country.get("id").getAsInt());
                domain.put("saasAddress", server.url());
                domain.put("weijuSDKAddress", server.url());
                return SaasApi.ok(domain);
            }
        }
        return SaasApi.fail("WS_SYS_2", "no such country: " + code);
    }

    /** The newest version of the data file when it is newer than the app's, else "already the latest". */
    private Object version(CloudServer.Call call) {
        int current = intParam(call, "versionCode", 0);
        JsonObject newest = null;
        for (JsonObject v : SaasApi.records(server, "versions")) {
            if (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                newest = v;
            }
        }
        if (newest == null || newest.get("versionCode").getAsInt() <= current) {
            return SaasApi.fail("WS_VERSION_11023", "already the latest version");
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("versionCode", newest.get("versionCode").getAsInt());
        bean.put("versionName", newest.get("versionName").getAsString());
        bean.put("url", server.url() + "/files/" + newest.get("file").getAsString());
        bean.put("notes", newest.get("notes").getAsString());
        bean.put("forceUpdate", newest.get("forceUpdate").getAsBoolean());
        return SaasApi.ok(bean);
    }

    /** The app config: the SDK client of the data file as vendor keys, and this server as the OSS bucket host. */
    private Object appConfig(CloudServer.Call call) {
        if (byToken(call) == null) {
            return tokenError();
        }
        Map<String, Object> config = new LinkedHashMap<>();
        JsonObject client = server.data.getAsJsonObject("sdk").getAsJsonArray("clients").get(0).getAsJsonObject();
        Map<String, Object> deviceInfo = new LinkedHashMap<>();
        deviceInfo.put("vendorId", client.get("client_id").getAsString());
        deviceInfo.put("vendorKey", client.get("client_secret").getAsString());
        config.put("deviceInfo", deviceInfo);
        Map<String, Object> oss = new LinkedHashMap<>();
        oss.put("accessKey", OSS_ACCESS_KEY);
        oss.put("accessSecret", "oss-access-secret");
        oss.put("publicBucketName", OSS_BUCKET);
        oss.put("secretBucketName", OSS_BUCKET);
        oss.put("endPoint", server.url());
        config.put("oss", oss);
        config.put("qiniu", PhotoApi.qiniuConfig(server));
        return SaasApi.ok(config);
    }

    /** OSS objects, path style (bucket/key): PUT with the config's access key keeps the bytes, GET serves them. */
    private Object ossObject(CloudServer.Call call) {
        if ("PUT".equals(call.method)) {
            String auth = call.header("Authorization");
            // Only the prefix with the access key is checked and the signature after the colon is
            // not, unlike OSS, which verifies it and refuses a mismatch with 403.
            if (auth == null || !auth.startsWith("OSS " + OSS_ACCESS_KEY + ":")) {
                return new CloudServer.Reply(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
            }
            String type = call.header("Content-Type");
            objects.put(call.path, new CloudServer.Reply(200, type == null ? "application/octet-stream" : type, call.rawBody));
            return new CloudServer.Reply(200, "application/xml", new byte[0]);
        }
        return objects.get(call.path);
    }

    /** The package of a version: a zip whose one entry names the version. */
    private static Object apk(JsonObject version) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version.get("versionCode") + " " + version.get("versionName").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
        }
        return new CloudServer.Reply(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    /** Null when the code is the one last sent to this phone (it is used up), else the failure. */
    private Object useSmsCode(String phone, String code) {
        if (empty(code) || !code.equals(smsCodes.get(phone))) {
            return SaasApi.fail("WS_AUTH_1008", "verification code is wrong");
        }
        smsCodes.remove(phone);
        return null;
    }

    private Object loggedIn(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.phone);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", token);
        result.put("userInfo", bean(account));
        return SaasApi.ok(result);
    }

    private Account byToken(CloudServer.Call call) {
        String token = call.token();
        String phone = token == null ? null : tokens.get(token);
        return phone == null ? null : accounts.get(phone);
    }

    private static Object tokenError() {
        return SaasApi.fail("WS_PRIVATE_0006", "token is not valid");
    }

    private static Map<String, Object> bean(Account account) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("nick", account.nick);
        bean.put("phoneNum", account.phone);
        bean.put("avatar", account.avatar);
        bean.put("gender", account.gender);
        bean.put("openId", account.openId);
        return bean;
    }

    private String digits(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private static int intParam(CloudServer.Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
