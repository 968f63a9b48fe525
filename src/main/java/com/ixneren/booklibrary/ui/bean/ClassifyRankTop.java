/*
 * Serializable item holding a name, a key, an id and a checked flag.
 */
package com.ixneren.booklibrary.ui.bean;

import java.io.Serializable;

public class ClassifyRankTop implements Serializable {

    public String name;
    public String key;
    public String id;
    public boolean isCheck;

    /**
     * The key comes before the name in the parameter order, unlike the field order.
     */
    public ClassifyRankTop(String key, String name, String id, boolean isCheck) {
        this.name = name;
        this.key = key;
        this.id = id;
        this.isCheck = isCheck;
    }
    /**
     * Sets only the id, so name and key stay null and isCheck stays false.
     */
    public ClassifyRankTop( String id) {
        this.id = id;
    }
}
