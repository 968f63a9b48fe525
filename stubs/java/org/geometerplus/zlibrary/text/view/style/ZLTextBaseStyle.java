// Stand-in for FBReader's ZLTextBaseStyle (FBReader core, not available): the base text style: font size and line spacing in dp.
package org.geometerplus.zlibrary.text.view.style;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;

public class ZLTextBaseStyle {
    public final ZLIntegerRangeOption FontSizeOption = new ZLIntegerRangeOption("Style", "Base:fontSize", 12, 40, 18);
    public final ZLIntegerRangeOption LineSpaceOption = new ZLIntegerRangeOption("Style", "Base:lineSpace", 0, 40, 10);
}
