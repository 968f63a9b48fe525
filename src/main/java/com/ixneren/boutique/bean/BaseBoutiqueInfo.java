/*
 * A response wrapper like the single-section one, except that its result is a list of
 * ResBoutiqueInfo sections; it offers getters only, with no setters.
 */
package com.ixneren.boutique.bean;

import java.io.Serializable;
import java.util.List;

// bookstore home sections
public class BaseBoutiqueInfo implements Serializable {
    private String retCode;
    private String retInfo;
    private List<ResBoutiqueInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<ResBoutiqueInfo> getResult() {
        return result;
    }
}
