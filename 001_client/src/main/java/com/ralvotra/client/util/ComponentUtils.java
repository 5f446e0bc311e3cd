/*
 * Applies a semicolon-separated style string to a component through a new StyleImpl.
 */
package com.ralvotra.client.util;

import java.awt.Component;

public final class ComponentUtils {
    
    public static void applyStyle(Component c, String styles) {
        StyleImpl.newInstance().applyStyle(c, styles);
    }
    
    private ComponentUtils() {}
}
