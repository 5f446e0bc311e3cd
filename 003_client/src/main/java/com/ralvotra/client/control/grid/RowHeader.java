/*
 * Label drawn as the header cell of a grid row, showing a bold asterisk while its row is being
 * edited and nothing otherwise.
 */
package com.ralvotra.client.control.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class RowHeader extends JLabel{
    
    public RowHeader(){
        setOpaque(true);
        setBorder(new TableHeaderBorder(new Insets(2, 0, 0, 0)));        
        setPreferredSize(new Dimension(23, 23));
        setHorizontalAlignment(SwingConstants.CENTER);

        setForeground(Color.BLUE);
        setFont(new Font("Courier", Font.PLAIN, 11));
    }

    /**
     * Ignores ordinary text changes, so only edit can change what the header shows.
     */
    public void setText(String text){ ; }
    public void edit(boolean b){ 
        if (b) {
            super.setText("<html><b>*</b></html>");
        }
        else {
            super.setText("");
        }
    }
    
}
