/*
 * Response type that declares no fields, so Gson fills nothing into it.
 */
package com.cynonex.weiju.evapi.resp.elevator;

public class ElevatorCallResp {
}
