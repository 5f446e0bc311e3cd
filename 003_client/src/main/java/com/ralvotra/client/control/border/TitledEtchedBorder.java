/*
 * Draws a title string at the top-left and an etched line, a dark row above a light row, running
 * from just past the text to the right edge. Only the top inset is reserved, sized from the font's
 * metrics, so content sits below the title. Font and color come from the fields when set, else
 * from the look-and-feel defaults, and painting and measuring also fall back to the component's
 * font.
 */
package com.ralvotra.client.control.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class TitledEtchedBorder extends AbstractBorder
{
    /**
     * A null title paints as an empty string, so only the line is drawn, starting at the gap.
     */
    private String title;
    private Font font;
    private Color color;
    private int textGap = 5; // gap between the title text and the line
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle( String title ) {
        this.title = title;
    }

    public Font getFont() {
        return font!=null? font: UIManager.getFont("TitledBorder.font");
    }

    public void setFont( Font font ) {
        this.font = font;
    }

    public Color getColor() {
        return color!=null? color: UIManager.getColor("TitledBorder.titleColor");
    }

    public void setColor( Color color ) {
        this.color = color;
    }

    public int getTextGap() {
        return textGap;
    }

    public void setTextGap( int textGap ) {
        this.textGap = textGap;
    }
    
    public Insets getBorderInsets(Component c) {
        Insets insets = super.getBorderInsets( c );
        return getBorderInsets( c, insets );  
    }
    
    public Insets getBorderInsets(Component c, Insets insets) {
        Font font = getFont( c );
        FontMetrics fm = c.getFontMetrics( font );   
        int fontHeight = fm.getHeight();
        int descent  = fm.getDescent();
        int ascent   = fm.getAscent();
        Insets pads  = new Insets( 0, 0, 0, 0 );
        // Only the top is set, whatever the passed insets held. Example: height 16 and descent 4
        // make the top 20.
        pads.top += (fontHeight+descent);
        return pads;
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int w = width-1;
        int h = height-1;
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();        
        
        Font font = getFont( c );
        g.setFont( font );
        
        String text = (title != null)? title : "";        
        FontMetrics fm = c.getFontMetrics(font);
        int fontHeight = fm.getHeight(); 
        int descent = fm.getDescent(); 
        int ascent = fm.getAscent(); 
        int stringWidth = SwingUtilities.computeStringWidth(fm, text);
        
        Rectangle clipRect = new Rectangle();
        Rectangle saveClip = g.getClipBounds();
        if (saveClip != null) clipRect.setBounds(saveClip);
        g.setClip(saveClip);
        g.setColor( getColor() );
            JComponent jc = (JComponent) c;
            // Drawn at the graphics origin with the baseline at fontHeight minus descent, keeping
            // the text within the first fontHeight rows; the cast means the component must be a
            // JComponent.
            BasicGraphicsUtils.drawString(jc, (java.awt.Graphics2D) g, text, 0, fontHeight - descent);
            int gapSize = getTextGap();
            // A negative gap counts as zero. Example: text width 40, gap 5, height 16 and descent
            // 4 give locX 45 and locY 11, so the dark row is y 10 and the light row y 11.
            int locX = stringWidth + (gapSize < 0 ? 0 : gapSize);
            int locY = fontHeight/2 + descent - 1; 
            g.setColor(getShadow(c));
            g.drawLine(  locX, locY-1, width,   locY-1);
            g.setColor(getHighlight(c));
            g.drawLine(  locX, locY, width, locY);
        
        // Restores the caller's color and font, which this method changed.
        g.setColor( oldColor );
        g.setFont( oldFont );
    }
    
    private Font getFont( Component c) {
        Font font = null;
        // Looks first at the border's own font or the TitledBorder.font default, and only when
        // both are null at the component's font; returns null if none is found.
        if( (font = getFont()) != null ) {
            //use the given font 
            return font;
        }
        else if( c == null) {
            //no component available to take the font from
            return null;
        }
        else if( (font = c.getFont()) != null ) {
            //use the font from Component
            return font;
        }
        else {
            return null;
        }
    }
    
    /**
     * Derived from the component background on each paint, so the line follows background changes;
     * a null component gives null.
     */
    protected Color getHighlight(Component c) {
        return (c==null) ? null : c.getBackground().brighter(); 
    }
    
    protected Color getShadow(Component c) {
        return (c==null) ? null : c.getBackground().darker(); 
    }
    
    
}
