// Stand-in for FBReader's ZLTextElement (FBReader core, not available): a piece of laid-out text (word, space, image...).
package org.geometerplus.zlibrary.text.view;

public abstract class ZLTextElement {
}
