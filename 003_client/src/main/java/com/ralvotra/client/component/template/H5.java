/*
 * JLabel preset showing "H5" in a bold 13-point variant of the default label font.
 */
package com.ralvotra.client.component.template;

import java.awt.Font;

import javax.swing.JLabel;

public class H5 extends JLabel{
 
 public H5(){
     super();       
     setText("H5");
     Font font = this.getFont();
     this.setFont(new Font(
         font.getFontName(), Font.BOLD, 13));
 }    
}
