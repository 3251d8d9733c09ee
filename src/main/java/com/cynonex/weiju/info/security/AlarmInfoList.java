package com.cynonex.weiju.info.security;

import com.cynonex.weiju.info.InfoList;

/**
 * AlarmInfo列表
 */
public class AlarmInfoList extends InfoList<AlarmInfo> {
}
