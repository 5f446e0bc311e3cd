/*
 * Paints a two-pixel horizontal rule across the label's full width: color1 on the top row and
 * color2 on the row below it. The preferred size is 50 by 6. The text and border setters are
 * ignored, so the label shows only these lines.
 */
package com.ralvotra.client.component.template;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class HR extends JLabel {
    
    private Color color1;
    private Color color2;
    
    public HR(){
        super();
        setPreferredSize ( new Dimension(50,6) );
        setColor1( UIManager.getColor("controlShadow"));
        // The second color is taken from the background at construction time, so a later
        // background change does not alter it.
        setColor2( getBackground().brighter());
    }
    
    public void setText(String text){}
    public void setBorder(Border b){}
    
    public Color getColor1() {
        return color1;
    }
    public void setColor1(Color color1) {
        this.color1 = color1;
    }
    
    public Color getColor2() {
        return color2;
    }
    public void setColor2(Color color2) {
        this.color2 = color2;
    }
    
    protected void paintComponent(Graphics g){
        super.paintComponent(g);
        Color oldColor = g.getColor();
        int width = getWidth();
        Color c = getColor1();
        // A null color skips its line, and the graphics color is restored afterwards.
        if (c!=null){
            g.setColor( c );        
            g.drawLine( 0, 0, width, 0);
        }
        
        c = getColor2();
        if (c!=null){
            g.setColor( c );
            g.drawLine( 0, 1, width, 1);
        }
        g.setColor(oldColor);
    }
    
}
