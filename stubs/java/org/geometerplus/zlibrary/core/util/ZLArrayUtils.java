// Stand-in for FBReader's ZLArrayUtils (FBReader core, not available): array helpers.
package org.geometerplus.zlibrary.core.util;

public abstract class ZLArrayUtils {
    /** A new array of newLength chars holding the first oldLength chars of array. */
    public static char[] createCopy(char[] array, int oldLength, int newLength) {
        // A null array or oldLength past newLength gives a copy here; FBReader's version copies
        // oldLength chars unchecked and throws.
        char[] copy = new char[newLength];
        if (array != null) {
            System.arraycopy(array, 0, copy, 0, Math.min(oldLength, newLength));
        }
        return copy;
    }
}
