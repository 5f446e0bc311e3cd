/*
 * Panel framed by a TitledEtchedBorder whose title, font, color and text gap are exposed as panel
 * properties that read and write the border directly. The constructor installs the border with a
 * fixed color, the title "Titled Panel" and a bold 11-point version of the look-and-feel label
 * font.
 */
package com.ralvotra.client.component.template;

import com.ralvotra.client.control.border.TitledEtchedBorder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class TitledEtchedPanel extends JPanel{
    
    private TitledEtchedBorder border = new TitledEtchedBorder();
    
    public TitledEtchedPanel(){
        super();
        border.setColor( Color.decode("#022D7B") );
        border.setTitle("Titled Panel");
        // setBorder is overridden to ignore every call, so the constructor must install the border
        // through super, and the border can never be replaced afterwards.
        super.setBorder(border);
        
        Font f = UIManager.getFont("Label.font");
        border.setFont(new Font(f.getFontName(), Font.BOLD, 11));
    }
    
    public void setBorder(Border b){}
    
    public String getTitle(){
        return border.getTitle();
    }
    
    public void setTitle(String title){
        border.setTitle(title);
    }
    
    public Font getTitleFont(){
        return border.getFont();
    }
    
    public void setTitleFont(Font font){
        border.setFont(font);
    }
    
    public Color getTitleColor(){
        return border.getColor();
    }
    
    public void setTitleColor(Color color){
        border.setColor(color);
    }
    
    public int getTitleTextGap(){
        return border.getTextGap();
    }

    public void setTitleTextGap(int gap){
        border.setTextGap(gap);
    }    
    
}
