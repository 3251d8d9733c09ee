/*
 * Empty response type for account calls whose body carries no fields.
 */
package com.cynonex.weiju.evapi.resp.account;

public class AccountEmptyResp {
}
