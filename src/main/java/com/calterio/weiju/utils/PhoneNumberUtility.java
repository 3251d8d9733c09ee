/*
 * Strips separators from a phone number, keeps its last 11 characters, and checks a number against
 * a fixed 11-digit mobile pattern.
 */
package com.calterio.weiju.utils;

public class PhoneNumberUtility {
    public static final int PHONE_LENGTH = 11;
    public static final String PHONE_REGEX = "^(13[0-9]|14[57]|15[0-3,5-9]|17[0678]|18[0-9])\\d{8}$";

    /**
     * 将手机号码格式化为11位数字
     *
     * @param phone
     * @return
     */
    public static String normalizePhoneNumber(String phone) {
        String ret = phone.replace("+", "").replace("-", "").replace(" ", "");

        //兼容一种传入手机号为国家区号
        if (ret.length() > PHONE_LENGTH) {
            // Dropping the leading characters removes a country prefix: "86" followed by 11
            // digits, 13 characters in all, keeps only the 11 digits.
            ret = ret.substring(ret.length() - PHONE_LENGTH);
        }

        return ret;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        // matches requires the whole string to fit the pattern, so separators must be removed
        // first, e.g. by normalizePhoneNumber.
        return phoneNumber.matches(PHONE_REGEX);
    }
}
