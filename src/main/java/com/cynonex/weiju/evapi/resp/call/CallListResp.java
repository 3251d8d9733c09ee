/*
 * List response typed as DataListResp with CallListItem elements.
 */
package com.cynonex.weiju.evapi.resp.call;

import com.cynonex.weiju.evapi.resp.DataListResp;

public class CallListResp extends DataListResp<CallListItem> {
}
