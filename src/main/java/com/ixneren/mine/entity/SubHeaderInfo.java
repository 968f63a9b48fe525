/*
 * Holds a single read-only logo string returned by the server.
 */
package com.ixneren.mine.entity;

// uploaded avatar
public class SubHeaderInfo {
    private String logo;

    public String getLogo() {
        return logo;
    }
}
