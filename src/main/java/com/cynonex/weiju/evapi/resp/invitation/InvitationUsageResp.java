package com.cynonex.weiju.evapi.resp.invitation;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * List response whose elements are InvitationUsageListItem entries.
 */
public class InvitationUsageResp extends DataListResp<InvitationUsageListItem> {
}
