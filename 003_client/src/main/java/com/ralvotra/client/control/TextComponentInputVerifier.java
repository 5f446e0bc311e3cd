/*
 * Checks a text component when focus would leave it by running the fireUpdateBean hook, which does
 * nothing here, and uses the exception type to decide whether focus may move. It also saves the
 * component's text each time it gains focus, and restores that text when Escape is pressed while
 * it has focus. Both helper classes register themselves on the component in the constructor, so
 * creating the verifier installs them.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.util.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class TextComponentInputVerifier extends InputVerifier 
{
    private JTextComponent component;
    private boolean doNothingOnFocusGained;
    private boolean processing;
    
    public TextComponentInputVerifier(JTextComponent component) 
    {
        this.component = component;
        new CustomFocusListener(component);
        new UndoAction(component);
    }

    public boolean verify(JComponent input) 
    {
        // A call that arrives while a check is running returns false without checking again.
        if(processing) return false;
        
        try
        {
            processing = true;
            // The flag stops focus gains during the update from overwriting the saved text. It
            // stays true after a before-update or other failure, so the next focus gain keeps the
            // text saved before this edit and Escape can still bring it back.
            doNothingOnFocusGained = true;
            fireUpdateBean();
            doNothingOnFocusGained = false;
            return true;
        }
        catch(BeforeUpdateException bue) {
            MessageBox.err(bue, input);
            return false;
        }
        catch(AfterUpdateException aue) {
            doNothingOnFocusGained = false;
            MessageBox.err(aue, input);
            // An after-update failure is reported but still returns true, so focus may leave.
            return true;
        }
        catch(Exception e) {
            MessageBox.err(e, input);
            return false;
        }
        finally {
            processing = false;
        }
    }
    
    protected void fireUpdateBean() throws Exception {
        ;
    }
    
    protected void undo() {
        //restore the value
        Object oldValue = component.getClientProperty("Text.oldValue");
        // With no text saved yet, the component is cleared.
        component.setText(oldValue!=null? oldValue.toString() : "");
    }
    
    private void onfocusGained(FocusEvent e) {
        if(doNothingOnFocusGained) return;
        
        component.putClientProperty("Text.oldValue", component.getText());
    }
    
    //<editor-fold defaultstate="collapsed" desc=" helper classes ">
    
    private class CustomFocusListener implements FocusListener
    {
        CustomFocusListener(JComponent component) {
            component.addFocusListener(this);
        }
        
        public void focusGained(FocusEvent e) {
            onfocusGained(e);
        }
        
        public void focusLost(FocusEvent e) {
        }
    }
    
    private class UndoAction implements ActionListener
    {
        KeyStroke keyStroke;
    
        UndoAction(JComponent component) {
            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
            component.registerKeyboardAction(this, keyStroke, JComponent.WHEN_FOCUSED);
        }
        
        public KeyStroke getKeyStroke() { return keyStroke; }
        
        public void actionPerformed(ActionEvent e) {
            undo();
        }
    }    
    //</editor-fold>
}
