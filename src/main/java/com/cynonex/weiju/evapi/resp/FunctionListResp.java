/*
 * Parses saved JSON into a reply whose result is a list of function entries.
 */
package com.cynonex.weiju.evapi.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * 功能列表（发现、生活），每项以编号 sn 区分
 */
public class FunctionListResp extends BaseResponse<List<FunctionListResp.function>> {

    /**
     * 由保存的返回体解析，无法解析时返回 null
     */
    public static FunctionListResp create(String jsonString) {
        try {
            // Gson resolves the type variable of BaseResponse through this subclass, so result is
            // filled as a List of function objects; only JsonParseException and its subclasses are
            // turned into null.
            return new Gson().fromJson(jsonString, FunctionListResp.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static class function {
        private int sn;

        public int getSn() {
            return sn;
        }
    }
}
