/*
 * Binds a text field to one property of a page bean. bind passes the page context to the binder
 * and points the disable and editable-when expressions at the page's UI controller. Property
 * changes then refresh the text from the bound value. Writing back goes through fireUpdateBean,
 * reached from the input verifier added in the constructor. It turns empty text into null, skips
 * unchanged values and runs the write between the before-update and after-update actions. undo
 * puts back the text of the current property value.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.text.BasicTextField;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

/**
 * The binder owns the property link and the action proxies; the two expression helpers are built
 * on this field and re-evaluated after every refresh.
 */
public class XText extends BasicTextField implements IDataControl  {
    
    private ControlBinder binder;    
    private ActionProxy beforeUpdateAction;
    private ActionProxy afterUpdateAction;
    private ExpressionDisabler expressionDisabler;
    private EditableWhenExpression editableWhenExpression;
    
    public XText(){
        this.binder = new ControlBinder(this);
        // Both action proxies come from the binder under the property names onbeforeUpdate and
        // onafterUpdate; the getters and setters below only read or store a method name on them.
        this.beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
        this.afterUpdateAction  = binder.getActionProxy("onafterUpdate"); 
        this.expressionDisabler = new ExpressionDisabler(this);
        this.editableWhenExpression = new EditableWhenExpression(this);
        
        //set input verifier to update bean
        TextComponentInputVerifier tciv = new TextComponentInputVerifier(this) {
            // The anonymous verifier routes its undo and update hooks to this control, so a
            // subclass overriding undo or fireUpdateBean changes what the verifier does.
            protected void undo(){ XText.this.undo(); }
            protected void fireUpdateBean() throws Exception {
                XText.this.fireUpdateBean();
            }
        };
        // The verifier is added through the field's verifier proxy rather than installed with
        // setInputVerifier.
        getInputVerifierProxy().add(tciv);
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
    
    public String[] getDepends() {
        return binder.getDepends();
    }

    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }
    
    public String[] getDisableExpression() {
        return expressionDisabler.getExpressions();
    }

    public void setDisableExpression(String[] expressions) {
        expressionDisabler.setExpressions(expressions);
    }

    public String[] getEditableWhen() {
        return editableWhenExpression.getExpressions();
    }
    
    public void setEditableWhen(String[] expressions) {
        editableWhenExpression.setExpressions(expressions);
    }
    
    // <editor-fold defaultstate="collapsed" desc="IDataControl">  
    
    public void unbind(PageContext ctx) { binder.unbind(ctx); }
    
    public void bind(PageContext ctx) throws Exception {
        // The page context gets this field as its default focus component only when defaultFocus
        // is set.
        if(isDefaultFocus()) {
            ctx.setDefaultFocusComponent(this);
        }
        // Both expression helpers are given the page's UI controller before the binder is bound.
        expressionDisabler.setObject(ctx.getUIController());
        editableWhenExpression.setObject(ctx.getUIController());
        // The component name is copied to the binder only here, so renaming the field after bind
        // has no effect until bind runs again.
        binder.setName(this.getName());
        binder.bind(ctx);  
    }
    
    public void updateComponentValue() throws Exception {
        updateComponentValue0();
        // Expressions are re-evaluated after the text is set, so disabled and editable state
        // follow the new value.
        expressionDisabler.evaluate();
        editableWhenExpression.evaluate();
    }

    public Component getComponent() { 
        return this; 
    }
    
    /**
     * A failed refresh is shown in a message box instead of being thrown, and the finally block
     * still re-evaluates both expressions.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            updateComponentValue0();
        }catch(Exception ex) {
            MessageBox.err(ex, this);
        }finally {
            expressionDisabler.evaluate();
            editableWhenExpression.evaluate();
        }
    } 
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="     Property Bean Members    ">
    
    private void updateComponentValue0() throws Exception {
        // Clearing first means that if getDisplayValue throws, the field is left empty instead of
        // showing the old text.
        setText("");

        Object ov = getDisplayValue(binder.getPropertyInfo());
        // A null value shows as an empty field; anything else shows its toString, e.g. an Integer
        // 42 shows as "42".
        setText((ov==null? "": ov.toString()));
    }
    
    /**
     * Hook for subclasses to change what is displayed; a missing PropertyInfo yields null and so
     * an empty field.
     */
    protected Object getDisplayValue(PropertyInfo info) throws Exception {
        return (info==null)? null: info.getValue();
    }

    /**
     * Resets the text to the property's current value. With no bound property nothing changes, and
     * any exception while reading is swallowed.
     */
    protected void undo() {
        try {
            PropertyInfo nameInfo = binder.getPropertyInfo();
            if (nameInfo == null) return;

            Object oldValue = nameInfo.getValue();
            setText((oldValue==null? "": oldValue.toString()));
            
        }catch(Exception ex) {
        }
    }
    
    protected void fireUpdateBean() throws Exception {

        // Read-only fields never write back, and nothing happens when the binder has no property
        // info.
        if (!isEditable()) return;

        PropertyInfo nameInfo = binder.getPropertyInfo();
        if (nameInfo == null) return;

        boolean commit = false;
        try{
            binder.uninstall();
            String newValue = getText();
            // Empty text is stored as null, so clearing the field sets the property to null, not
            // to an empty string.
            if ("".equals(newValue)) newValue = null;

            Object oldValue = nameInfo.getValue();
            // binder.isEqual compares the raw old value with the new string. For example, an old
            // null and an empty field count as equal after the null conversion above, so no action
            // fires.
            if(!binder.isEqual(oldValue, newValue)) {

                DataControlHelper dch = new DataControlHelper(
                    binder, beforeUpdateAction, afterUpdateAction
                );

                // The before-update action can veto the change. The value is written, and the
                // after-update action fired with the same old and new values, only when
                // fireBeforeUpdate returns true.
                if (dch.fireBeforeUpdate(oldValue, newValue)) {
                    onvalueChanged(nameInfo, newValue);
                    commit = true;
                    dch.fireAfterUpdate(oldValue, newValue);
                } 
            } 

        }catch(Exception ex) {
            throw ex;
        }finally {
            // Reinstalled in finally, so the binder is restored even when an action or the write
            // throws.
            binder.install();
        }

    }
    
    /**
     * Override point for how the text is stored; the default writes the string unchanged.
     */
    protected void onvalueChanged(PropertyInfo info, String value) throws Exception {
        info.setValue(value);    
    }
    // </editor-fold>
}
