/*
 * Wraps one File for a file-browser list: it classifies the file by extension and keeps a display
 * name, a sort initial and an optional tag. The constructor fixes type, path and name from the
 * File. The scanner may then overwrite name and path and call updateInitial, which reads name, so
 * name must be set before the initial is computed.
 */
package com.ixneren.file;

import android.text.TextUtils;

import java.io.File;

import com.ixneren.reader.util.ChineseUtil;

import net.sourceforge.pinyin4j.PinyinHelper;

public class FileEntry {
    private FileType type;
    private String name;
    private String displayName;
    private String path;
    private File file;
    private FileEntry parent;
    /**
     * Stays '#' until updateInitial finds an A–Z first letter, so digits, symbols and entries
     * never updated all group under '#'.
     */
    private char initial = '#';
    private String tag;

    public FileEntry(FileEntry parent, File file) {
        this.parent = parent;
        this.file = file;
        this.path = file.getAbsolutePath();
        this.name = file.getName();
        if (file.isDirectory()) {
            this.type = FileType.DIR;
        } else {
            // Matching is case-insensitive, so "Book.EPUB" is EPUB; anything not ending in .txt,
            // .epub or .zb is UNKNOWN.
            String lowerCaseName = this.name.toLowerCase();
            if (lowerCaseName.endsWith(".txt")) {
                this.type = FileType.TXT;
            } else if (lowerCaseName.endsWith(".epub")) {
                this.type = FileType.EPUB;
            } else if (lowerCaseName.endsWith(".zb")) {
                this.type = FileType.CHINESE_ALL;
            } else {
                this.type = FileType.UNKNOWN;
            }
            // Strips only the last extension, so "a.b.txt" gives "a.b"; a name with no dot, and
            // every directory, leaves displayName null here.
            int lastDotIndex = this.name.lastIndexOf(".");
            if (lastDotIndex != -1) {
                displayName = this.name.substring(0, lastDotIndex);
            }
        }
    }

    /**
     * When ChineseUtil.isChinese accepts the name, the letter comes from the first pinyin reading
     * of its first character. Otherwise the uppercased first character is used, so "book" gives
     * 'B' while "1984" leaves '#'.
     */
    public void updateInitial() {
        if (name.length() > 0) {
            char c = name.charAt(0);
            if (ChineseUtil.isChinese(name)) {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
                if (pinyin != null && pinyin.length > 0 && !TextUtils.isEmpty(pinyin[0])) {
                    char[] chars = pinyin[0].toUpperCase().toCharArray();
                    if (chars != null && chars.length > 0) {
                        c = chars[0];
                        if (c >= 'A' && c <= 'Z') {
                            initial = c;
                        }
                    }
                }
            } else {
                char[] chars = name.toUpperCase().toCharArray();
                if (chars != null && chars.length > 0) {
                    c = chars[0];
                    if (c >= 'A' && c <= 'Z') {
                        initial = c;
                    }
                }
            }
        }
    }

    public boolean isDirectory() {
        return FileType.DIR.equals(type);
    }

    public FileType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Falls back to name when displayName is null or empty, as with ".hidden", whose dot at index
     * 0 gave an empty displayName. The fallback is cached, so a later setName does not change it.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(displayName)) {
            displayName = name;
        }
        return displayName;
    }

    public char getInitial() {
        return initial;
    }

    public FileEntry getParent() {
        return parent;
    }

    public File getFile() {
        return file;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FileEntry) {
            FileEntry fileEntry = (FileEntry) o;
            // Equality ignores name, tag and parent; a .zb entry whose path was replaced by a book
            // id is compared by that id.
            return type.equals(fileEntry.getType()) && path.equals(fileEntry.getPath());
        }
        return super.equals(o);
    }
}
