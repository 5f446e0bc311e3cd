/*
 * Text field bound to a BasicDocument from the overridable createDocument hook, with a default
 * BasicDocument when the hook returns null. The maximum length, case, trim option and regex
 * getters and setters all read and write that document. The document's verifier is added to an
 * InputVerifierProxy installed as the field's verifier, and a TextComponentDecorator is attached.
 */
package com.ralvotra.client.component.text;

import com.ralvotra.client.component.InputVerifierProxy;
import com.ralvotra.client.util.TextCase;
import com.ralvotra.client.util.TrimSpaceOption;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class BasicTextField extends JTextField {
    
    private BasicDocument document;
    private boolean defaultFocus;
    private InputVerifierProxy inputVerifierProxy;

    public BasicTextField() {
        // createDocument runs inside the constructor before subclass fields are initialized, so
        // overrides must not depend on them.
        document = createDocument();
        if( document == null ) document = new BasicDocument();
        
        // Installed through super because this class's setDocument ignores every call, which keeps
        // the field tied to the document that its setters change.
        super.setDocument(document);
        inputVerifierProxy = new InputVerifierProxy();
        inputVerifierProxy.add(document.getInputVerifier());
        setInputVerifier(inputVerifierProxy);
        new TextComponentDecorator(this);
    }

    protected BasicDocument createDocument() {
        return new BasicDocument();
    }

    public InputVerifierProxy getInputVerifierProxy() {
        return inputVerifierProxy;
    }

    public void setDocument(Document doc) {
    }

    public boolean isDefaultFocus() { 
        return defaultFocus; 
    }
    
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }
    
    public int getMaxlength() { 
        return document.getMaxlength(); 
    }
    
    public void setMaxlength(int length) {
        document.setMaxlength(length);
    }
    
    public TextCase getTextCase() { 
        return document.getTextCase(); 
    }
    
    public void setTextCase(TextCase textCase) {
        document.setTextCase(textCase);
    }
    
    public TrimSpaceOption getTrimSpaceOption() { 
        return document.getTrimSpaceOption(); 
    }
    
    public void setTrimSpaceOption(TrimSpaceOption trimSpaceOption) {
        document.setTrimSpaceOption(trimSpaceOption);
    }
    
    public String getRegexMatch() { 
        return document.getRegexMatch(); 
    }
    
    public void setRegexMatch(String regexMatch) {
        document.setRegexMatch(regexMatch);
    }
}
