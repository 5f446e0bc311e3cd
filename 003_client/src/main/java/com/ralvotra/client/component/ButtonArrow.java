package com.ralvotra.client.component;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;

import javax.swing.JButton;

class ButtonArrow extends JButton {

    private Color arrowBgcolor = Color.decode( "#63625F" );
    private int arrowWidth 	   = 6;
    private int arrowHeight    = 3;
        
    /**
     * Draws a filled down-pointing triangle near the right edge, shifted one pixel while pressed.
     * Example: width 80, height 24 gives x = 68, y = 11.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        Color oldColor = g.getColor();
        g.setColor( arrowBgcolor );
        
        int x = getWidth()-arrowWidth*2;
        int y = getHeight()/2-arrowHeight/2;
        
        if( getModel().isPressed()) {
            x++;
            y++;
        }
            
        Polygon poly = new Polygon();
        poly.addPoint(x, y);
        poly.addPoint(x+arrowWidth, y);
        poly.addPoint(x+arrowWidth/2, y+arrowHeight);
        
        g.drawPolygon(poly);
        g.fillPolygon(poly);
        g.setColor(oldColor);
    }
    
    /**
     * The border's insets, with at least 12 px on the right so text stays clear of the arrow. The
     * passed object is filled and returned where the border allows it.
     */
    public Insets getInsets(Insets insets) {
        insets = super.getInsets(insets);
        insets.right = Math.max(insets.right, arrowWidth*2);
        return insets;
    }

    public Insets getInsets() {
        Insets insets = super.getInsets();
        return getInsets(insets);
    }
    
}
