// Stand-in for FBReader's SystemInfo (FBReader core, not available): where the platform keeps the reader's files.
package org.geometerplus.zlibrary.core.util;

public interface SystemInfo {
}
