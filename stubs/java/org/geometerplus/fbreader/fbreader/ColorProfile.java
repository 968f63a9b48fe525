// Stand-in for FBReader's ColorProfile (FBReader core, not available): page wallpaper, background and text colours, kept as options.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.options.ZLColorOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.util.ZLColor;

public class ColorProfile {
    public final ZLStringOption WallpaperOption = new ZLStringOption("Colors", "Wallpaper", "");
    public final ZLColorOption BackgroundOption = new ZLColorOption("Colors", "Background", new ZLColor(0xF5F0E6));
    public final ZLColorOption RegularTextOption = new ZLColorOption("Colors", "Text", new ZLColor(0x333333));
}
