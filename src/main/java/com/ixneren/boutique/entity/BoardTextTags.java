/*
 * Holds a list of BoardLabelBean entries behind one getter; with no setter or constructor, the
 * list stays null unless it is set reflectively.
 */
package com.ixneren.boutique.entity;

import com.ixneren.boutique.bean.BoardLabelBean;

import java.util.List;

public class BoardTextTags {
    private List<BoardLabelBean> boardLabelBeanList;

    public List<BoardLabelBean> getBoardLabelBeanList() {
        return boardLabelBeanList;
    }
}
