/*
 * Holds the resources of a startup ad; each AdResource exposes one image URL through getUrl.
 */
package com.cynonex.weiju.evapi.resp;

/**
 * 启动广告：广告的资源（图片地址）
 */
public class AdvertisementStartupBean {

    private AdResource[] adResources;

    public AdResource[] getAdResources() {
        return adResources;
    }

    public static class AdResource {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
