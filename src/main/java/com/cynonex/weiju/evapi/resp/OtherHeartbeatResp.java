/*
 * Empty response type for a heartbeat call; it carries no fields.
 */
package com.cynonex.weiju.evapi.resp;

public class OtherHeartbeatResp {
}
