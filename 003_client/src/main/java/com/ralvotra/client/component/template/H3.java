/*
 * JLabel preset showing "H3" in a bold 18-point variant of the default label font.
 */
package com.ralvotra.client.component.template;

import java.awt.Font;

import javax.swing.JLabel;

public class H3 extends JLabel{
 
 public H3(){
     super();       
     setText("H3");
     Font font = this.getFont();
     this.setFont(new Font(
         font.getFontName(), Font.BOLD, 18));
 }    
}
