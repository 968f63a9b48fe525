// Stand-in for FBReader's ZLTextPage (FBReader core, not available): one laid-out page: its lines, top to bottom.
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.List;

public final class ZLTextPage {
    final List<ZLTextLineInfo> Lines = new ArrayList<ZLTextLineInfo>();
}
