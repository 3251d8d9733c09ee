/*
 * Groups four server sections of the login result: sip, storage, push and cloud. Gson maps each
 * one from the key named in its annotation into its own response type. The fields have no
 * defaults, so an absent section reads back as null.
 */
package com.cynonex.weiju.evapi.resp.account;

import com.google.gson.annotations.SerializedName;

public class ServerResp {
    @SerializedName("sip")
    private ServerSipResp serverSip;

    @SerializedName("storage")
    private ServerStorageResp serverStorage;

    /**
     * Filled by Gson reflection directly from the push object, so ServerPushResp.create is not
     * called on this path.
     */
    @SerializedName("push")
    private ServerPushResp serverPush;

    @SerializedName("cloud")
    private ServerCloudResp serverCloud;

    public ServerSipResp getServerSip() {
        return serverSip;
    }

    public void setServerSip(ServerSipResp serverSip) {
        this.serverSip = serverSip;
    }

    public ServerStorageResp getServerStorage() {
        return serverStorage;
    }

    public void setServerStorage(ServerStorageResp serverStorage) {
        this.serverStorage = serverStorage;
    }


    public ServerPushResp getServerPush() {
        return serverPush;
    }

    public void setServerPush(ServerPushResp serverPush) {
        this.serverPush = serverPush;
    }

    public ServerCloudResp getServerCloud() {
        return serverCloud;
    }

    public void setServerCloud(ServerCloudResp serverCloud) {
        this.serverCloud = serverCloud;
    }
}
