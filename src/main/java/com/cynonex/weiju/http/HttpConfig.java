/*
 * Holds the shared, package-visible settings for the HTTP layer: a request timeout, query-string
 * fragments, and endpoint URL templates that are each built by putting a path after a base server
 * address. The templates are static fields computed once at class load from the default base and
 * recomputed by initUrl. A new base therefore reaches only templates read after that call, and a
 * string copied out earlier keeps the old prefix. Paths containing %s are format templates, and
 * those ending in a slash expect an identifier to be appended.
 */
package com.cynonex.weiju.http;

/**
 * Http配置
 *
 */
public class HttpConfig {
    /**
     * Request timeout in milliseconds, 30 * 1000 = 30000, that is 30 seconds; HttpRequest applies
     * it to the chosen client on every request, so a change here affects later calls only.
     */
    static int timeoutMillis = 30 * 1000;
    /**
     * 服务器地址，默认为测试地址
     */
    private static String baseUrl = "http://sdk-server.example:8888/V1.0";
    /**
     * Only accessTokenParam begins with "?", so it comes first and each later fragment needs this
     * separator before it; for example url + "?access_token=" + t + "&" + "cursor=" + 0 + "&" +
     * "count=" + 20 gives url?access_token=t&cursor=0&count=20.
     */
    static String paramSeparator = "&";
    static String accessTokenParam = "?access_token=";
    static String cursorParam = "cursor=";
    static String countParam = "count=";
    /**
     * These two fragments carry the same key text, "cursor=" and "count=", as cursorParam and
     * countParam.
     */
    static String apartmentCursorParam = "cursor=";
    static String apartmentCountParam = "count=";
    static String typeParam = "type=";
    static String pageParam = "page=";
    static String sizeParam = "size=";
    static String startTimeParam = "start_time=";
    static String endTimeParam = "end_time=";

    // 接口地址，均以服务器地址为前缀
    static String accessTokenUrl = baseUrl + "/users/access_token";
    static String storageUrl = baseUrl + "/users/storage";
    static String codeBindUrl = baseUrl + "/apartments/code_bind";
    static String infoBindUrl = baseUrl + "/apartments/info_bind";
    /**
     * The %s marks the path segment after /apartments/; formatting with "42" gives
     * <base>/apartments/42.
     */
    static String apartmentUrl = baseUrl + "/apartments/%s";
    /**
     * Ends with a slash and holds no %s, so an identifier is appended directly rather than
     * formatted in.
     */
    static String apartmentsPathUrl = baseUrl + "/apartments/";
    static String apartmentListUrl = baseUrl + "/apartments";
    static String unlockWavesUrl = baseUrl + "/apartments/%s/unlocks/waves";
    /**
     * Same template text as unlockWavesUrl; both fields are assigned separately in initUrl, so a
     * path change has to be made to each of them in both places.
     */
    static String unlockWaveListUrl = baseUrl + "/apartments/%s/unlocks/waves";
    /**
     * Combines both styles: %s is filled by formatting and an identifier goes after the trailing
     * slash, e.g. "42" and "7" give <base>/apartments/42/unlocks/waves/7.
     */
    static String unlockWaveIdUrl = baseUrl + "/apartments/%s/unlocks/waves/";
    static String unlockWaveIdAltUrl = baseUrl + "/apartments/%s/unlocks/waves/";
    static String unlockCommandUrl = baseUrl + "/apartments/%s/unlocks/command";
    /**
     * Unlike unlockCommandUrl, this path has no apartment segment and needs no formatting.
     */
    static String unlockCommandGlobalUrl = baseUrl + "/unlocks/command";
    static String unlockCodeUrl = baseUrl + "/apartments/%s/unlocks/code";
    static String voipUrl = baseUrl + "/users/voip";
    static String monitorsUrl = baseUrl + "/apartments/%s/monitors";
    static String callsUrl = baseUrl + "/apartments/%s/calls";
    static String callIdUrl = baseUrl + "/apartments/%s/calls/";
    static String alarmsUrl = baseUrl + "/apartments/%s/alarms";
    static String alarmIdUrl = baseUrl + "/apartments/%s/alarms/";
    static String unlocksUrl = baseUrl + "/apartments/%s/unlocks";
    static String unlockIdUrl = baseUrl + "/apartments/%s/unlocks/";
    static String deploysUrl = baseUrl + "/apartments/%s/deploys";
    static String currentDeployUrl = baseUrl + "/apartments/%s/deploys/current";
    static String deploysAltUrl = baseUrl + "/apartments/%s/deploys";
    static String ipcsUrl = baseUrl + "/apartments/%s/ipcs";
    static String passwordsUrl = baseUrl + "/apartments/%s/unlocks/passwords";
    static String passwordIdUrl = baseUrl + "/apartments/%s/unlocks/passwords/";
    static String passwordsAltUrl = baseUrl + "/apartments/%s/unlocks/passwords";
    static String passwordIdAltUrl = baseUrl + "/apartments/%s/unlocks/passwords/";
    static String faceWaveUrl = baseUrl + "/apartments/%s/unlocks/face/wave";
    static String faceWaveAltUrl = baseUrl + "/apartments/%s/unlocks/face/wave";
    static String faceWaveAlt2Url = baseUrl + "/apartments/%s/unlocks/face/wave";
    static String elevatorIdUrl = baseUrl + "/apartments/%s/elevators/";
    /**
     * Has no %s and no apartment segment, unlike elevatorsApartmentUrl below.
     */
    static String elevatorsUrl = baseUrl + "/elevators";
    static String elevatorsApartmentUrl = baseUrl + "/apartments/%s/elevators";
    static String elevatorIdAltUrl = baseUrl + "/apartments/%s/elevators/";
    /**
     * Takes two %s values in order, the first after /apartments/ and the second after /elevators/;
     * formatting with "42" and "3" gives <base>/apartments/42/elevators/3/floor.
     */
    static String elevatorFloorUrl = baseUrl + "/apartments/%s/elevators/%s/floor";
    static String appliancesUrl = baseUrl + "/apartments/%s/appliances";
    static String applianceIdUrl = baseUrl + "/apartments/%s/appliances/";
    static String applianceIdAltUrl = baseUrl + "/apartments/%s/appliances/";
    static String applianceIdAlt2Url = baseUrl + "/apartments/%s/appliances/";
    static String bluetoothUrl = baseUrl + "/apartments/%s/unlocks/bluetooth";
    static String bluetoothAltUrl = baseUrl + "/apartments/%s/unlocks/bluetooth";
    static String bluetoothAlt2Url = baseUrl + "/apartments/%s/unlocks/bluetooth";
    static String qrcodeUrl = baseUrl + "/apartments/%s/unlocks/qrcode";
    static String qrcodeIdUrl = baseUrl + "/apartments/%s/unlocks/qrcode/";
    static String qrcodeAltUrl = baseUrl + "/apartments/%s/unlocks/qrcode";
    static String qrcodeIdAltUrl = baseUrl + "/apartments/%s/unlocks/qrcode/";
    static String faceUrl = baseUrl + "/apartments/%s/unlocks/face";
    static String faceAltUrl = baseUrl + "/apartments/%s/unlocks/face";
    static String faceAlt2Url = baseUrl + "/apartments/%s/unlocks/face";
    static String faceAlt3Url = baseUrl + "/apartments/%s/unlocks/face";

    /**
     * Public constants "code" and "info", the same words that begin the code_bind and info_bind
     * paths.
     */
    public static String codeType = "code";
    public static String infoType = "info";

    /**
     * Replaces the base server address and rebuilds every template from it. The list here mirrors
     * the field initializers above, so a template added or changed in one place has to be added or
     * changed in the other, or it keeps the default base after this call.
     */
    public static void initUrl(String url){
        // An empty string leaves the base and all templates untouched, and a null url throws
        // NullPointerException because isEmpty is called on it. The base is used exactly as given,
        // so one ending in "/" yields paths like <base>//users/voip.
        if(url.isEmpty())return;
        // Assigned first because every template assignment below reads the new value.
        baseUrl = url;
        // 按新的服务器地址重新生成所有接口地址
        accessTokenUrl = baseUrl + "/users/access_token";
        storageUrl = baseUrl + "/users/storage";
        codeBindUrl = baseUrl + "/apartments/code_bind";
        infoBindUrl = baseUrl + "/apartments/info_bind";
        apartmentUrl = baseUrl + "/apartments/%s";
        apartmentsPathUrl = baseUrl + "/apartments/";
        apartmentListUrl = baseUrl + "/apartments";
        unlockWavesUrl = baseUrl + "/apartments/%s/unlocks/waves";
        unlockWaveListUrl = baseUrl + "/apartments/%s/unlocks/waves";
        unlockWaveIdUrl = baseUrl + "/apartments/%s/unlocks/waves/";
        unlockWaveIdAltUrl = baseUrl + "/apartments/%s/unlocks/waves/";
        unlockCommandUrl = baseUrl + "/apartments/%s/unlocks/command";
        unlockCommandGlobalUrl = baseUrl + "/unlocks/command";
        unlockCodeUrl = baseUrl + "/apartments/%s/unlocks/code";
        voipUrl = baseUrl + "/users/voip";
        monitorsUrl = baseUrl + "/apartments/%s/monitors";
        callsUrl = baseUrl + "/apartments/%s/calls";
        callIdUrl = baseUrl + "/apartments/%s/calls/";
        alarmsUrl = baseUrl + "/apartments/%s/alarms";
        alarmIdUrl = baseUrl + "/apartments/%s/alarms/";
        unlocksUrl = baseUrl + "/apartments/%s/unlocks";
        unlockIdUrl = baseUrl + "/apartments/%s/unlocks/";
        deploysUrl = baseUrl + "/apartments/%s/deploys";
        currentDeployUrl = baseUrl + "/apartments/%s/deploys/current";
        deploysAltUrl = baseUrl + "/apartments/%s/deploys";
        ipcsUrl = baseUrl + "/apartments/%s/ipcs";
        passwordsUrl = baseUrl + "/apartments/%s/unlocks/passwords";
        passwordIdUrl = baseUrl + "/apartments/%s/unlocks/passwords/";
        passwordsAltUrl = baseUrl + "/apartments/%s/unlocks/passwords";
        passwordIdAltUrl = baseUrl + "/apartments/%s/unlocks/passwords/";
        faceWaveUrl = baseUrl + "/apartments/%s/unlocks/face/wave";
        faceWaveAltUrl = baseUrl + "/apartments/%s/unlocks/face/wave";
        faceWaveAlt2Url = baseUrl + "/apartments/%s/unlocks/face/wave";
        elevatorIdUrl = baseUrl + "/apartments/%s/elevators/";
        elevatorsUrl = baseUrl + "/elevators";
        elevatorsApartmentUrl = baseUrl + "/apartments/%s/elevators";
        elevatorIdAltUrl = baseUrl + "/apartments/%s/elevators/";
        elevatorFloorUrl = baseUrl + "/apartments/%s/elevators/%s/floor";
        appliancesUrl = baseUrl + "/apartments/%s/appliances";
        applianceIdUrl = baseUrl + "/apartments/%s/appliances/";
        applianceIdAltUrl = baseUrl + "/apartments/%s/appliances/";
        applianceIdAlt2Url = baseUrl + "/apartments/%s/appliances/";
        bluetoothUrl = baseUrl + "/apartments/%s/unlocks/bluetooth";
        bluetoothAltUrl = baseUrl + "/apartments/%s/unlocks/bluetooth";
        bluetoothAlt2Url = baseUrl + "/apartments/%s/unlocks/bluetooth";
        qrcodeUrl = baseUrl + "/apartments/%s/unlocks/qrcode";
        qrcodeIdUrl = baseUrl + "/apartments/%s/unlocks/qrcode/";
        qrcodeAltUrl = baseUrl + "/apartments/%s/unlocks/qrcode";
        qrcodeIdAltUrl = baseUrl + "/apartments/%s/unlocks/qrcode/";
        faceUrl = baseUrl + "/apartments/%s/unlocks/face";
        faceAltUrl = baseUrl + "/apartments/%s/unlocks/face";
        faceAlt2Url = baseUrl + "/apartments/%s/unlocks/face";
        faceAlt3Url = baseUrl + "/apartments/%s/unlocks/face";
    }
}
