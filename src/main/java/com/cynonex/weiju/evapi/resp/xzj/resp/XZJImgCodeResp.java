/*
 * Holds image captcha bytes; the getter and setter share the same array reference.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

/**
 * 图片验证码
 */
public class XZJImgCodeResp {

    private byte[] img;

    public byte[] getImg() {
        return img;
    }

    public void setImg(byte[] img) {
        this.img = img;
    }
}
