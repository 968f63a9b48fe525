/*
 * Holds one label as a mutable, serializable object: an int id and type plus description, name and
 * relation id text, each read and written directly by its getter and setter with no checks.
 */
package com.ixneren.boutique.bean;

import java.io.Serializable;

public class BoardLabelBean implements Serializable {

    private int id;
    private String labeldesc;
    private int labeltype;
    private String name;
    /**
     * Text, unlike the int id, so it stays null until set.
     */
    private String relationid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabeldesc() {
        return labeldesc;
    }

    public void setLabeldesc(String labeldesc) {
        this.labeldesc = labeldesc;
    }

    public int getLabeltype() {
        return labeltype;
    }

    public void setLabeltype(int labeltype) {
        this.labeltype = labeltype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationid() {
        return relationid;
    }

    public void setRelationid(String relationid) {
        this.relationid = relationid;
    }
}
