// Stand-in for FBReader's ZLTextPage (FBReader core, not available): one laid-out page (the plain view keeps its own pages).
package org.geometerplus.zlibrary.text.view;

public final class ZLTextPage {
}
