package com.cynonex.weiju.evapi.resp.photo;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * <p>
 * 我的相框返回，字段使用DataListResp的字段
 */

public class PhotoRecordListResp extends DataListResp<PhotoRecordListItem>
{

}
