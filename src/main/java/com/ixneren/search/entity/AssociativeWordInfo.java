/*
 * Read-only record of an id, a name and an int type; nothing in this class assigns them.
 */
package com.ixneren.search.entity;

public class AssociativeWordInfo {
    private String id;
    private String name;
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
