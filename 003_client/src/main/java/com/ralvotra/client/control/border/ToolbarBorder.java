/*
 * Paints a toolbar grip of small shaded dots down the left edge and, when border lines are on, a
 * light top line and a fading dark band along the bottom. Insets always reserve room on the left
 * for the grip and add top and bottom space only while lines are shown.
 */
package com.ralvotra.client.control.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class ToolbarBorder extends AbstractBorder
{
    
    private boolean showBorderLines = true;
    
    public ToolbarBorder() {}
    
    public ToolbarBorder( boolean showBorderLines ) {
        this.showBorderLines = showBorderLines;
    }
    
    public boolean isShowBorderLines() {
        return showBorderLines;
    }
    
    public void setShowBorderLines( boolean showBorderLines ) {
        this.showBorderLines = showBorderLines;
    }
    
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0,0,0,0));
    }
    
    public Insets getBorderInsets(Component c, Insets insets) {
        if( isShowBorderLines() ) {
            // With lines off, top and bottom keep whatever the passed insets held, which is zero
            // for the one-argument form; right is never set.
            insets.top = 3;
            insets.bottom = 3;
        } 
        // Eight pixels clears the grip, which is drawn in columns 3 to 5.
        insets.left    = 8;        
        return insets;
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Color oldColor = g.getColor();
        
        Color dkShadow = UIManager.getColor("controlDkShadow"); 
        Color hilite = c.getBackground().brighter();

        int startY = 5;
        int startX = 3;
        // One dot per 4 pixels after an 8-pixel allowance; height 40 gives 8 dots from y 5 to 33,
        // and heights under 12 give none.
        int size = (h-8)/4;
        
        // draw the grip dots along the left edge
        for( int i=0; i<size; i++ ) {
            g.setColor( createOpacity(dkShadow, 75) );
            g.drawLine(startX, startY, startX, startY); 

            g.setColor( createOpacity(dkShadow, 150) );
            g.drawLine(startX+1, startY, startX+1, startY);

            g.setColor( createOpacity(dkShadow, 100) );
            g.drawLine(startX, startY+1, startX, startY+1);

            g.setColor( createOpacity(dkShadow, 200) );
            g.drawLine(startX+1, startY+1, startX+1, startY+1);

            g.setColor( hilite );
            g.drawLine(startX+2, startY+1, startX+2, startY+1); 
            g.drawLine(startX+2, startY+2, startX+2, startY+2); 
            g.drawLine(startX, startY+2, startX, startY+2);
            
            startY += 4;
        }
        
        if( isShowBorderLines() ) {
            g.setColor(hilite);
            g.drawLine(0,0, w,0);

            // Alpha falls 150, 100, 50 and then 5, since the step down to 0 is replaced, so the
            // bottom row is darkest.
            int opacity = 150;        
            for( int i=0; i<4; i++ ) {
                g.setColor( createOpacity(dkShadow, opacity) );
                g.drawLine(0,h-i, w,h-i);
                opacity -= 50;
                if( opacity <= 0 ) opacity = 5;
            }
        }
       
        g.setColor(oldColor);
    }
    
    private Color createOpacity( Color color, int opacity ) {
        // Keeps the color's RGB and sets the alpha, which must lie in 0 to 255.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), opacity);
    }
    
}
