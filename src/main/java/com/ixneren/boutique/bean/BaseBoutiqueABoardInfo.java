/*
 * A response wrapper holding a return code, a return info text and a single ResBoutiqueInfo
 * section as its result; it offers getters only.
 */
package com.ixneren.boutique.bean;

import java.io.Serializable;

// one bookstore section
public class BaseBoutiqueABoardInfo implements Serializable {
    private String retCode;
    private String retInfo;
    private ResBoutiqueInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public ResBoutiqueInfo getResult() {
        return result;
    }
}
