/*
 * Models an app configuration reply as a tree of nested objects. The top-level bean holds the
 * deviceInfo, push, qiniu, umeng, share and oss sections, and Push and Share in turn group further
 * per-channel objects. Gson's @SerializedName ties most fields to their JSON keys, several of
 * which differ from the field names. Every class here only stores values; nothing is checked or
 * derived.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

import com.google.gson.annotations.SerializedName;

public class AppConfigBean {
    /**
     * The annotation pins key deviceInfo even if the Gson instance's naming policy would otherwise
     * rename the field.
     */
    @SerializedName("deviceInfo")
    private DeviceInfo deviceInfo;
    @SerializedName("push")
    private Push push;
    /**
     * Key "qiniu" fills field qiNiu, whose accessors are getQiNiu and setQiNiu.
     */
    @SerializedName("qiniu")
    private QiNiu qiNiu;
    @SerializedName("umeng")
    private UMeng umeng;
    @SerializedName("share")
    private Share share;

    private Oss oss;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public Oss getOss() {
        return oss;
    }

    public Push getPush() {
        return push;
    }

    public QiNiu getQiNiu() {
        return qiNiu;
    }

    public Share getShare() {
        return share;
    }

    public UMeng getUmeng() {
        return umeng;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOss(Oss oss) {
        this.oss = oss;
    }

    public void setPush(Push push) {
        this.push = push;
    }

    public void setQiNiu(QiNiu qiNiu) {
        this.qiNiu = qiNiu;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setUmeng(UMeng umeng) {
        this.umeng = umeng;
    }

    /**
     * DeviceInfo and every other nested class here are non-static inner classes. Each instance
     * refers to an enclosing AppConfigBean, so plain code must create one as bean.new
     * DeviceInfo().
     */
    public class DeviceInfo {
        @SerializedName("vendorId")
        private String vendorId;
        @SerializedName("vendorKey")
        private String vendorKey;

        public String getVendorId() {
            return vendorId;
        }

        public String getVendorKey() {
            return vendorKey;
        }

        public void setVendorId(String vendorId) {
            this.vendorId = vendorId;
        }

        public void setVendorKey(String vendorKey) {
            this.vendorKey = vendorKey;
        }
    }

    /**
     * MiPush is the only nested class with public fields, so appId and appKey can be read or
     * written directly as well as through the accessors.
     */
    public class MiPush {
        @SerializedName("appId")
        public String appId;
        @SerializedName("appKey")
        public String appKey;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }
    }

    /**
     * HwPush has no accessors and its fields are private, so they are reachable only from code
     * inside AppConfigBean or by reflection; key appKey lands in field appkey.
     */
    public class HwPush {
        @SerializedName("appId")
        private String appId;
        @SerializedName("appKey")
        private String appkey;
    }

    /**
     * Key clientPort fills field port, which getPort reads, while serverPort keeps its name. The
     * numeric fields are ints, so a missing key leaves 0.
     */
    public class DdPush {
        @SerializedName("appId")
        private int appid;
        @SerializedName("domain")
        private String domain;
        @SerializedName("clientPort")
        private int port;
        @SerializedName("serverPort")
        private int serverPort;
        @SerializedName("version")
        private int version;

        public int getAppid() {
            return appid;
        }

        public String getDomain() {
            return domain;
        }

        public int getPort() {
            return port;
        }

        public int getServerPort() {
            return serverPort;
        }

        public int getVersion() {
            return version;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setServerPort(int serverPort) {
            this.serverPort = serverPort;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * All five values, including zone, are kept as raw strings with no parsing.
     */
    public class QiNiu {
        @SerializedName("accessKey")
        private String accessKey;
        @SerializedName("secretKey")
        private String secretKey;
        @SerializedName("bucketName")
        private String bucketName;
        @SerializedName("domain")
        private String domain;
        @SerializedName("zone")
        private String zone;

        public String getAccessKey() {
            return accessKey;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getDomain() {
            return domain;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getZone() {
            return zone;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }
    }

    /**
     * QQShare and WXShare have the same shape: a single appId read from key appId.
     */
    public class QQShare {
        @SerializedName("appId")
        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    /**
     * UMeng declares no accessors, so its appKey is reachable only from code inside AppConfigBean
     * or by reflection.
     */
    public class UMeng {
        @SerializedName("appKey")
        private String appKey;

    }

    /**
     * Groups the three push sections. Key ddPush fills field ddpush, so its accessors are
     * getDdpush and setDdpush rather than getDdPush.
     */
    public class Push {
        @SerializedName("hwPush")
        private HwPush hwPush;
        @SerializedName("miPush")
        private MiPush miPush;
        @SerializedName("ddPush")
        private DdPush ddpush;

        public DdPush getDdpush() {
            return ddpush;
        }

        public HwPush getHwPush() {
            return hwPush;
        }

        public MiPush getMiPush() {
            return miPush;
        }

        public void setDdpush(DdPush ddpush) {
            this.ddpush = ddpush;
        }

        public void setHwPush(HwPush hwPush) {
            this.hwPush = hwPush;
        }

        public void setMiPush(MiPush miPush) {
            this.miPush = miPush;
        }
    }

    /**
     * Keys "qq" and "weixin" fill fields qqShare and wxShare, so the accessor names follow the
     * fields, not the keys.
     */
    public class Share {
        @SerializedName("qq")
        private QQShare qqShare;
        @SerializedName("weixin")
        private WXShare wxShare;

        public QQShare getQqShare() {
            return qqShare;
        }

        public WXShare getWxShare() {
            return wxShare;
        }

        public void setQqShare(QQShare qqShare) {
            this.qqShare = qqShare;
        }

        public void setWxShare(WXShare wxShare) {
            this.wxShare = wxShare;
        }
    }

    public class WXShare {
        @SerializedName("appId")
        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    /**
     * The Oss fields also carry no annotations, so keys such as endPoint and secretBucketName
     * follow the same naming policy as the oss field.
     */
    public class Oss {
        private String accessKey;
        private String accessSecret;
        private String publicBucketName;
        private String secretBucketName;
        private String endPoint;

        public String getAccessKey() {
            return accessKey;
        }

        public String getAccessSecret() {
            return accessSecret;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getPublicBucketName() {
            return publicBucketName;
        }

        public String getSecretBucketName() {
            return secretBucketName;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setAccessSecret(String accessSecret) {
            this.accessSecret = accessSecret;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }

        public void setPublicBucketName(String publicBucketName) {
            this.publicBucketName = publicBucketName;
        }

        public void setSecretBucketName(String secretBucketName) {
            this.secretBucketName = secretBucketName;
        }
    }
}
