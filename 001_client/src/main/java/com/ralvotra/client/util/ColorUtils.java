/*
 * Shifts a color's HSB brightness by whole percentage points and moves any overflow past the 0 to
 * 100 range into saturation instead.
 */
package com.ralvotra.client.util;

import java.awt.Color;

public final class ColorUtils {
    
    public static Color brighter(Color c, int value) {
        if(value < 0) return c;
        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), new float[3]);
        int h = (int) (hsb[0] * 360f);
        int s = (int) (hsb[1] * 100f);
        int b = (int) (hsb[2] * 100f);
        
        int rm = 0;
        b += value;
        if(b>100) {
            // Example: brightness 90 plus 25 gives 115, so brightness caps at 100 and saturation
            // drops by 15.
            rm = b - 100;
            b = 100;
        }
        s = s - rm;
        if(s<0) s = 0;
        int rgb = Color.HSBtoRGB(h/360f, s/100f, b/100f);
        return new Color(rgb);
    }
    
    public static Color darker(Color c, int value) {
        if(value < 0) return c;
        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), new float[3]);
        int h = (int) (hsb[0] * 360f);
        int s = (int) (hsb[1] * 100f);
        int b = (int) (hsb[2] * 100f);
        
        int rm = 0;
        b -= value;
        if(b<0) {
            // Example: brightness 10 minus 30 gives -20, so brightness becomes 0 and saturation
            // rises by 20.
            rm = (b * -1);
            b = 0;
        }
        s = s + rm;
        if(s>100) s = 100;
        int rgb = Color.HSBtoRGB(h/360f, s/100f, b/100f);
        return new Color(rgb);
    }

    private ColorUtils() {}
}
