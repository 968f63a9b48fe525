/*
 * A plain record for one process check point, converted to and from JSON by Gson inside
 * ProcessCheckLogger, which matches entries on signId. signId and logContent have no setters here,
 * so they keep whatever the JSON gave them.
 */
package com.cysanor.common.report;

/**
 * 流程检测点：signId 对应的检测内容、是否已执行、时间与失败原因
 */
public class ProcessCheckLog {

    private String signId;

    private String logContent;

    private boolean exceLog;

    private String timeDate;

    private String reasonStr;

    public String getSignId() {
        return signId;
    }

    public String getLogContent() {
        return logContent;
    }

    public boolean isExceLog() {
        return exceLog;
    }

    public void setExceLog(boolean exceLog) {
        this.exceLog = exceLog;
    }

    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }
}
