/*
 * A read-only-by-default text field with a search icon label laid over its right edge that acts as
 * a button. Mouse clicks on the label, Enter, and Space while the field is read-only all call
 * buttonClicked, an empty hook that subclasses override. A right border inset keeps text clear of
 * the label, and a component listener repositions the label whenever the field is resized or
 * shown. The registerKeyboardAction override reserves Enter for EnterKeyAction and mirrors
 * AbstractEditorAction bindings onto the label.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.CLookupField;
import com.ralvotra.client.control.grid.AbstractEditorAction;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class LookupActionField extends JTextField {
    
    /**
     * This initializer runs before the constructor body, so CustomButton attaches its component
     * listener to this field while the field is still being built.
     */
    private CustomButton button = new CustomButton(this);    
    private SpaceKeyAction spaceKeyAction;
    private EnterKeyAction enterKeyAction;
    private KeyStroke enterKey;

    public LookupActionField() {
        add(button);

        // The icon is looked up relative to CLookupField's class. If it is missing, the label has
        // no icon but still reacts to clicks.
        URL url = CLookupField.class.getResource("/images/client/search.gif");
        if (url != null) button.setIcon(new ImageIcon(url));

        int height = getPreferredSize().height;

        // The right inset equals the label's width plus 1 pixel, so text does not run under the
        // button.
        setBorder(BorderFactory.createEmptyBorder(0, 5, 0, button.getPreferredSize().width + 1));
        setPreferredSize(new Dimension(100, height));

        // enterKey has to be set before either key action is created. Their constructors call
        // install, which passes through the registerKeyboardAction override that calls
        // enterKey.equals.
        enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        spaceKeyAction = new SpaceKeyAction(this);
        enterKeyAction = new EnterKeyAction(this);
        // Called last so that spaceKeyAction exists, which leaves the field starting read-only
        // with Space bound.
        setEditable(false);        
    }

    public void setEditable(boolean b) {
        super.setEditable(b);
        
        // space opens the lookup only while the field is read-only
        if (spaceKeyAction != null) {
            // Calls made before spaceKeyAction is assigned skip this block.
            if (b) {
                spaceKeyAction.uninstall();
            } else {
                spaceKeyAction.install();
            }
        }
    }

    /**
     * Empty by default. LookupActionColumn's editor overrides it to run its onclick handler.
     */
    protected void buttonClicked() {;}
    
    public void registerKeyboardAction(ActionListener action, KeyStroke ks, int condition) { 
        // the enter key is reserved for this field's own action
        if (enterKey.equals(ks)) {
            // Any other action bound to Enter, such as a grid-wide key action, is silently
            // dropped.
            if (action instanceof EnterKeyAction) {
                super.registerKeyboardAction(action, ks, condition);
            }
            return;
        } 
        
        super.registerKeyboardAction(action, ks, condition);
        // The label gets the same binding under the same condition.
        if (action instanceof AbstractEditorAction) {
            button.registerKeyboardAction(action, ks, condition);
        }
    }
    
    public void unregisterKeyboardAction(KeyStroke ks) {
        // Unregistering Enter is ignored so that the EnterKeyAction binding stays in place.
        if (enterKey.equals(ks)) {
            return;
        }
        super.unregisterKeyboardAction(ks);
    }

    private class CustomButton extends JLabel {

        private LookupActionField field;

        CustomButton(LookupActionField owner) {
            this.field = owner;
            owner.addComponentListener(new ComponentListener() {
                        public void componentHidden(ComponentEvent e) {
                        }

                        public void componentMoved(ComponentEvent e) {
                        }

                        public void componentResized(ComponentEvent e) {
                            relocate();
                        }

                        public void componentShown(ComponentEvent e) {
                            relocate();
                        }
                    });

                    setFont(Font.decode("dialog-plain-11"));
                    setFocusable(false);
                    setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 2));
                    addMouseListener(new MouseAdapter() {

                        public void mouseClicked(MouseEvent e) {
                            // isMetaDown reports the right mouse button, so right clicks do
                            // nothing.
                            if (e.isMetaDown()) {
                                return;
                            }
                            // Only the second click is skipped. The first click of a double-click
                            // has already fired, and a third click fires again.
                            if (e.getClickCount() == 2) { // ignore double-click
                                return;
                            }
                            buttonClicked();
                        }

                        public void mouseReleased(MouseEvent e) {
                            released();
                        }

                        public void mousePressed(MouseEvent e) {
                            pressed();
                        }
                    });
        }
        
        void relocate() {
            getPreferredSize();   
            int fw = field.getWidth();
            int fh = field.getHeight();
            // The label is 18 pixels wide, pinned to the right edge and inset 1 pixel top and
            // bottom. For example, a 100×20 field gives bounds (82, 1, 18, 18).
            int x = (fw - 18);
            setBounds(x, 1, 18, fh - 2);
            field.revalidate();
            field.repaint();
        }
        
        void released() {
            setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 2));
            repaint();
        }
        
        /**
         * Raising the top inset by 1 pixel shifts the icon down so it looks pressed; released
         * restores the inset.
         */
        void pressed() {
            setBorder(BorderFactory.createEmptyBorder(1, 3, 0, 2));
            repaint();
        }        
    }
    
    private class SpaceKeyAction implements ActionListener {
        
        KeyStroke ks;
        JTextComponent component;
                
        SpaceKeyAction(JTextComponent component) {
            this.component = component;
            ks = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false);
            install();
        }
        
        public void install() {
            component.registerKeyboardAction(this, ks, WHEN_FOCUSED);
        }
        
        public void uninstall() {
            component.unregisterKeyboardAction(ks);
        }
        
        public void actionPerformed(ActionEvent e) {
            // The editability check applies even if the binding is still installed.
            if (!component.isEditable()) {
                buttonClicked();
            }
        }
    }
    
    private class EnterKeyAction implements ActionListener {
        
        KeyStroke ks;
        JTextComponent component;
                
        EnterKeyAction(JTextComponent component) {
            this.component = component;
            ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
            install();
        }
        
        public KeyStroke getKeyStroke() { return ks; }
        
        public void install() {
            component.registerKeyboardAction(this, ks, WHEN_FOCUSED);
        }
        
        public void uninstall() {
            component.unregisterKeyboardAction(ks);
        }
        
        public void actionPerformed(ActionEvent e) {
            // Enter fires the lookup whether or not the field is editable.
            buttonClicked();
        }
    }    
}
