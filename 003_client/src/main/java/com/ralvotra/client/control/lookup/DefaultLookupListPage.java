/*
 * Builds the panel shown in a lookup dialog, with a grid in the centre, OK and Cancel in a row at
 * the bottom and an empty box at the top. The constructor wires the grid and buttons by name
 * strings: the grid is named selectedValue with source list and open-item action approve, OK
 * clicks approve and Cancel clicks close. Afterwards, initialize copies the selection mode, resize
 * flag, column XML and window size from an AbstractLookupController into the grid and the panel.
 */
package com.ralvotra.client.control.lookup;

import com.ralvotra.client.IPage;
import com.ralvotra.client.UIController;
import com.ralvotra.client.control.XButton;
import com.ralvotra.client.control.XGrid;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DefaultLookupListPage extends JPanel implements IPage {
    
    private XGrid grid;
    private XButton btnOk, btnCancel;
        
    public DefaultLookupListPage() {
        super();
        super.setLayout(new BorderLayout());
        initComponents();
    }
    
    private void initComponents() {
        grid = new XGrid();
        btnOk = new XButton();
        btnCancel = new XButton();
        
        grid.setAutoResize(false);
        grid.setName("selectedValue");
        grid.setOnopenItem("approve");
        grid.setSource("list");
        grid.setDefaultFocus(true);
        
        btnOk.setText("OK");
        btnOk.setOnclick("approve");
        btnOk.setMnemonic('k');
        btnOk.setDefaultFocusInWindow(true);
        
        btnCancel.setText("Cancel");
        btnCancel.setOnclick("close");
        btnCancel.setMnemonic('c');
        
        // OK takes Cancel's preferred size as its preferred, minimum and maximum size, so the box
        // layout shows both buttons at the same size.
        java.awt.Dimension dim = btnCancel.getPreferredSize();
        btnOk.setPreferredSize(new Dimension(dim.width, dim.height));
        btnOk.setMinimumSize(new Dimension(dim.width, dim.height));
        btnOk.setMaximumSize(new Dimension(dim.width, dim.height));
        
        //initialize main panel
        
        this.setPreferredSize(new java.awt.Dimension(500, 300));
        // 10 pixels of padding on every side between the panel edge and its contents.
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        // The north box is added empty; it holds no components.
        Box nbox = new Box(BoxLayout.X_AXIS);
        add(nbox, BorderLayout.NORTH);
        
        add(grid, BorderLayout.CENTER);
        
        Box box = new Box(BoxLayout.LINE_AXIS);
        box.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
        box.add(btnOk);
        box.add(Box.createHorizontalStrut(3));
        box.add(btnCancel);
        add(box, BorderLayout.SOUTH);
    }
    
    public void initialize(UIController controller) {
        // Null or any other controller type leaves the constructor defaults: autoResize off and a
        // 500x300 preferred size.
        if(controller != null && controller instanceof AbstractLookupController) {
            AbstractLookupController c = (AbstractLookupController)controller;
            grid.setMultipleSelection(c.isMultipleSelection());
            grid.setAutoResize(c.isAutoResize());
            grid.setShowGridLines(false);
            grid.setCellSpacing(new java.awt.Dimension(0, 0)); 
            grid.setColumnsAsXml(c.getColumnsAsXml());
            
            java.awt.Dimension dim = c.getWindowSize();
            // A null window size keeps the current preferred size.
            if(dim != null) {
                setPreferredSize(new java.awt.Dimension(dim.width, dim.height));
            }
        }
        
    }
    
}
