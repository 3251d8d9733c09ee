/*
 * Builds the request that submits a repair; the constructor adds the required type and phone
 * number, optional setters add the address, description and pictures, and the response is read as
 * RepairRecordResp.
 */
package com.cynonex.weiju.evapi.request.repair;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairRecordResp;

import java.util.List;

import org.json.JSONArray;

public class RepairSubmitRequest extends XZJEvApiBaseRequest<RepairRecordResp> {
    public RepairSubmitRequest(int repairType, String tel) {
        addParam(EvApiRequestKey.REPAIR_TYPE, String.valueOf(repairType));
        addParam(EvApiRequestKey.REPAIR_PHONE, tel);
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.REPAIR_SUBMIT;
    }

    @Override
    protected Class<RepairRecordResp> getRespClass() {
        return RepairRecordResp.class;
    }

    /**
     * Each setter must be called before the request is sent for its value to be included.
     */
    public void setRepairAddr(String repairAddr) {
        addParam(EvApiRequestKey.REPAIR_ADDR,repairAddr);
    }

    public void setRepairDesc(String repairDesc) {
        // The description is stored under the type-detail key, not a separate description key.
        addParam(EvApiRequestKey.REPAIR_TYPE_DETAIL,repairDesc);
    }

    /**
     * A null list still adds the key, with an empty array; otherwise the entries are copied in
     * order, so ["a", "b"] becomes a two-element array.
     */
    public void setRepairPics(List<String> picsList) {
        JSONArray picsArray = new JSONArray();

        if (picsList != null) {
            for (String pic : picsList) {
                picsArray.put(pic);
            }
        }

        addParam(EvApiRequestKey.REPAIR_PICS,picsArray);
    }
}
