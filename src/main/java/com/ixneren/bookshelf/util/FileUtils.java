/*
 * Turns byte counts into short size labels and counts the book files that sit directly inside a
 * directory.
 */
package com.ixneren.bookshelf.util;

import java.io.File;

public class FileUtils {

    /**
     * 转换文件大小
     *
     * @param fileLen
     * @return
     */
    public static String formatSize(long fileLen) {
        String fileSize;

        if (fileLen < 1024) {
            fileSize = String.valueOf(fileLen) + "B";
        } else {
            // Each unit step divides by 1024 with integer truncation. For example, 1536 bytes
            // gives kb = 1 and "1KB".
            long kb = fileLen / 1024;
            if (kb < 1024) {
                fileSize = String.valueOf(kb) + "KB";
            } else {
                long mb = kb / 1024;
                if (mb < 1024) {
                    // mb is already a whole number, so the fraction prints as 0. For example,
                    // 5,242,880 bytes gives kb 5120, mb 5, hundredths 500, and "5.0MB".
                    long hundredths = mb * 100;
                    fileSize = String.valueOf(hundredths / 100) + "." + String.valueOf(hundredths % 100) + "MB";
                } else {
                    // For example, mb = 1536 gives hundredths 150 and "1.50GB".
                    long hundredths = mb * 100 / 1024;
                    fileSize = String.valueOf(hundredths / 100) + "." + String.valueOf(hundredths % 100) + "GB";
                }
            }
        }
        return fileSize;
    }


    public static int countBookFiles(File f) {
        int count = 0;
        // f must be a readable directory, because listFiles returns null otherwise and the loop
        // would throw.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            // Because && binds tighter than ||, the isFile check covers only ".txt". Entries
            // ending in ".epub" or ".zb" count even if they are directories, and subdirectories
            // are not searched.
            if (flist[i].isFile() && flist[i].getName().toLowerCase().endsWith(".txt") ||
                    (flist[i].getName().toLowerCase().endsWith(".epub")||
                    (flist[i].getName().toLowerCase().endsWith(".zb")))) {
                count++;
            }
        }
        return count;
    }
}
