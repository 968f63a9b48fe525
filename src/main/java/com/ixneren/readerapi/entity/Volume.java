/*
 * Groups one volume's chapters with its vd and vn values, and can also hold a list of TOC tree
 * entries.
 */
package com.ixneren.readerapi.entity;

import org.geometerplus.fbreader.bookmodel.TOCTree;

import java.io.Serializable;
import java.util.List;

public class Volume implements Serializable {
    private long vd;
    private String vn;
    private List<Chapter> chapters;
    /**
     * Transient: the TOC list is dropped when a Volume is serialized and must be set again with
     * setTreeList after reading it back.
     */
    private transient List<TOCTree> treeList;

    public long getVd() {
        return vd;
    }

    public void setVd(long vd) {
        this.vd = vd;
    }

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public void setTreeList(List<TOCTree> treeList) {
        this.treeList = treeList;
    }

    /** The entries shown in the catalog: TOC entries for an EPUB book, chapters otherwise. */
    public List getData(boolean epub) {
        // A raw List because the element type depends on the flag; callers cast to TOCTree or
        // Chapter to match, and either list is null if never set.
        return epub ? treeList : chapters;
    }
}
