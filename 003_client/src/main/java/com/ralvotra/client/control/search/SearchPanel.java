/*
 * Lays out a search row of a caption label, a text field and a button inside a horizontal Box
 * pinned to the top of a BorderLayout, and exposes settings of the label, field and button as bean
 * properties. Clicking the button calls perform(). requestFocus() hands focus to the text field
 * through requestFocusOnTextField(). A subclass can replace both of these hooks. The gap between
 * label and field is a strut held at a fixed index in the Box, so setTextGap depends on the child
 * order built in initComponents.
 */
package com.ralvotra.client.control.search;

import com.ralvotra.client.control.DefaultTextField;
import com.ralvotra.client.util.TextCase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SearchPanel extends JPanel {

    private JLabel lblText;
    private DefaultTextField txtSearch;
    private JButton btnSearch;
    private Box box;
    private String listName;
    private boolean defaultFocus;
    /**
     * Width in pixels of the strut between label and field; it starts at 5 and setTextGap never
     * lets it go negative.
     */
    private int textGap;

    public SearchPanel() {
        // The parent setLayout is called directly because this class overrides setLayout to ignore
        // calls, and the NORTH placement below needs a BorderLayout.
        super.setLayout(new BorderLayout());
        initComponents();
    }

    private void initComponents() {
        textGap = 5;
        box = new Box(BoxLayout.X_AXIS);
        lblText = new JLabel("Search");
        txtSearch = new DefaultTextField();

        btnSearch = new JButton("Go");
        btnSearch.setFont(Font.decode("-plain-11"));
        btnSearch.setMargin(new Insets(0, 4, 0, 4));

        Dimension txtDim = txtSearch.getPreferredSize();
        // Fixes the field's preferred width at 100 pixels while keeping the height it would choose
        // itself.
        txtSearch.setPreferredSize(new Dimension(100, txtDim.height));
        txtSearch.setTextCase(TextCase.NONE);

        btnSearch.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                perform();
            }
        });

        // Child order matters: index 0 is the label, 1 the gap strut, 2 the field, 3 a one-pixel
        // strut and 4 the button, and setTextGap replaces index 1.
        box.add(lblText);
        box.add(Box.createHorizontalStrut(textGap));
        box.add(txtSearch);
        box.add(Box.createHorizontalStrut(1));
        box.add(btnSearch);
        super.add(box, BorderLayout.NORTH);
        setOpaque(false);
    }

    /**
     * Ignored so that the BorderLayout set in the constructor cannot be replaced from outside.
     */
    public void setLayout(LayoutManager mgr) {
    }

    public String getTitle() {
        return lblText.getText();
    }

    public void setTitle(String title) {
        lblText.setText(title == null ? "" : title);
    }

    public String getButtonText() {
        return btnSearch.getText();
    }

    public void setButtonText(String text) {
        btnSearch.setText(text == null ? "" : text);
    }

    public char getFocusAccelerator() {
        return txtSearch.getFocusAccelerator();
    }

    public void setFocusAccelerator(char key) {
        txtSearch.setFocusAccelerator(key);
        // The label shows the same key as its mnemonic, so the accelerator is visible next to the
        // field.
        lblText.setDisplayedMnemonic(key);
    }

    public char getButtonMnemonic() {
        // getMnemonic returns an int key code, which is narrowed here to a char.
        return (char) btnSearch.getMnemonic();
    }

    public void setButtonMnemonic(char key) {
        btnSearch.setMnemonic(key);
    }

    public int getTextGap() {
        return textGap;
    }

    public void setTextGap(int textGap) {
        // Negative values are clamped, so -3 becomes 0. The strut at index 1 is then swapped for a
        // new one of the new width.
        this.textGap = (textGap < 0 ? 0 : textGap);
        box.remove(1);
        box.add(Box.createHorizontalStrut(this.textGap), 1);
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        // Only stored here; XSearchPanel refreshes the list of this name after a search.
        this.listName = listName;
    }

    public boolean isDefaultFocus() {
        return defaultFocus;
    }

    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }

    public Font getButtonFont() {
        return btnSearch.getFont();
    }

    public void setButtonFont(Font font) {
        btnSearch.setFont(font);
    }

    public String getValue() {
        return txtSearch.getText();
    }

    public void setValue(String value) {
        txtSearch.setText(value == null ? "" : value);
    }

    public TextCase getTextCase() {
        return txtSearch.getTextCase();
    }

    public void setTextCase(TextCase textCase) {
        txtSearch.setTextCase(textCase);
    }

    public void setEnabled(boolean enabled) {
        // The field and button are enabled or disabled together with the panel.
        super.setEnabled(enabled);

        txtSearch.setEnabled(enabled);
        btnSearch.setEnabled(enabled);
    }

    public void setForeground(Color foreground) {
        // The label can still be null when the JPanel constructor applies the look-and-feel font
        // and colors, which happens before initComponents runs.
        if (lblText != null) {
            lblText.setForeground(foreground);
        }
        super.setForeground(foreground);
    }

    public void setFont(Font font) {
        // Same null guard as in setForeground, for the same reason.
        if (lblText != null) {
            lblText.setFont(font);
        }
        super.setFont(font);
    }

    public void requestFocus() {
        // Focuses the panel first, then moves focus on to the text field.
        super.requestFocus();
        requestFocusOnTextField();
    }

    // meant to be overridden by subclasses
    protected void perform() {
    }

    // meant to be overridden by subclasses
    protected void requestFocusOnTextField() {
        txtSearch.grabFocus();
    }

}
