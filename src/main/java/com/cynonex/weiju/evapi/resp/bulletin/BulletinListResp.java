/*
 * Bulletin list response, a DataListResp typed with BulletinListItem elements.
 */
package com.cynonex.weiju.evapi.resp.bulletin;

import com.cynonex.weiju.evapi.resp.DataListResp;

public class BulletinListResp extends DataListResp<BulletinListItem> {
}
