// Stand-in for FBReader's ZLColor (FBReader core, not available): an RGB colour with alpha, stored as "r,g,b,a".
package org.geometerplus.zlibrary.core.util;

public final class ZLColor {
    public final short Red;
    public final short Green;
    public final short Blue;
    public final short Alpha;

    public ZLColor(int r, int g, int b, int a) {
        Red = (short) (r & 0xFF);
        Green = (short) (g & 0xFF);
        Blue = (short) (b & 0xFF);
        Alpha = (short) (a & 0xFF);
    }

    public ZLColor(int rgb) {
        this(rgb >> 16, rgb >> 8, rgb, 0xFF);
    }

    public int getIntValue() {
        return (Alpha << 24) | (Red << 16) | (Green << 8) | Blue;
    }

    /** Reads what toString() wrote. */
    public static ZLColor parse(String s) {
        String[] parts = s.split(",");
        return new ZLColor(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
    }

    @Override
    public String toString() {
        return Red + "," + Green + "," + Blue + "," + Alpha;
    }
}
