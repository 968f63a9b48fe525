package com.ixneren.booklibrary.ui.bean;

// a ranking board
public class RankingMain {
    private String member;
    private String memberName;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
