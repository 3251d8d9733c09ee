package com.cynonex.weiju.evapi.resp.invitation;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * 获取语音邀请码列表
 */
public class InvitationListResp extends DataListResp<InvitationListItem> {
}
