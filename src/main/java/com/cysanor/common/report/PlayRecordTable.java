package com.cysanor.common.report;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_play_record")
public class PlayRecordTable {
    /**
     * ORMLite fills this in on insert; both constructors leave it 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String bookId;
    @DatabaseField
    private String chapterId;
    @DatabaseField
    private long voiceDuration;
    @DatabaseField
    private long allDuration;
    @DatabaseField
    private String chapterName;
    @DatabaseField
    private int playState;

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public PlayRecordTable() {
    }

    /**
     * Takes every column except id, so this is the one place in code where playState can be set.
     */
    public PlayRecordTable(String bookId, String chapterId, long voiceDuration, long allDuration, String chapterName, int playState) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.voiceDuration = voiceDuration;
        this.allDuration = allDuration;
        this.chapterName = chapterName;
        this.playState = playState;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public long getAllDuration() {
        return allDuration;
    }

    public void setAllDuration(long allDuration) {
        this.allDuration = allDuration;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * The text leaves out id and playState.
     */
    @Override
    public String toString() {
        return "PlayRecordTable{bookId=" + bookId + ", chapterId=" + chapterId + ", voiceDuration=" + voiceDuration
                + ", allDuration=" + allDuration + ", chapterName=" + chapterName + "}";
    }
}
