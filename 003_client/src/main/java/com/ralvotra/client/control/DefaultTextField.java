/*
 * A text field whose document is a BasicDocument, which stores the text case it exposes. Its focus
 * changes are relayed through a TextComponentDecorator to two empty hooks that subclasses can
 * override.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.component.text.BasicDocument;
import com.ralvotra.client.component.text.TextComponentDecorator;
import com.ralvotra.client.util.TextCase;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class DefaultTextField extends JTextField
{
    private BasicDocument document = new BasicDocument();
    
    public DefaultTextField() {
        // getTextCase and setTextCase work on this same document, so replacing the document later
        // would disconnect them.
        super.setDocument(document);
        installListeners();
    }
    
    private void installListeners() 
    {
        new TextComponentDecorator(this) {
            protected void onfocusLost(FocusEvent e) {
                // The decorator's own focus handling runs first, then the field's hook.
                super.onfocusLost(e);
                DefaultTextField.this.onfocusLost(e);
            }
            
            protected void onfocusGained(FocusEvent e) {
                super.onfocusGained(e);
                DefaultTextField.this.onfocusGained(e);
            }
        };
    }
    
    public TextCase getTextCase() {
        return document.getTextCase();
    }

    public void setTextCase(TextCase textCase) {
        document.setTextCase(textCase);
    }        
    
    protected void onfocusGained(FocusEvent e) {}
    protected void onfocusLost(FocusEvent e) {}
}
