// A row of text labels in the bookstore board list.
package com.ixneren.boutique.entity;

import com.ixneren.boutique.bean.BoardLabelBean;

import java.util.List;

public class BoardTextTags {
    private List<BoardLabelBean> boardLabelBeanList;

    public List<BoardLabelBean> getBoardLabelBeanList() {
        return boardLabelBeanList;
    }
}
