/*
 * A batch discount rule with its id, the chapter count it applies from and its discount value,
 * read through getters only.
 */
package com.ixneren.bookdetail.entity;

// batch discount rule (disCount/10 from chapterNum chapters)
public class BatchRuleInfo {
    private int id;
    private int chapterNum;
    private int disCount;

    public int getId() {
        return id;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public int getDisCount() {
        return disCount;
    }

}
