/*
 * A serializable holder of a single last-read time, as a primitive long that is 0 when never set.
 */
package com.ixneren.boutique.entity;

import java.io.Serializable;

public class ShelfBook implements Serializable {

    private long lastReadTime;

    public long getLastReadTime() {
        return lastReadTime;
    }
}
