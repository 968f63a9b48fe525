/*
 * A key and display value pair, both plain strings read straight from the server JSON.
 */
package com.ixneren.mine.entity;

// help category
public class HelpInfo {
    private String itemKey;
    private String value;

    public String getItemKey() {
        return itemKey;
    }

    public String getValue() {
        return value;
    }
}
