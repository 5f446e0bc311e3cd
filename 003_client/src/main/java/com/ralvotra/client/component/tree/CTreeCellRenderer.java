/*
 * Renders each tree row as an icon label beside a text label, reusing one panel for every row the
 * JTree paints. Colours come from the look and feel's Tree defaults, read once when the renderer
 * is created. The text is the node's toString, the border marks focus, and the icon comes from the
 * wrapped tree node with the CTree defaults as the last resort.
 */
package com.ralvotra.client.component.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

public class CTreeCellRenderer extends JPanel implements TreeCellRenderer
{
    private Color selectionBgcolor = UIManager.getColor("Tree.selectionBackground");
    private Color selectionColor = UIManager.getColor("Tree.selectionForeground");
    private Color bgcolor = UIManager.getColor("Tree.textBackground");
    private Color color = UIManager.getColor("Tree.textForeground");
    
    private Icon leafIcon = CTree.LEAF_ICON;
    private Icon openIcon = CTree.OPEN_ICON;
    private Icon closedIcon = CTree.CLOSED_ICON;
    
    private JLabel lblIcon;
    private JLabel lblText;
    
    private Border insideBorder;
    
    public CTreeCellRenderer()
    {
        super(new BorderLayout());
        // Not opaque, so only the text label paints a background, and only while selected.
        setOpaque(false);
        
        insideBorder = BorderFactory.createEmptyBorder(0, 1, 0, 2);
        
        lblIcon = new JLabel();
        lblIcon.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        
        lblText = new JLabel();
        // The private boolean overload below, not JComponent.setBorder(Border).
        setBorder(false);
        
        JPanel box = new JPanel(new BorderLayout());
        box.setOpaque(false);
        box.add(lblIcon, BorderLayout.WEST);
        box.add(lblText, BorderLayout.EAST);
        add(box, BorderLayout.NORTH);
    }
    
    public Component getTreeCellRendererComponent(JTree tree, 
                                                  Object value,
                                                  boolean selected, 
                                                  boolean expanded, 
                                                  boolean leaf, 
                                                  int row, 
                                                  boolean hasFocus)
    {                                                    
        if (selected)
        {
            lblText.setBackground(selectionBgcolor);
            lblText.setForeground(selectionColor);
            lblText.setOpaque(true);
        } 
        else
        {
            lblText.setBackground(bgcolor);
            lblText.setForeground(color);
            lblText.setOpaque(false);
        }
        
        // Every value in the model must be a CTreeNode; the cast fails otherwise.
        CTreeNode node = (CTreeNode) value;
        lblText.setText(value != null? value.toString() : "");
        
        setBorder(hasFocus); 
        Icon icon = null;
        
        // Leaf rows use the node's own icon or the default leaf icon. Folders try the
        // state-specific icon, then the general icon, then the default: an expanded folder with
        // only getIcon() set shows that icon, one with neither shows OPEN_ICON.
        if (leaf) 
        {
            icon = node.getTreeNode().getIcon();
            if (icon == null) icon = leafIcon;
        }
        else if (expanded) 
        {
            icon = node.getTreeNode().getOpenIcon();
            if (icon == null) icon = node.getTreeNode().getIcon();
            if (icon == null) icon = openIcon;
        }
        else 
        {
            icon = node.getTreeNode().getClosedIcon();
            if (icon == null) icon = node.getTreeNode().getIcon();
            if (icon == null) icon = closedIcon;
        }
        lblIcon.setIcon(icon);
        
        return this;
    }
    
    private void setBorder(boolean hasFocus)
    {
        Border outsideBorder = null;
        
        // Both borders are one pixel wide, so gaining or losing focus draws a frame without moving
        // the text.
        if (hasFocus) 
            outsideBorder = BorderFactory.createLineBorder(Color.black,1);
        else
            outsideBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
        
        // The fixed inner padding sits inside whichever focus border is chosen.
        lblText.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
    }
}
