/*
 * Text field whose content is managed by a MaskDocument created for each instance; format,
 * placeholder character, literal inclusion and value all delegate to that document. The
 * constructor installs the document through super because setDocument is overridden to ignore
 * calls. It then sets an InputVerifierProxy as the field's verifier, adds the document's own
 * verifier to it, and attaches a TextComponentDecorator.
 */
package com.ralvotra.client.component.text;

import com.ralvotra.client.component.InputVerifierProxy;

import javax.swing.JTextField;
import javax.swing.text.Document;

public abstract class AbstractMaskField extends JTextField {
    
    protected MaskDocument document;    
    private InputVerifierProxy inputVerifierProxy;    
    private boolean defaultFocus;
    
    public AbstractMaskField() {
        document = new MaskDocument(this);
        super.setDocument(document);
        inputVerifierProxy = new InputVerifierProxy();
        setInputVerifier(inputVerifierProxy);
        inputVerifierProxy.add(document.getInputVerifier());
        new TextComponentDecorator(this);
    }

    public void setDocument(Document doc) {
        //NO EFFECT
    }
    
    /**
     * Exposed so that further verifiers can be added next to the document's verifier.
     */
    public InputVerifierProxy getInputVerifierProxy(){
        return inputVerifierProxy;
    }
    
    public String getFormat() {
        return document.getFormat();
    }

    public void setFormat(String format) {
        document.setFormat(format);
    } 
    
    public char getPlaceholderCharacter(){
        return document.getPlaceholderCharacter();
    }    

    public void setPlaceholderCharacter(char ch){
        document.setPlaceholderCharacter(ch);
    }
    
    public boolean isIncludeLiteralCharacters(){
        return document.isIncludeLiteralCharacters();
    }
    
    public void setIncludeLiteralCharacters(boolean includeLiteralCharacters){
        document.setIncludeLiteralCharacters(includeLiteralCharacters);
    }
    
    public boolean isDefaultFocus() { return defaultFocus; }
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;    
    }    

    public String getValue(){
        return document.getValue();
    }
    
}
