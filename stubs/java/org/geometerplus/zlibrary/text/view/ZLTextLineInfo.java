// Stand-in for FBReader's ZLTextLineInfo (FBReader core, not available): one laid-out line (the plain view keeps its own lines).
package org.geometerplus.zlibrary.text.view;

public final class ZLTextLineInfo {
}
