/*
 * Computes the request signature for the cloud API from a stored auth type and secret. The base
 * request calls getAuthSign with the account key, a timestamp in seconds and the session token.
 * The sign is built from two chained truncated MD5 hashes, then a three-digit hex checksum of that
 * hash, then one hex digit for the auth type. AUTH_TYPE_NONE or an empty secret gives an empty
 * sign, and the caller then leaves the sign parameters out.
 */
package com.cynonex.weiju.evapi;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class EvApiAuth {

    /**
     * Uppercase lookup table, used both for the MD5 hex text and for the trailing auth-type digit.
     */
    private final char[]    hexDigits                   = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
            'F' };

    /**
     * For a 16-char uppercase hex input the byte sum lies between 16*48=768 (0x300) and 16*70=1120
     * (0x460), so three digits always fit.
     */
    private final int       SIGN_SUM_LENGTH             = 3;
    
    private int             mAuthType                   = AUTH_TYPE_NONE;
    private String          mSignValue                  = "";

    /*===========================================
     * api默认认证的密码
     ===========================================*/
    public static final String AUTH_VENDOR_PUBLIC_PWD = "VENDOR_PUBLIC_PASSWORD";
    
    /*===========================================
     * 认证类型
     ===========================================*/
    /**
     * 认证类型:无密码认证
     */
    public static final int AUTH_TYPE_NONE = 0;
    
    /**
     * 认证类型:用户/密码类型认证
     */
    public static final int AUTH_TYPE_PASSWORD = 1;
    
    /**
     * 认证类型:Mcode认证
     */
    public static final int AUTH_TYPE_MCODE = 2;

    /**
     * 认证类型:接口库中类型认证; 用户名使用accKey值;密码根据厂商分配.
     */
    public static final int AUTH_TYPE_VENDOR_SECRET = 3;
    
    public EvApiAuth(int authType, String authValue) {
        mAuthType = authType;
        mSignValue = authValue;
    }

    public int getAuthType() {
        return mAuthType;
    }

    public String getAuthValue() {
        return mSignValue;
    }

    /**
     * Returns the middle 16 of the 32 uppercase hex chars of the MD5 digest (bytes 4 to 11), or
     * null if hashing throws.
     */
    private String encodeMd5_16(String sign) {

        try {
            String ret = null;
            byte[] uniqueString;
            uniqueString = sign.getBytes();

            java.security.MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(uniqueString);
            byte[] tmp = md.digest();
            char[] str = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) // 16位 出来。
            {
                byte byte0 = tmp[i];
                // The mask after the unsigned shift keeps the high nibble in 0..15 even for
                // negative bytes; byte 0xA7 gives 'A' and then '7'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            ret = new String(str);
            return ret.substring(8, 24);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds the bytes as unsigned values and writes the sum as zero-padded uppercase hex of at
     * least num digits; a larger sum gets more digits.
     */
    private String getSum(byte[] bs, int num) {
        if (num <= 0) {
            num = SIGN_SUM_LENGTH;
        }
        int sum = 0;
        for (int i = 0; i < bs.length; i++) {
            sum += bs[i] & 0XFF;
        }
        return (String.format("%0" + num + "x", sum)).toUpperCase();
    }

    private String getSum(String signInfo, int num) {
        String sum = "";
        try {
            sum = getSum(signInfo.getBytes("UTF-8"), num);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sum;
    }

    public String getAuthSign(String accKey, String timespan, String session) {
        String sign = "";
        if (mAuthType == AUTH_TYPE_NONE || TextUtils.isEmpty(mSignValue)) {
            return sign;
        }
        // Null inputs become empty, so the concatenation below never contains the text "null".
        if (accKey == null) {
            accKey = "";
        }
        if (timespan == null) {
            timespan = "";
        }
        if (session == null) {
            session = "";
        }
        if (mSignValue == null) {
            mSignValue = "";
        }
        // The secret is hashed before mixing, so the hashed string is accKey + timespan + session
        // + MD5_16(secret).
        String temp = accKey + timespan + session + encodeMd5_16(mSignValue);
        temp = encodeMd5_16(temp);
        sign = temp;
        sign += getSum(sign, SIGN_SUM_LENGTH);
        // AUTH_TYPE_VENDOR_SECRET (3) appends '3', so the full sign is 16 + 3 + 1 = 20 chars.
        sign += String.valueOf(hexDigits[(mAuthType & 0x0F)]);
        return sign;
    }

}
