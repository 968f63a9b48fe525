// The book's downloadable chapter list (getBookPayedChatper): chapters as [chapterId, ...] rows and the list's update time.
package com.ixneren.readerapi.entity;

public class ChargeVolumeBean {
    private Long[][] chapters;
    private String ntime;

    public Long[][] getChapters() {
        return chapters;
    }

    public String getNtime() {
        return ntime;
    }
}
