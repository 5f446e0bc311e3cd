/*
 * JLabel preset showing "H4" in a bold 16-point variant of the default label font.
 */
package com.ralvotra.client.component.template;

import java.awt.Font;

import javax.swing.JLabel;

public class H4 extends JLabel{
 
 public H4(){
     super();       
     setText("H4");
     Font font = this.getFont();
     this.setFont(new Font(
         font.getFontName(), Font.BOLD, 16));
 }    
}
