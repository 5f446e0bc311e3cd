/*
 * Text field that edits a Date property through a ControlBinder, using a SimpleDateDocument to
 * parse typed text and format the stored date. The model reaches the field through bind,
 * updateComponentValue and propertyChange, which load the bound Date into the document. Edits go
 * back when the input verifier chain calls fireUpdateBean, and a rejected edit is reverted by
 * undo. Before and after update hooks wrap each write, and disable expressions are reevaluated
 * after each refresh.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.InputVerifierProxy;
import com.ralvotra.client.component.text.AbstractPlainTextField;
import com.ralvotra.client.component.text.SimpleDateDocument;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Date;

import javax.swing.text.PlainDocument;

public class XSimpleDateField extends AbstractPlainTextField implements IDataControl {
    
    private ControlBinder binder = new ControlBinder(this);
    private ActionProxy beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
    private ActionProxy afterUpdateAction = binder.getActionProxy("onafterUpdate");
    private ExpressionDisabler expressionDisabler = new ExpressionDisabler(this);
    
    /**
     * The cast relies on createDocument having produced the document that the superclass
     * constructor installed; that constructor runs before this initializer.
     */
    private SimpleDateDocument document = (SimpleDateDocument) getDocument();
    private InputVerifierProxy inputVerifierProxy;
    
    /** Creates a new instance of XSimpleDateField */
    public XSimpleDateField() {
        initComponents();
    }
    
    private void initComponents() {
        inputVerifierProxy = new InputVerifierProxy();
        setInputVerifier(inputVerifierProxy);
        
        // The document's own verifier goes into the proxy first, then the verifier that commits or
        // reverts through this field's fireUpdateBean and undo.
        inputVerifierProxy.add(document.getInputVerifier());
        TextComponentInputVerifier tciv = new TextComponentInputVerifier(this) {
            protected void undo() {
                XSimpleDateField.this.undo();
            }
            
            protected void fireUpdateBean() throws Exception {
                XSimpleDateField.this.fireUpdateBean();
            }
        };
        inputVerifierProxy.add(tciv);
    }
    
    public InputVerifierProxy getInputVerifierProxy() {
        return inputVerifierProxy;
    }
    
    public String getOnbeforeUpdate() {
        return beforeUpdateAction.getMethodName();
    }
    public void setOnbeforeUpdate(String command) {
        beforeUpdateAction.setMethodName(command);
    }
    
    public String getOnafterUpdate() {
        return afterUpdateAction.getMethodName();
    }
    public void setOnafterUpdate(String command) {
        afterUpdateAction.setMethodName(command);
    }
    
    
    public String[] getDisableExpression() {
        return expressionDisabler.getExpressions();
    }

    public void setDisableExpression(String[] expressions) {
        expressionDisabler.setExpressions(expressions);
    }

    public boolean isUseTimestamp() {
        return document.isUseTimestamp();
    }

    public void setUseTimestamp(boolean useTimestamp) {
        document.setUseTimestamp(useTimestamp);
    }
    
    public String[] getDepends() {
        return binder.getDepends();
    }

    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }
    
    public Component getComponent() {
        return this;
    }
    
    protected PlainDocument createDocument() {
        return new SimpleDateDocument(this);
    }
    
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }
    
    public void bind(PageContext ctx) throws Exception {
        if (isDefaultFocus()) {
            ctx.setDefaultFocusComponent(this);
        }
        expressionDisabler.setObject(ctx.getUIController());
        binder.setName(getName());
        binder.bind(ctx);
    }
    
    /**
     * Errors propagate to the caller and skip the disable expression pass, whereas propertyChange
     * reports them in a message box and always reevaluates.
     */
    public void updateComponentValue() throws Exception {
        updateComponentValue0();
        expressionDisabler.evaluate();
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            updateComponentValue0();
        } catch(Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            expressionDisabler.evaluate();
        }
    }
    
    
    
    /**
     * Puts the bound property's current Date back into the document, discarding the edit; any
     * failure, such as a non-Date value, is ignored.
     */
    protected void undo() {
        try {
            PropertyInfo nameInfo = binder.getPropertyInfo();
            if (nameInfo == null) {
                return;
            }
            Date oldValue = (Date) nameInfo.getValue();
            document.setValue(oldValue);
        } catch(Exception ex) {;}
    }
    
    protected void fireUpdateBean() throws Exception {
        PropertyInfo nameInfo = binder.getPropertyInfo();
        if (nameInfo == null) {
            return;
        }
        
        try {
            binder.uninstall();
            Date newValue = null;
            // An empty field clears the property to null. Text that decodes to null is also
            // blanked on screen and stores null.
            if (!document.isEmpty()) {
                newValue = document.decode(getText());
                if (newValue == null) setText("");
            }
            Object oldValue = nameInfo.getValue();
            // Equal values skip the hooks and the write, so leaving the field unchanged fires
            // nothing.
            if (!binder.isEqual(oldValue, newValue)) {
                DataControlHelper dch = new DataControlHelper(binder, 
                        beforeUpdateAction, afterUpdateAction);
                
                if (dch.fireBeforeUpdate(oldValue, newValue)) {
                    nameInfo.setValue(newValue);
                    dch.fireAfterUpdate(oldValue, newValue);
                }
            }
        } catch(Exception ex) {
            // Exceptions go back to the verifier; the finally block reinstalls the binder either
            // way.
            throw ex;
        } finally {
            binder.install();
        }
    }
    
    private void updateComponentValue0() throws Exception {
        // Clearing first leaves the field empty when there is no bound property.
        setText("");
        PropertyInfo info = binder.getPropertyInfo();
        if (info == null) return;
        
        Date value = (Date) info.getValue();
        document.setValue(value);
    }
    
    /**
     * All text goes through decode, so text that decode rejects with an exception sets the
     * document's value to null rather than showing the raw text.
     */
    public void setText(String text) {
        Date date = null;
        try {
            date = document.decode(text);
        } catch(Exception ex) {;}
        
        document.setValue(date);
    }
    
}
