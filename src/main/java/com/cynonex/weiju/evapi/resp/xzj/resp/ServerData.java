/*
 * Holds one server entry as four strings: a name, a code and the two addresses saasAddress and
 * weijuSDKAddress. The only constructor takes all four at once, so the class has no no-arg
 * constructor. The setters let each value be replaced afterwards. The class is Serializable, so
 * instances can go through Java object serialization.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import java.io.Serializable;

public class ServerData implements Serializable {
    private String name;
    private String code;
    private String saasAddress;
    private String weijuSDKAddress;

    public ServerData(String name, String code, String saasAddress, String weijuSDKAddress) {
        this.name = name;
        this.code = code;
        this.saasAddress = saasAddress;
        this.weijuSDKAddress = weijuSDKAddress;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSaasAddress() {
        return saasAddress;
    }

    public String getWeijuSDKAddress() {
        return weijuSDKAddress;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSaasAddress(String saasAddress) {
        this.saasAddress = saasAddress;
    }

    public void setWeijuSDKAddress(String weijuSDKAddress) {
        this.weijuSDKAddress = weijuSDKAddress;
    }
}
