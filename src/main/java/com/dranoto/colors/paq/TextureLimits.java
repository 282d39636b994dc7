package com.dranoto.colors.paq;

/**
 * The largest bitmap the screen can draw, once MaxTextureSizeLinearLayout has read it; 0 until then.
 */
final class TextureLimits {
    static int maxBitmapWidth;
    static int maxBitmapHeight;

    private TextureLimits() {
    }
}
