/*
 * Entry kinds chosen by FileEntry from directory status or file extension.
 */
package com.ixneren.file;

public enum FileType {
    TXT(0), EPUB(1), DIR(2), UNKNOWN(3), CHINESE_ALL(4);

    private FileType(int val) {
        this.val = val;
    }

    private int val;
}
