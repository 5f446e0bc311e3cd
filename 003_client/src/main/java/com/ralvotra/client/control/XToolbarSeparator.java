/*
 * A fixed 30 by 18 toolbar spacer whose look comes entirely from a private border that draws a
 * column of small shaded dots. The constructor installs that border through super, and setBorder
 * is overridden to ignore callers, so the dots cannot be replaced.
 */
package com.ralvotra.client.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class XToolbarSeparator extends JComponent {
    
    public XToolbarSeparator() {
        super.setBorder(new CustomBorder());
        setPreferredSize(new Dimension(30, 18));
        setMaximumSize(new Dimension(30, 18));
    }
    
    public void setBorder(Border border) {;}
    
    private class CustomBorder extends AbstractBorder {
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0,0,0,0));
        }
        
        public Insets getBorderInsets(Component c, Insets insets) {
            // Only the left inset is set, to 8; the other three keep whatever the passed Insets
            // held.
            insets.left = 8;
            return insets;
        }
        
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            Color oldColor = g.getColor(); 
            Color dkShadow = UIManager.getColor("controlDkShadow");
            // Highlight colour for each dot is the component background made brighter.
            Color hilite = c.getBackground().brighter();
            int y0 = 2;
            int x0 = 3;
            // One dot per 4 pixels of height, starting at y = 2 and stepping 4 down; e.g. h = 18
            // gives 4 dots.
            int size = h/4;
            for(int i=0; i<size;i++) {
                // Each dot is a 2 by 2 block of the dark shadow colour at alphas 75, 150, 100 and
                // 200, with three highlight pixels on its right and lower left.
                g.setColor(createOpacity(dkShadow, 75));
                g.drawLine(x0, y0, x0, y0);
                g.setColor(createOpacity(dkShadow, 150));
                g.drawLine(x0+1, y0, x0+1, y0);
                g.setColor(createOpacity(dkShadow, 100));
                g.drawLine(x0, y0+1, x0, y0+1);
                g.setColor(createOpacity(dkShadow, 200));
                g.drawLine(x0+1, y0+1, x0+1, y0+1);
                g.setColor(hilite);
                g.drawLine(x0+2, y0+1, x0+2, y0+1);
                g.drawLine(x0+2, y0+2, x0+2, y0+2);
                g.drawLine(x0, y0+2, x0, y0+2);
                y0 = y0 + 4;
            }
            // The caller's colour is restored after painting.
            g.setColor(oldColor);
        }   
        
        /**
         * Keeps the red, green and blue of the colour and replaces its alpha, which runs from 0 to
         * 255.
         */
        private Color createOpacity(Color color, int opacity) {
            return new Color(color.getRed(), color.getGreen(), color.getBlue(), opacity);
        }
    }
}
