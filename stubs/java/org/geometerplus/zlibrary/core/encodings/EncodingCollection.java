// Stand-in for FBReader's EncodingCollection (FBReader core, not available): the text encodings a format plugin supports.
package org.geometerplus.zlibrary.core.encodings;

public abstract class EncodingCollection {
}
