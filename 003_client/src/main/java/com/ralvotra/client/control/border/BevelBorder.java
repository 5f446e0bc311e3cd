/*
 * Paints a beveled frame of equal thickness on all four sides, light on two edges and dark on the
 * other two, with colors derived from the component's background. The insets report the same
 * thickness that the painting fills, so content sits just inside the bevel. paintBorder picks the
 * lowered or raised drawing from the type field, which the constructors and setLowered set.
 */
package com.ralvotra.client.control.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class BevelBorder extends AbstractBorder
{
    /**
     * These are the type codes read by paintBorder; only LOWERED selects the lowered drawing, and
     * any other value paints raised.
     */
    public static final int RAISED = 1;
    public static final int LOWERED = 0;    
    
    /**
     * Bevel thickness in pixels, used both as every inset and as the number of nested rings
     * painted.
     */
    private int size = 1;
    private int type = RAISED;
    private boolean lowered;    
    
    public BevelBorder() {
        this( RAISED );
    }
    
    public BevelBorder( int type ) {
        this.type = type;
    }
    
    public boolean isLowered() {
        return lowered;
    }
    
    public void setLowered( boolean lowered ) {
        this.lowered = lowered;
        // Keeps type in step with the flag, since painting reads type rather than lowered.
        type = lowered? LOWERED : RAISED;
    }
    
    public int getSize() {
        return size;
    }    
    public void setSize( int size ) {
        this.size = size;
    }    
    
    public Insets getBorderInsets(Component c) {
        Insets insets = super.getBorderInsets( c );
        return getBorderInsets( c, insets );  
    }
    
    public Insets getBorderInsets(Component c, Insets insets) {
        int size = this.size;
        insets.right   = size;
        insets.bottom  = size;
        insets.left    = size;
        insets.top     = size;        
        return insets;
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if( type == LOWERED )
            paintLowered( c, g, x, y, width, height );
        else
            paintRaised( c, g, x, y, width, height );
    }
    
    protected void paintLowered(Component c, Graphics g, int x, int y, int w, int h) {
        // Turns width and height into the right and bottom pixel coordinates; with x 10 and width
        // 50 the right edge is column 59.
        w += x-1; h += y-1;
        Color oldColor = g.getColor();
        g.setColor( getShadow( c ));        
        // Pass i draws the top and left edges of the ring i pixels inside, so size 2 shades rows y
        // and y+1; dark here and light below makes the area look sunken.
        for(int i=0; i<size; i++) {
            g.drawLine( x+i, y+i, w-i, y+i ); 
            g.drawLine( x+i, y+i, x+i, h-i );
        }
        g.setColor( getHighlight( c ));
        for(int i=0; i<size; i++) {
            g.drawLine(x+i, h-i, w-i, h-i );
            g.drawLine(w-i, y+i, w-i, h-i );
        }
        g.setColor( oldColor );
    }
    
    protected void paintRaised(Component c, Graphics g, int x, int y, int w, int h) {
        w += x-1; h += y-1;
        
        Color oldColor = g.getColor();
        g.setColor( getHighlight( c ));        
        for(int i=0; i<size; i++) {
            g.drawLine( x+i, y+i, w-i, y+i ); 
            g.drawLine( x+i, y+i, x+i, h-i );
        }

        g.setColor( getShadow( c ));
        for(int i=0; i<size; i++) {
            g.drawLine(x+i, h-i, w-i, h-i );
            g.drawLine(w-i, y+i, w-i, h-i );
        }
        
        g.setColor( oldColor );
    }
    
    protected Color getHighlight(Component c) {
        return (c==null) ? null : c.getBackground().brighter(); 
    }
    
    protected Color getShadow(Component c) {
        return (c==null) ? null : c.getBackground().darker(); 
    }

}
