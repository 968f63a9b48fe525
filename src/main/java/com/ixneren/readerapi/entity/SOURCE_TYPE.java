// Where the reader was opened from: an online book (from its introduction or its directory), a local txt or epub (at the stored position or a chosen chapter).
package com.ixneren.readerapi.entity;

public enum SOURCE_TYPE {
    ST_BOOKINTRODUCTION, ST_BOOKDIRECTORY, ST_LOCALFILE_TXT, ST_LOCALFILE_TXT_DIRECTORY, ST_LOCALFILE_EPUB, ST_LOCALFILE_EPUB_DIRECTORY
}
