/*
 * Binds BaseResponse's payload type to its own nested Domain. Domain carries a country code, an
 * int id, and the same saasAddress and weijuSDKAddress strings that ServerData holds. Its fields
 * have no annotations, so their JSON keys follow Gson's field naming policy.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;

public class XZJCountryDomainResp extends BaseResponse<XZJCountryDomainResp.Domain> {
    /**
     * Domain is a non-static inner class, so each instance refers to an enclosing
     * XZJCountryDomainResp, and plain code must create it as resp.new Domain().
     */
    public class Domain {
        private String countryCode;
        private int id;
        private String saasAddress;
        private String weijuSDKAddress;

        public String getCountryCode() {
            return countryCode;
        }

        public int getId() {
            return id;
        }

        public String getSaasAddress() {
            return saasAddress;
        }

        public String getWeijuSDKAddress() {
            return weijuSDKAddress;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSaasAddress(String saasAddress) {
            this.saasAddress = saasAddress;
        }

        public void setWeijuSDKAddress(String weijuSDKAddress) {
            this.weijuSDKAddress = weijuSDKAddress;
        }
    }
}
