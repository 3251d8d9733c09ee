/*
 * Top-level login result that bundles several sections into one object: the account profile,
 * server settings, waves data, startup ad, apartment details, shop window list, two function lists
 * and app links. Gson fills each field from the JSON value under its SerializedName key, building
 * each nested type in turn, so one parse yields the whole tree. No field has a default. Any
 * section missing from the JSON therefore leaves its getter returning null, and callers must check
 * each one before use.
 */
package com.cynonex.weiju.evapi.resp.account;

import com.cynonex.weiju.evapi.resp.AdvertisementStartupResp;
import com.cynonex.weiju.evapi.resp.FunctionListResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.evapi.resp.shopwindow.ShopWindowResp;
import com.google.gson.annotations.SerializedName;

public class AccountXLoginResp {
    @SerializedName("account_info")
    private AccountDetailResp accountInfo;

    /**
     * Holds the sip, storage, push and cloud server sections, which are parsed together with the
     * rest of the login result.
     */
    @SerializedName("server_info")
    private ServerResp serverInfo;

    @SerializedName("waves")
    private WavesResp waves;

    @SerializedName("start_ad")
    private AdvertisementStartupResp startAd;

    @SerializedName("apartment_info")
    private ApartmentDetailResp apartmentInfo;

    @SerializedName("shopwindow_list")
    private ShopWindowResp shopWindowList;

    /**
     * discovery_funcs and lifemodules_funcs share the FunctionListResp type and are told apart
     * only by their JSON key.
     */
    @SerializedName("discovery_funcs")
    private FunctionListResp discoveryFuncs;

    /**
     * The key appmisc_list maps to a single AppMiscResp rather than a collection, so Gson expects
     * a JSON object here.
     */
    @SerializedName("appmisc_list")
    private AppMiscResp appMisc;

    @SerializedName("lifemodules_funcs")
    private FunctionListResp lifeFuncs;

    public FunctionListResp getLifeFuncs() {
        return lifeFuncs;
    }

    public void setLifeFuncs(FunctionListResp lifeFuncs) {
        this.lifeFuncs = lifeFuncs;
    }

    public AccountDetailResp getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountDetailResp accountInfo) {
        this.accountInfo = accountInfo;
    }

    public ServerResp getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerResp serverInfo) {
        this.serverInfo = serverInfo;
    }

    public WavesResp getWaves() {
        return waves;
    }

    public void setWaves(WavesResp waves) {
        this.waves = waves;
    }

    public ApartmentDetailResp getApartmentInfo() {
        return apartmentInfo;
    }

    public void setApartmentInfo(ApartmentDetailResp apartmentInfo) {
        this.apartmentInfo = apartmentInfo;
    }

    public ShopWindowResp getShopWindowList() {
        return shopWindowList;
    }

    public void setShopWindowList(ShopWindowResp shopWindowList) {
        this.shopWindowList = shopWindowList;
    }

    public FunctionListResp getDiscoveryFuncs() {
        return discoveryFuncs;
    }

    public void setDiscoveryFuncs(FunctionListResp discoveryFuncs) {
        this.discoveryFuncs = discoveryFuncs;
    }

    public AppMiscResp getAppMisc() {
        return appMisc;
    }

    public void setAppMisc(AppMiscResp appMisc) {
        this.appMisc = appMisc;
    }

    public AdvertisementStartupResp getStartAd() {
        return startAd;
    }

    public void setStartAd(AdvertisementStartupResp startAd) {
        this.startAd = startAd;
    }
}
