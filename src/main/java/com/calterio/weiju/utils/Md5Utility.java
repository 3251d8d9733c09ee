/*
 * Computes MD5 digests of strings and files and renders them as uppercase hexadecimal text through
 * the shared HEX_DIGITS table. md5Hex and md5File each produce 32 characters, two per digest byte,
 * with the high nibble first. md5Short cuts md5Hex down to its middle 16 characters, and
 * md5ShortSafe puts a null check in front of md5Short. md5Hex and md5File print any exception and
 * return null instead of throwing.
 */
package com.calterio.weiju.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * md5工具类
 */
public class Md5Utility {

    /**
     * md5加码大写字母
     */
    private static char[] HEX_DIGITS = {
                                        '0',
                                        '1',
                                        '2',
                                        '3',
                                        '4',
                                        '5',
                                        '6',
                                        '7',
                                        '8',
                                        '9',
                                        'A',
                                        'B',
                                        'C',
                                        'D',
                                        'E',
                                        'F'};

    /**
     * 获取字符串的md5
     *
     * @param srcStr
     * @return
     */
    public static final String md5Hex(String srcStr) {
        try {
            // getBytes() uses the platform default charset, so for non-ASCII text the digest
            // matches another system's MD5 only if both sides encode the text the same way.
            byte[] strTemp = srcStr.getBytes();

            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);

            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Shift binds tighter than &, so this is (byte0 >>> 4) & 0xf; the byte is
                // sign-extended to int first and the mask drops those sign bits. For byte 0xA5
                // (-91): 0xFFFFFFA5 >>> 4 = 0x0FFFFFFA, & 0xf = 10 gives 'A', and the next line
                // gives 5, which is '5'.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取字符串的md5(取8到24位)
     *
     * @param srcStr
     * @return
     */
    public static final String md5Short(String srcStr) {
        String md5 = md5Hex(srcStr);
        // Keeps characters 8 through 23 of the 32-character hex string, i.e. the 16 characters
        // that come from digest bytes 4 to 11.
        md5 = md5.substring(8, 24);
        return md5;
    }

    /**
     * 获取字符串的md5(取8到24位)
     *
     * @param srcStr
     * @return
     */
    public static final String md5ShortSafe(String srcStr) {
        String md5 = null;
        // Returns null for null input without calling md5Short.
        if (srcStr != null) {
            md5 = md5Short(srcStr);
        }
        return md5;
    }

    /**
     * 获取文件的md5
     *
     * @param file
     * @return
     */
    public static String md5File(File file) {
        // Directories and missing paths return null before any stream is opened.
        if (file.isFile() == false) {
            return null;
        }
        int readByteNum = 0;
        byte[] buf = new byte[1024];
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");

            FileInputStream in = new FileInputStream(file);

            try {
                // Feeds the digest in 1024-byte chunks and passes only the count actually read, so
                // a short final chunk does not hash leftover buffer bytes.
                while ((readByteNum = in.read(buf, 0, 1024)) != -1) {
                    messageDigest.update(buf, 0, readByteNum);
                }
            } finally {
                // Closing in finally releases the file even when read throws; the outer catch then
                // returns null.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Reached only after the whole file was read, so the digest covers every byte; the hex
        // loop below matches the one in md5Hex.
        byte[] md = messageDigest.digest();
        int j = md.length;

        char[] str = new char[j * 2];

        int k = 0;
        for (int i = 0; i < j; i++) {
            byte byte0 = md[i];
            str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
            str[k++] = HEX_DIGITS[byte0 & 0xf];

        }
        return new String(str);
    }
}
