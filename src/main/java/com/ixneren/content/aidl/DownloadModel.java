/*
 * Selects whether a task downloads a forced chapter count or targets a chapter position.
 */
package com.ixneren.content.aidl;

public enum DownloadModel {
    FORCE_CHAPTER_COUNT,
    FORCE_CHAPTER_POSITION;
}
