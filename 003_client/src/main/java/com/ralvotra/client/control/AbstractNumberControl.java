/*
 * Ties a number field to a page. bind points the disable expressions at the page's UIController
 * and lets the ControlBinder attach to the context. Bean changes then arrive through
 * propertyChange or updateComponentValue; each refreshes the text and re-evaluates the disable
 * expressions. The input verifier drives the reverse path: it calls fireUpdateBean to write the
 * field back, or undo to restore the bean's value.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.text.AbstractNumberField;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

/**
 * Number field bound to a bean property. Leaving the field writes the typed number (null when
 * empty); with usePrimitiveValue the number goes through getPrimitiveValue first, so a primitive
 * property gets 0 instead of null.
 */
public abstract class AbstractNumberControl extends AbstractNumberField implements IDataControl {
    
    /**
     * Field initializers run in order, so binder must come first: the two action proxies below are
     * taken from it.
     */
    private ControlBinder binder = new ControlBinder(this);
    private ActionProxy beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
    private ActionProxy afterUpdateAction = binder.getActionProxy("onafterUpdate");
    private ExpressionDisabler expressionDisabler = new ExpressionDisabler(this);
    private boolean usePrimitiveValue;
    
    public AbstractNumberControl() {
        // The verifier's hooks are routed to this class's undo and fireUpdateBean, so subclasses
        // can override them.
        setInputVerifier(new TextComponentInputVerifier(this) {
            protected void undo() {
                AbstractNumberControl.this.undo();
            }
            protected void fireUpdateBean() throws Exception {
                AbstractNumberControl.this.fireUpdateBean();
            }
        });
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
    
    public String[] getDepends() {
        return binder.getDepends();
    }
    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }
    
    public boolean isUsePrimitiveValue() {
        return usePrimitiveValue;
    }
    public void setUsePrimitiveValue(boolean usePrimitiveValue) {
        this.usePrimitiveValue = usePrimitiveValue;
    }
    
    public Component getComponent() {
        return this;
    }
    
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }
    
    public void bind(PageContext ctx) throws Exception {
        if (isDefaultFocus()) {
            ctx.setDefaultFocusComponent(this);
        }
        expressionDisabler.setObject(ctx.getUIController());
        // The binder takes the component's name just before binding, so a name set after
        // construction still counts.
        binder.setName(getName());
        binder.bind(ctx);
    }
    
    public void updateComponentValue() throws Exception {
        updateComponentValue0();
        // Here an exception from the refresh skips evaluate, whereas propertyChange evaluates in
        // finally even after a failure.
        expressionDisabler.evaluate();
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            updateComponentValue0();
        } catch(Exception ex) {
            // The error is shown with the field as dialog parent.
            MessageBox.err(ex, this);
        } finally {
            expressionDisabler.evaluate();
        }
    }
    
    private void updateComponentValue0() throws Exception {
        PropertyInfo info = binder.getPropertyInfo();
        // Without property info the text is cleared. A property value that is not a Number fails
        // the cast.
        setValue(info != null ? (Number) info.getValue() : null);
    }
    
    protected void undo() {
        try {
            // Errors are dropped here, so the typed text may stay when the bean value cannot be
            // read.
            updateComponentValue0();
        } catch(Exception ex) {;}
    }
    
    protected void fireUpdateBean() throws Exception {
        PropertyInfo nameInfo = binder.getPropertyInfo();
        // No bound property means nothing is written.
        if (nameInfo == null) return;
        
        try {
            // Not listening while writing, so the write does not come back through propertyChange.
            binder.uninstall();
            Number newValue = getValue();
            if (usePrimitiveValue) newValue = getPrimitiveValue(newValue);
            
            Object oldValue = nameInfo.getValue();
            // Equal values fire no events and write nothing; for example, bean 5 and typed 5 leave
            // everything as it was.
            if (!binder.isEqual(oldValue, newValue)) {
                DataControlHelper dch = new DataControlHelper(binder, beforeUpdateAction, afterUpdateAction);
                // When fireBeforeUpdate returns false, both the write and the after-update call
                // are skipped.
                if (dch.fireBeforeUpdate(oldValue, newValue)) {
                    nameInfo.setValue(newValue);
                    dch.fireAfterUpdate(oldValue, newValue);
                }
            }
        } finally {
            // Reinstalled in finally, so a failing write or handler still leaves the binder
            // listening.
            binder.install();
        }
    }
}
