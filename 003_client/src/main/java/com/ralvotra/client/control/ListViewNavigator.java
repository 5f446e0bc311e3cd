/*
 * Builds a horizontal strip with a record label on the left, first, previous and next buttons in
 * the middle, and a page label on the right. Glue on both sides of the buttons takes the spare
 * width, and 1-pixel struts keep the buttons apart. Labels and buttons use a plain 11-point font,
 * and buttons are left out of focus traversal. No listeners are attached here; each button only
 * carries its action command.
 */
package com.ralvotra.client.control;

import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ListViewNavigator extends JPanel
{
   
    public ListViewNavigator() 
    {
        // super is called because this class's setLayout ignores every call, which keeps the box
        // layout fixed.
        super.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        add(createLabel("Record(s) found:"));
        add(Box.createHorizontalGlue());
        
        add(createButton("first", "images/client/nav-first.gif"));
        add(Box.createHorizontalStrut(1));
        
        add(createButton("previous", "images/client/nav-previous.gif"));
        add(Box.createHorizontalStrut(1));
        
        add(createButton("next", "images/client/nav-next.gif"));
        add(Box.createHorizontalGlue());
        
        add(createLabel("Page 1 of ?"));
    }

    public void setLayout(LayoutManager mgr) {;}
    
    private JButton createButton(String cmd, String icon) 
    {
        JButton btn = new JButton();
        btn.setMargin(new Insets(1, 1, 1, 1));
        btn.setActionCommand(cmd);
        btn.setFont(Font.decode("-plain-11"));
        btn.setFocusable(false);
        try
        {
            // The path is resolved on the context class loader; any failure while loading leaves
            // the button without an icon.
            URL url = Thread.currentThread().
                    getContextClassLoader().getResource(icon);
            btn.setIcon(new ImageIcon(url)); 
        }
        catch(Exception ex){;}
        return btn;
    }
    
    private JLabel createLabel(String text) 
    {
        JLabel lbl = new JLabel((text==null? "" : text));
        lbl.setFont(Font.decode("-plain-11"));
        return lbl;
    }
}
