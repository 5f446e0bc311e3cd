/*
 * A strip laid out left to right, with horizontal glue pushing a close-icon label to the right
 * edge. It paints a white to blue-gray vertical gradient in a box rounded only at the top. The
 * label swaps between two icons kept as its client properties when the mouse enters or leaves. It
 * shifts its empty border while pressed, so the icon looks pushed in. A qualifying click calls
 * back into the owning ItemView to request closing.
 */
package com.ralvotra.client.control.ext;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ItemViewHeader extends JPanel {
    
    private ItemView itemView;
    
    ItemViewHeader(ItemView itemView) {
        this.itemView = itemView;
        initComponents();
    }
    
    private void initComponents() {
        super.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setBorder(BorderFactory.createEmptyBorder(5,5,3,5));
        
        //1 add glue
        add(Box.createHorizontalGlue());

        //2 add icon label
        JLabel lblIcon = new JLabel();
        lblIcon.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        // Both images are loaded from the classpath for each header, under ICON0 for normal and
        // ICON1 for hover.
        lblIcon.putClientProperty("ICON0",  new ImageIcon(getClass().getResource("/resources/images/itemviewheader-close0.gif")));
        lblIcon.putClientProperty("ICON1",  new ImageIcon(getClass().getResource("/resources/images/itemviewheader-close1.gif")));
        lblIcon.setIcon((Icon) lblIcon.getClientProperty("ICON0"));
        lblIcon.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) { lblIcon_onmouseClicked(e); }
            public void mouseEntered(MouseEvent e) { lblIcon_onmouseEntered(e); }
            public void mouseExited(MouseEvent e) { lblIcon_onmouseExited(e); }
            public void mousePressed(MouseEvent e) { lblIcon_onmousePressed(e); }
            public void mouseReleased(MouseEvent e) { lblIcon_onmouseReleased(e); }
        });
        add(lblIcon);
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        Color oldColor = g.getColor();
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        // pad is 0, so the box covers the whole header.
        int pad=0, x=pad, y=pad, w=this.getWidth()-(pad), h=this.getHeight()-(pad);
        
        GradientPaint paint = new GradientPaint(0,0,Color.WHITE, 0,getHeight(), Color.decode("#B7C2DF"));
        g2.setPaint(paint);
        // Drawn 20 px taller than the header, so the lower rounded corners fall below it and are
        // clipped. The y+1 keeps the top outline inside the first row.
        g2.fill(new RoundRectangle2D.Double(x, y+1, w, h+20, 20, 20));
        g2.setPaint(Color.decode("#91A7B4"));
        g2.drawRoundRect(x, y+1, w-1, h+20, 20, 20);        
        // The bottom row gets a line that separates the header from the body painted below it.
        g2.drawLine(1, h-1, w, h-1);
        g2.setPaint(oldColor);
    }
    
    
    private void lblIcon_onmouseClicked(MouseEvent e) {
        // Clicks with the meta modifier are ignored; AWT also sets this modifier for the right
        // mouse button.
        if (!e.isMetaDown()) {
            // The first click of a double click already has count 1 and requests closing. Skipping
            // count 2 stops the second click from requesting it again, though a third click still
            // would.
            if (e.getClickCount() != 2) {
                itemView.onclosingImpl();
            }
        }
    } 
    
    private void lblIcon_onmouseEntered(MouseEvent e) {
        JLabel lbl = (JLabel) e.getSource();
        lbl.setIcon((Icon) lbl.getClientProperty("ICON1"));        
    }        
    
    private void lblIcon_onmouseExited(MouseEvent e) {
        JLabel lbl = (JLabel) e.getSource();
        lbl.setIcon((Icon) lbl.getClientProperty("ICON0"));        
        // Also resets the border, so a press dragged off the label does not leave the icon
        // shifted.
        lbl.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));        
    }        
    
    private void lblIcon_onmousePressed(MouseEvent e) {
        JLabel lbl = (JLabel) e.getSource();
        // The border totals 6 px per axis, the same as 3,3,3,3, so the label keeps its size and
        // the icon moves one pixel right and down.
        lbl.setBorder(BorderFactory.createEmptyBorder(4,4,2,2));
    }
    
    private void lblIcon_onmouseReleased(MouseEvent e) {
        JLabel lbl = (JLabel) e.getSource();
        lbl.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
    }
    

}
