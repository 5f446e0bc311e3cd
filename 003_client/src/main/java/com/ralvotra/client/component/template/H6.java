/*
 * JLabel preset showing "H6" in a bold 10-point variant of the default label font.
 */
package com.ralvotra.client.component.template;

import java.awt.Font;

import javax.swing.JLabel;

public class H6 extends JLabel{
 
 public H6(){
     super();       
     setText("H6");
     Font font = this.getFont();
     this.setFont(new Font(
         font.getFontName(), Font.BOLD, 10));
 }    
}
