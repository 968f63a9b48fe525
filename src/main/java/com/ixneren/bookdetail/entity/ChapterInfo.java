/*
 * A catalogue chapter with its id, name and VIP flag, read through getters only.
 */
package com.ixneren.bookdetail.entity;

// catalogue chapter (isVIP != 0 = paid chapter)
public class ChapterInfo {
    private int id;
    private String name;
    private int isVIP;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsVIP() {
        return isVIP;
    }

}
