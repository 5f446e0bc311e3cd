/*
 * JLabel preset showing "H1" in a bold 33-point variant of the default label font.
 */
package com.ralvotra.client.component.template;

import java.awt.Font;

import javax.swing.JLabel;

public class H1 extends JLabel{
 
 public H1(){
     super();       
     setText("H1");
     Font font = this.getFont();
     this.setFont(new Font(
         font.getFontName(), Font.BOLD, 33));
 }    
}
