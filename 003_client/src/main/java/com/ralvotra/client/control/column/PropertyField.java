/*
 * Text field with a small "..." button laid over its right edge. The button is positioned by hand
 * whenever the field is resized or shown, and a right border inset keeps text from running under
 * it. Clicking the button, or pressing space while the field is not editable, calls buttonClicked,
 * which is empty here and which PropertyColumn's editor overrides.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.control.grid.AbstractEditorAction;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

class PropertyField extends JTextField
{
    private CustomButton button;
    private SpaceKeyAction spaceKeyAction;
    
    public PropertyField() {
        button = new CustomButton(this);
        add(button);
        // The height is read before the fixed preferred width of 100 is set, so the field keeps
        // its natural height.
        int height = (int) getPreferredSize().getHeight();
        setBorder( BorderFactory.createEmptyBorder(0, 5, 0, button.getPreferredSize().width + 1) );                
        setPreferredSize(new Dimension(100, height));
        // This call comes before spaceKeyAction exists, which is why setEditable checks for null;
        // the SpaceKeyAction constructor then installs the space binding itself.
        setEditable(false);
        spaceKeyAction = new SpaceKeyAction(this);
    }
    
    public void setEditable(boolean b) {
        super.setEditable(b);
        if( spaceKeyAction != null ) {
            // Space goes to the button only while the field is read-only, so an editable field
            // types spaces normally.
            if( b ) {
                spaceKeyAction.uninstall();
            } 
            else {
                spaceKeyAction.install();
            }
        }
    }
    protected void buttonClicked() {/*PropertyColumn overrides this*/}
    
    public void registerKeyboardAction(ActionListener action, KeyStroke ks, int condition) {
        super.registerKeyboardAction(action, ks, condition);
        // Editor actions are also registered on the button, so the same key strokes are bound
        // there too.
        if( action instanceof AbstractEditorAction ) {
            button.registerKeyboardAction(action, ks, condition);
        }
    }
    

    private class CustomButton extends JButton
    {
        private PropertyField field;
        
        CustomButton(PropertyField pf) {
            this.field = pf;
            field.addComponentListener(new ComponentListener() {
                public void componentHidden(ComponentEvent e) {}
                public void componentMoved(ComponentEvent e) {}
                public void componentResized(ComponentEvent e) {
                    relocate();
                }
                public void componentShown(ComponentEvent e) {
                    relocate();
                }
            });
            
            setFont(Font.decode("dialog-plain-11")); 
            setMargin( new Insets(0, 2, 0, 2) );
            setText("...");
            // The button cannot take focus, so clicking it leaves keyboard focus in the text
            // field.
            setFocusable(false);
            addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    buttonClicked();
                }
            });            
        }
    
        void relocate() {
            getPreferredSize();
            int fw = field.getWidth();
            int fh = field.getHeight();
            // The button is a fixed 18 pixels wide, flush right, with 1 pixel above and below: a
            // 120x22 field puts it at (102, 1, 18, 20).
            int x = fw - 18; 
            setBounds(x, 1, 18, fh-2);
            
            //notify the field of the new button bounds
            field.revalidate();
            field.repaint();
        }
    }

    
    private class SpaceKeyAction implements ActionListener
    {
        KeyStroke ks;
        JComponent component;
        
        SpaceKeyAction(JComponent component) {
            this.component = component;
            // The stroke fires on key press, and WHEN_FOCUSED limits it to when the field has
            // focus.
            ks = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false);
            install();
        }
        public void install() {
            component.registerKeyboardAction(this, ks, JComponent.WHEN_FOCUSED);
        }
        public void uninstall() {
            component.unregisterKeyboardAction(ks);
        }
        public void actionPerformed(ActionEvent e) {
            buttonClicked();
        }
    }    
}
