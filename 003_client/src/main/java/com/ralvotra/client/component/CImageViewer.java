package com.ralvotra.client.component;

import com.ralvotra.client.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class CImageViewer extends JPanel {
    
    private JLabel lblIcon;
    
    CImageViewer() {
        setBackground(Color.white);
        setBorder(BorderFactory.createLineBorder(Color.lightGray));
        setLayout(new BorderLayout());
        
        lblIcon = new JLabel();
        lblIcon.setHorizontalAlignment(JLabel.CENTER);
        add( lblIcon );
    }

    void setImage(byte[] data) {
        // The previous icon is cleared at once, so a null or failing image leaves the label empty
        // rather than showing the old picture.
        lblIcon.setIcon(null);
        try {
            // the image is scaled and painted later on the event dispatch thread
            if (data != null) {
                SwingUtilities.invokeLater(new ImagePainterRunnable(lblIcon, data));
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            if (isVisible()) {
                revalidate();
                repaint();
            }
        }        
    }
    
    void resetImage() {
        setImage(null);
    }
    
    private class ImagePainterRunnable implements Runnable {
        
        private JLabel label;
        private byte[] data;
        
        ImagePainterRunnable(JLabel label, byte[] data) {
            this.label = label;
            this.data = data;            
        }
        
        /**
         * Only a side larger than the label is shrunk to the label's size; when both are, only the
         * one that shrinks more. A side passed as -1 to getScaledInstance is derived to keep the
         * aspect ratio. For example, a 400x100 image in a 200x300 label becomes 200x50. A label
         * not laid out yet (size 0) leaves the image at its own size.
         */
        public void run() {
            try {
                ImageIcon icon = new ImageIcon(data);
                Image img = icon.getImage(); 
                int pw = -1, ph = -1;
                if (icon.getIconWidth() > label.getWidth() && label.getWidth() > 0) {
                    pw = label.getWidth();
                }
                if (icon.getIconHeight() > label.getHeight() && label.getHeight() > 0) {
                    ph = label.getHeight();
                    if (pw != -1) {
                        if ((long) ph * icon.getIconWidth() < (long) pw * icon.getIconHeight()) pw = -1; else ph = -1;
                    }
                }
                Image scaleImg = img.getScaledInstance(pw, ph, Image.SCALE_SMOOTH);
                label.setIcon(new ImageIcon(scaleImg));
            } catch(Exception ex) {
                // This runs later on the event dispatch thread, where a thrown exception would not
                // reach the caller of setImage, so errors are shown in a dialog instead.
                MessageBox.err(ex, label);
            }
        }
        
    }
}
