package com.cynonex.weiju.evapi.resp.invitation;

/**
 * 删除语音邀请码
 */
public class InvitationDeleteResp {
}
