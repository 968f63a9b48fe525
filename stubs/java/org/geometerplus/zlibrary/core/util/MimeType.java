// Stand-in for FBReader's MimeType (FBReader core, not available): a content type.
package org.geometerplus.zlibrary.core.util;

public final class MimeType {
    public static final MimeType TEXT_HTML = new MimeType("text/html");

    public final String Name;

    private MimeType(String name) {
        Name = name;
    }
}
