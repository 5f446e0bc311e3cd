/*
 * Password field bound to one page property through a ControlBinder, with optional before- and
 * after-update actions and expressions that can disable it. Bound values flow in through
 * propertyChange and updateComponentValue, which copy the property into the text. Typed text flows
 * out when the input verifier commits and calls fireUpdateBean, or is reverted through undo. bind
 * must run first, since it gives the binder the component name and the disabler its UI controller.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.text.TextComponentDecorator;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;

import javax.swing.JPasswordField;

public class XPassword  extends JPasswordField implements IDataControl {
    
    /**
     * Field order matters: the two action proxies are taken from this binder in the following
     * initializers, so it must be created first.
     */
    private ControlBinder binder = new ControlBinder( this );
    private ActionProxy beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
    private ActionProxy afterUpdateAction = binder.getActionProxy("onafterUpdate");
    private ExpressionDisabler expressionDisabler =  new ExpressionDisabler(this);
    private boolean defaultFocus;
            
    public XPassword() {
        initComponents();
    }
    
    private void initComponents()  {
        setFont( Font.decode( "Courier-Plain-11" ) );
        setText("");
                
        new TextComponentDecorator(this);
        
        // The verifier calls back into undo and fireUpdateBean, the two points where the field
        // either reverts or writes its text.
        TextComponentInputVerifier tciv = new TextComponentInputVerifier(this) {
            protected void undo() { XPassword.this.undo(); }
            protected void fireUpdateBean() throws Exception { 
                XPassword.this.fireUpdateBean();
            }
        };
        setInputVerifier( tciv);
    }
    
    public String getOnbeforeUpdate() {
        return beforeUpdateAction.getMethodName();
    }
    
    public void setOnbeforeUpdate( String method ) {
        beforeUpdateAction.setMethodName( method );
    }
    
    public String getOnafterUpdate() {
        return afterUpdateAction.getMethodName();
    }
    
    public void setOnafterUpdate( String method ) {
        afterUpdateAction.setMethodName( method );
    }
    
    public String[] getDisableExpression() {
        return expressionDisabler.getExpressions();
    }
    
    public void setDisableExpression(String[] expressions) {
        expressionDisabler.setExpressions(expressions);
    }

    public boolean isDefaultFocus() { return defaultFocus; }
    public void setDefaultFocus(boolean b) { defaultFocus = b; }
    
    public String[] getDepends() {
        return binder.getDepends();
    }

    public void setDepends( String[] arr ) {
        binder.setDepends( arr );
    }    
    
    public Component getComponent() { return this; }

    public void unbind(PageContext ctx) {
        binder.unbind( ctx );
    }

    public void bind(PageContext ctx) throws Exception {
        // Focus is registered before binding, and the binder name is read from getName at bind
        // time, so setName must happen before bind.
        if (isDefaultFocus()) ctx.setDefaultFocusComponent(this);
        
        expressionDisabler.setObject(ctx.getUIController());
        binder.setName( getName() );
        binder.bind( ctx );
    }

    public void propertyChange(PropertyChangeEvent evt) {
        try {
            updateComponentValue();
        }
        catch(Exception ex) {
            MessageBox.err(ex, this);
        }
        finally { 
            expressionDisabler.evaluate();
        }
    }

    public void updateComponentValue() throws Exception {
        PropertyInfo nameInfo = binder.getPropertyInfo();
        Object value = (nameInfo != null ? nameInfo.getValue() : null);
        // A null property value shows as an empty field.
        setText( value == null ? "" : value.toString() );
        expressionDisabler.evaluate();
    }
    
    protected void undo() {
        try {
            PropertyInfo nameInfo = binder.getPropertyInfo();
            if (nameInfo == null) return;

            Object oldValue = nameInfo.getValue();
            setText( oldValue == null ? "" : oldValue.toString() );
        } catch(Exception e) {;}
    }
    
    protected void fireUpdateBean() throws Exception {
        // Nothing is written when the field is read-only or has no bound property.
        if (!isEditable()) return;

        PropertyInfo nameInfo = binder.getPropertyInfo();
        if (nameInfo == null) return;

        try { 
            // The binder is detached while the value is written and reattached in finally, on
            // early return and on exceptions as well.
            binder.uninstall(); 
            
            String newValue = String.valueOf(getPassword());
            // An empty password is stored as null, so an empty field over a null property compares
            // equal and nothing is written.
            if ("".equals(newValue)) newValue = null;
            Object oldValue = nameInfo.getValue();
            
            if (binder.isEqual(oldValue, newValue)) return;
            
            DataControlHelper dch = new DataControlHelper( binder, beforeUpdateAction, afterUpdateAction );
            // The before-update step can veto the change; the property is set and the after-update
            // step runs only when it returns true.
            if (dch.fireBeforeUpdate( oldValue, newValue )) {
                nameInfo.setValue( newValue );
                dch.fireAfterUpdate( oldValue, newValue );
            }
        }
        catch(Exception ex) { 
            throw ex;
        }
        finally { 
            binder.install();
        }        
    }    
}
