/*
 * Serializable request body whose member, page number and page size are all held as strings.
 */
package com.ixneren.booklibrary.ui.bean;

import java.io.Serializable;

public class RankContentReqBodys implements Serializable {

    public String member;
    public String pageNo;
    public String pageSize;

}
