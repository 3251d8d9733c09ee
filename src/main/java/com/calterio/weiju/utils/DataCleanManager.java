/*
 * Adds up the byte sizes of all files under a path, descending into subfolders.
 */
package com.calterio.weiju.utils;

import java.io.File;

/**
 * 缓存大小统计.
 */
public class DataCleanManager {

    /** 文件夹(含子目录)内所有文件的字节数, 不存在时为 0 */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles is null for a plain file, a missing path or an unreadable folder. A plain file
        // gives its own length; the others give 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}
