/*
 * Gson model for a record list fetched by account: it adds two totals, the media resource count
 * from res_cnt and the like count from supports_cnt, to the paged list fields it inherits.
 */
package com.cynonex.weiju.evapi.resp.photo;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 通过用户id取记录
 */

public class PhotoRecordListByAccountResp extends PhotoRecordListResp
{
    @SerializedName("res_cnt")
    private int resCount;	//媒体资源总数

    @SerializedName("supports_cnt")
    private int supportsCount;	//点赞总数

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public int getSupportsCount() {
        return supportsCount;
    }

    public void setSupportsCount(int supportsCount) {
        this.supportsCount = supportsCount;
    }
}
