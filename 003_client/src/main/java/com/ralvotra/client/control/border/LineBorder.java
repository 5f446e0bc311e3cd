/*
 * Paints solid lines of configurable thickness and color on each side, inside an optional margin
 * that is added to the insets but left unpainted. Each side has its own color and size which, when
 * unset, fall back to the common color and size. getLineInsets resolves the sizes and is shared by
 * painting and by getPreferredMargin, so the space reserved and the lines drawn stay in step.
 */
package com.ralvotra.client.control.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class LineBorder extends AbstractBorder
{
    
    /**
     * Extra space added to each side's inset on top of the line thickness; a null margin counts as
     * zero.
     */
    private Insets margin      = new Insets(0,0,0,0);
    private Color color        = Color.black;
    private int size           = 1;
    
    private Color topColor;
    /**
     * A negative side size, -1 by default, means use the common size; a null side color means use
     * the common color.
     */
    private int topSize        = -1;
    
    private Color leftColor;
    private int leftSize       = -1;
    
    private Color bottomColor;
    private int bottomSize     = -1;
    
    private Color rightColor;
    private int rightSize      = -1;

    public Insets getMargin() {
        return margin;
    }

    public void setMargin(Insets margin) {
        this.margin = margin;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Color getTopColor() {
        return topColor;
    }

    public void setTopColor(Color topColor) {
        this.topColor = topColor;
    }

    public int getTopSize() {
        return topSize;
    }

    public void setTopSize(int topSize) {
        this.topSize = topSize;
    }

    public Color getLeftColor() {
        return leftColor;
    }

    public void setLeftColor(Color leftColor) {
        this.leftColor = leftColor;
    }

    public int getLeftSize() {
        return leftSize;
    }

    public void setLeftSize(int leftSize) {
        this.leftSize = leftSize;
    }

    public Color getBottomColor() {
        return bottomColor;
    }

    public void setBottomColor(Color bottomColor) {
        this.bottomColor = bottomColor;
    }

    public int getBottomSize() {
        return bottomSize;
    }

    public void setBottomSize(int bottomSize) {
        this.bottomSize = bottomSize;
    }

    public Color getRightColor() {
        return rightColor;
    }

    public void setRightColor(Color rightColor) {
        this.rightColor = rightColor;
    }

    public int getRightSize() {
        return rightSize;
    }

    public void setRightSize(int rightSize) {
        this.rightSize = rightSize;
    }
    
    

    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0,0,0,0));
    }
    
    /**
     * Sets the passed insets to margin plus line thickness, whatever they held. Example: size 1
     * with margin top 2 makes top 3.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        // Both getBorderInsets variants end here; the one-argument form just supplies fresh zero
        // insets.
        Insets pads = getPreferredMargin();
        insets.top    = pads.top;
        insets.left   = pads.left;
        insets.bottom = pads.bottom;
        insets.right  = pads.right;
        return insets;
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g; 
        Color oldColor = g2.getColor();
        
        Insets pads = getLineInsets();
        
        // w and h are the right and bottom pixel coordinates, so with x 0 and width 100 the right
        // line is column 99.
        int w = x+width-1;
        int h = y+height-1;
        
        Color lineColor;
        // A side whose own and common colors are both null is not drawn, yet its thickness still
        // counts in the insets.
        lineColor = (topColor != null)? topColor : color;
        if( lineColor != null ) {
            g2.setColor( lineColor );
            // Top and bottom span the full width and left and right the full height, so corners
            // are drawn twice and the later side wins: left takes the top-left corner, bottom the
            // bottom-left, right both right corners.
            for(int i=0; i<pads.top; i++) { g2.drawLine(x,y+i,w,y+i); }
        }
        
        lineColor = (leftColor != null)? leftColor : color;
        if( lineColor != null ) {
            g2.setColor( lineColor );
            for(int i=0; i<pads.left; i++) { g2.drawLine(x+i,y,x+i,h); }
        }
        
        lineColor = (bottomColor != null)? bottomColor : color;
        if( lineColor != null ) {
            g2.setColor( lineColor );
            for(int i=0; i<pads.bottom; i++) { g2.drawLine(x,h-i,w,h-i); }
        }
        
        lineColor = (rightColor != null)? rightColor : color;
        if( lineColor != null ) {
            g2.setColor( lineColor );
            for(int i=0; i<pads.right; i++) { g2.drawLine(w-i,y,w-i,h); }
        }         
        g.setColor( oldColor );
    }
    
    private Insets getPreferredMargin() {
        // Example: null margin, leftSize 4 and size 1 give left 4 and every other side 1.
        Insets newMargin = new Insets(0,0,0,0);
        Insets userMargin = getMargin();
        if( userMargin != null ) {
            newMargin.top   += userMargin.top;
            newMargin.left  += userMargin.left;
            newMargin.bottom+= userMargin.bottom;
            newMargin.right += userMargin.right;
        }
        
        Insets pads = getLineInsets();
        newMargin.top   += pads.top;
        newMargin.left  += pads.left;
        newMargin.bottom+= pads.bottom;
        newMargin.right += pads.right;
        return newMargin;
    }
    
    // line thickness per side; a negative side size falls back to the common size
    private Insets getLineInsets() { 
        Insets insets = new Insets(0,0,0,0);
        int top     = (topSize >= 0)? topSize : size;
        int left    = (leftSize >= 0)? leftSize : size;  
        int bottom  = (bottomSize >= 0)? bottomSize: size;
        int right   = (rightSize >= 0 )? rightSize: size;
        // Skips sides that resolve negative, which happens only when the common size is negative,
        // leaving that side at zero thickness.
        if( top >= 0 ) insets.top     = top;
        if( left >= 0 ) insets.left   = left;
        if( bottom >= 0 ) insets.bottom  = bottom;
        if( right >= 0 ) insets.right   = right;
        return insets;
    }
    
}
