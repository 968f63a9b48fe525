// Stand-in for FBReader's FontEntry (FBReader core, not available): a font family to draw text in.
package org.geometerplus.zlibrary.core.fonts;

public final class FontEntry {
    public final String Family;

    public FontEntry(String family) {
        Family = family;
    }
}
