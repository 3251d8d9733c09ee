/*
 * List response whose elements are BulletinSupportListItem, built on DataListResp.
 */
package com.cynonex.weiju.evapi.resp.bulletin;

import com.cynonex.weiju.evapi.resp.DataListResp;

public class BulletinSupportListResp extends DataListResp<BulletinSupportListItem> {
}
