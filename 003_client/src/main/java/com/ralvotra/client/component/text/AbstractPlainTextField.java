/*
 * Base for plain text fields whose document comes from the abstract createDocument factory. The
 * document is installed through super because setDocument ignores calls. A null factory result
 * leaves the default JTextField document in place, both here and in recreateDocument.
 */
package com.ralvotra.client.component.text;

import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public abstract class AbstractPlainTextField extends JTextField {
    
    private boolean defaultFocus;
    
    public AbstractPlainTextField() {
        this(true);
    }
    
    public AbstractPlainTextField(boolean withSystemEvents) {
        // createDocument runs from the constructor, before subclass field initializers, so
        // implementations must not depend on their own fields.
        PlainDocument document = createDocument();
        if (document != null){
            super.setDocument(document);
        }
        // The no-argument constructor passes true, so the decorator is attached unless a subclass
        // passes false.
        if ( withSystemEvents ) {
            new TextComponentDecorator(this);
        }
    }
    
    protected abstract PlainDocument createDocument();
    
    protected void recreateDocument(){
        PlainDocument document = createDocument();
        if (document != null){
            super.setDocument(document);
        }        
    }
    
    public void setDocument(Document doc) {
        //NO EFFECT
    } 
    
    public boolean isDefaultFocus() { return defaultFocus; }
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;    
    }    
    
    protected void fireUpdateBeanValue(String value){
        //NO EFFECT...
    }
    
}
