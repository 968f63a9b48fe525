/*
 * Decides which chapters show ads from an action code and a list of chapter ids. contains reads
 * the code first and looks at the list only for codes other than 0 and 1, such as SHOW_AD_IN.
 * addChapter grows the list, and clear resets both the code and the list.
 */
package com.ixneren.readerapi.beans;

import android.text.TextUtils;

import com.ixneren.readerapi.entity.Chapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterAdInfo implements Serializable {

    private static final String SHOW_AD_NO = "0";
    private static final String SHOW_AD_YES = "1";
    public static final String SHOW_AD_IN = "2";

    private String action;
    private List<String> chapters;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<String> getChapters() {
        return chapters;
    }

    public void setChapters(List<String> chapters) {
        this.chapters = chapters;
    }

    public boolean isNoAds() {
        return SHOW_AD_NO.equals(action);
    }

    /**
     * Example: action "1" returns true for any chapter, even null. Action "2" with list ["c1"]
     * returns true only for a chapter whose id is "c1". A null action also falls to the list
     * check.
     */
    public boolean contains(Chapter chapter) {
        if (SHOW_AD_NO.equals(action)) {
            return false;
        }
        if (SHOW_AD_YES.equals(action)) {
            return true;
        }
        if (chapter != null && !TextUtils.isEmpty(chapter.getId())) {
            if (chapters != null && !chapters.isEmpty()) {
                return chapters.contains(chapter.getId());
            }
        }
        return false;
    }

    /**
     * Creates the list on first use; chapters with a null or empty id are skipped, and repeated
     * ids are kept.
     */
    public void addChapter(Chapter chapter) {
        if (chapter != null && !TextUtils.isEmpty(chapter.getId())) {
            if (chapters == null) {
                chapters = new ArrayList<>();
            }
            chapters.add(chapter.getId());
        }
    }

    public int getChapterCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public String toString() {
        return "ChapterAdInfo{" +
                "action='" + action + '\'' +
                ", chapters=" + chapters +
                '}';
    }

    /**
     * Afterwards action and list are both null, so contains returns false for every chapter until
     * new data is set.
     */
    public void clear() {
        if (chapters != null) {
            chapters.clear();
            chapters = null;
        }
        action = null;
    }

}
