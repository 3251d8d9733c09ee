package com.cynonex.weiju.info.apartment;

import com.cynonex.weiju.info.InfoList;

/**
 * ApartmentInfo列表
 */
public class ApartmentInfoList extends InfoList<ApartmentInfo> {
}
