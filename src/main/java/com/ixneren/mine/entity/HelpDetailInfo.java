/*
 * A question and an answer from the server, plus a showDetail flag that only the client changes.
 * The flag starts false for every parsed entry until setShowDetail(true) is called.
 */
package com.ixneren.mine.entity;

// help question/answer (showDetail is client-side)
public class HelpDetailInfo {
    private String question;
    private String answer;
    private boolean showDetail;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
