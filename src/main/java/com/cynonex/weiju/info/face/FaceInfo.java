/*
 * Carries a list of URL strings; getUrl_list returns that list itself, uncopied.
 */
package com.cynonex.weiju.info.face;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * 人脸信息
 */
public class FaceInfo extends Info {
    private List<String> url_list;

    public List<String> getUrl_list() {
        return url_list;
    }
}
