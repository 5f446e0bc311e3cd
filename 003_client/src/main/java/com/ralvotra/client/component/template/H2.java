/*
 * JLabel preset showing "H2" in a bold 24-point variant of the default label font.
 */
package com.ralvotra.client.component.template;

import java.awt.Font;

import javax.swing.JLabel;

public class H2 extends JLabel{
 
 public H2(){
     super();       
     setText("H2");
     Font font = this.getFont();
     this.setFont(new Font(
         font.getFontName(), Font.BOLD, 24));
 }    
}
