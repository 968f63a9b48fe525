/*
 * Summarises one book in a list: id, name, cover image address, lecturer and introduction, plus
 * two integer flags, isLimitFree and isSpecial. It has getters only, so its values are set from
 * outside and never changed by this class.
 */
package com.norvorio.voicedetail.entity;

public class StillVoiceInfo {
    private String bookId;
    private String bookName;
    private String imgUrl;
    private String lecturer;
    private String introduction;
    private int isLimitFree;
    private int isSpecial;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsLimitFree() {
        return isLimitFree;
    }

    public int getIsSpecial() {
        return isSpecial;
    }
}
