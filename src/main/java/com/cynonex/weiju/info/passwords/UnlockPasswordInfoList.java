/*
 * Wraps a list of UnlockPasswordInfo records; getList returns the held list itself, uncopied.
 */
package com.cynonex.weiju.info.passwords;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * UnlockPasswordInfo列表
 */
public class UnlockPasswordInfoList extends Info {
    private List<UnlockPasswordInfo> list;

    public List<UnlockPasswordInfo> getList() {
        return list;
    }
}
