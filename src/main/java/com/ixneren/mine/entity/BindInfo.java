/*
 * Pairs one BindQqInfo and one BindWxInfo reference behind getters and setters; either stays null
 * until set and is returned exactly as stored.
 */
package com.ixneren.mine.entity;

public class BindInfo {
    private BindQqInfo userQqVO;
    private BindWxInfo userWxVO;

    public BindQqInfo getUserQqVO() {
        return userQqVO;
    }

    public void setUserQqVO(BindQqInfo userQqVO) {
        this.userQqVO = userQqVO;
    }

    public BindWxInfo getUserWxVO() {
        return userWxVO;
    }

    public void setUserWxVO(BindWxInfo userWxVO) {
        this.userWxVO = userWxVO;
    }
}
