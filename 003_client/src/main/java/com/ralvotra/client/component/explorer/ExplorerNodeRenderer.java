/*
 * Renders each explorer tree row as an icon label beside a text label. One instance serves every
 * row: getTreeCellRendererComponent resets colours, text, border and icon on each call and returns
 * itself, so nothing from the previous row carries over. Icons come from the node's own getters
 * first, with bundled images as fallbacks.
 */
package com.ralvotra.client.component.explorer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

public class ExplorerNodeRenderer extends JPanel implements TreeCellRenderer {
    
    /**
     * These colours come from the look and feel's tree settings when the renderer is built.
     */
    private Color selectionBgcolor = UIManager.getColor("Tree.selectionBackground");
    private Color selectionColor = UIManager.getColor("Tree.selectionForeground");
    private Color bgcolor = UIManager.getColor("Tree.textBackground");       
    private Color color   = UIManager.getColor("Tree.textForeground");
    
    private Icon leafIcon;
    private Icon openIcon;
    private Icon closedIcon;
    
    private JLabel lblIcon;
    private JLabel lblText;
    private Border insideBorder;
    
    public ExplorerNodeRenderer() {
        super(new BorderLayout());
        // Left transparent so the tree's background shows around the labels.
        setOpaque(false);
        
        leafIcon = lookupIcon("/images/client/leaf.gif");
        openIcon = lookupIcon("/images/client/openfolder.gif");
        closedIcon = lookupIcon("/images/client/closefolder.gif");
        insideBorder = BorderFactory.createEmptyBorder(0, 1, 0, 2);
        
        lblIcon = new JLabel();
        lblIcon.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
        lblText = new JLabel();
        // Installs the unfocused border up front so the text label has the same spacing before any
        // row is rendered.
        setBorder(false);
        
        JPanel box = new JPanel(new BorderLayout());
        box.setOpaque(false);
        box.add(lblIcon, BorderLayout.WEST);
        box.add(lblText, BorderLayout.EAST);
        add(box, BorderLayout.NORTH);
    }
    
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if(selected) {
            lblText.setBackground(selectionBgcolor);
            lblText.setForeground(selectionColor);
            // The text label is opaque only when selected, so only the selected row's text gets a
            // filled background.
            lblText.setOpaque(true);
        } else {
            lblText.setBackground(bgcolor);
            lblText.setForeground(color);
            lblText.setOpaque(false);
        }
        // value must be an ExplorerTreeNode; the text shown is its caption, taken through
        // toString.
        ExplorerTreeNode node = (ExplorerTreeNode)value;
        lblText.setText(value != null? value.toString() : "");
        setBorder(hasFocus);
        
        Icon icon = null;
        // Fallback order: a leaf uses its icon, then the leaf image. An expanded directory uses
        // its open icon, its icon, then the open-folder image. A collapsed one uses its closed
        // icon, its icon, then the closed-folder image.
        if( leaf ) {
            icon = node.getNodeObject().getIcon();
            if (icon == null) icon = leafIcon;
            
        } else if(expanded) {
            icon = node.getNodeObject().getOpenIcon();
            if (icon == null) icon = node.getNodeObject().getIcon();
            if (icon == null) icon = openIcon;
        } else {
            icon = node.getNodeObject().getClosedIcon();
            if (icon == null) icon = node.getNodeObject().getIcon();
            if (icon == null) icon = closedIcon;
        }
        lblIcon.setIcon(icon);
        return this;
    }
    
    private void setBorder(boolean hasFocus) {
        Border outsideBorder = null;
        // Focus adds a 1-pixel black line, otherwise a 1-pixel empty border takes the same space;
        // the inside padding applies in both cases.
        if(hasFocus) {
            outsideBorder = BorderFactory.createLineBorder(Color.black, 1);
        } else {
            //empty border to ensure it uses same area like focus border
            outsideBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
        }
        lblText.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
    }
    
    private ImageIcon lookupIcon(String resource) {
        URL url = getClass().getResource(resource);
        // A missing resource yields null, which leaves rows that need that fallback without an
        // icon.
        return url != null? new ImageIcon(url) : null;
    }
}
