/*
 * Holds four shared ratio values as public static fields that are not final, so any code can
 * reassign them.
 */
package com.ixneren.boutique.common;

public class RatioConstants {
    public static float ratioLarge = 1.36842f;

    public static float ratioSmall = 0.13055f;

    public static float ratioMedium = 0.74193f;

    public static float ratioTiny = 0.041666f;
}
