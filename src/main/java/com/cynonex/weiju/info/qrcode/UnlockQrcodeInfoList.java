/*
 * Wraps a list of UnlockQrcodeInfo records; getList returns the held list itself.
 */
package com.cynonex.weiju.info.qrcode;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * UnlockQrcodeInfo列表
 */
public class UnlockQrcodeInfoList extends Info {
    private List<UnlockQrcodeInfo> list;

    public List<UnlockQrcodeInfo> getList() {
        return list;
    }
}
