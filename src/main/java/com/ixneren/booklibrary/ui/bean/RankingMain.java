/*
 * A ranking board entry holding the member and memberName strings, read through getters.
 */
package com.ixneren.booklibrary.ui.bean;

// a ranking board
public class RankingMain {
    private String member;
    private String memberName;

    public String getMember() {
        return member;
    }

    public String getMemberName() {
        return memberName;
    }

}
