/*
 * Panel of two centred buttons, Upload and Remove, that maps each click by its action command to
 * the uploadImage or removeImage hook; both hooks do nothing unless overridden. setEnabled passes
 * the state on to both buttons.
 */
package com.ralvotra.client.component;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

class CImageToolbar extends JPanel {

    private JButton btnUpload;
    private JButton btnRemove;

    CImageToolbar() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

        btnUpload = createButton("Upload", "upload");
        btnRemove = createButton("Remove", "remove");

        // Glue on both sides centres the two buttons, which are 2 px apart.
        add(Box.createHorizontalGlue());
        add(btnUpload);
        add(Box.createHorizontalStrut(2));
        add(btnRemove);
        add(Box.createHorizontalGlue());
    }

    protected void uploadImage() { /* do nothing */ }
    protected void removeImage() { /* do nothing */ }

    /**
     * A panel's enabled flag does not reach its children, so each button is set too.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        btnUpload.setEnabled(enabled);
        btnRemove.setEnabled(enabled);
        revalidate();
        repaint();
    }

    private JButton createButton(String text, String actionCommand) {
        JButton btn = new JButton(text);
        btn.setActionCommand(actionCommand);
        btn.setMargin(new Insets(2, 7, 2, 7));
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                perform(e);
            }
        });

        Font font = btn.getFont();
        // Keeps the font family but uses a plain 11 pt size.
        btn.setFont(new Font(font.getFontName(), Font.PLAIN, 11));
        return btn;
    }

    private void perform(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ("upload".equals(cmd)) {
            uploadImage();
        } else if ("remove".equals(cmd)) {
            removeImage();
        }
    }

}
