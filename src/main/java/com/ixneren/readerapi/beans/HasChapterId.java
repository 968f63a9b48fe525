/*
 * Contract for any object that can report a chapter ID as a string.
 */
package com.ixneren.readerapi.beans;

public interface HasChapterId {
    public String getChapterId();
}
